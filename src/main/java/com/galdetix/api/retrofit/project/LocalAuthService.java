/*
 * Declares a blocking exchange of a username for an AuthToken.
 */
package com.galdetix.api.retrofit.project;

import com.galdetix.api.AuthToken;

import java.io.IOException;

public interface LocalAuthService {

  AuthToken authenticate(String username) throws IOException;
}
