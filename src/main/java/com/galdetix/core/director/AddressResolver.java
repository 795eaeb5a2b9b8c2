/*
 * Declares two sources of controller connection details, one local and one remote, each delivered
 * as an Observable.
 */
package com.galdetix.core.director;

import com.galdetix.core.connection.ConnectionInfo;

import io.reactivex.Observable;

/**
 * Resolves controller addresses.
 */
public interface AddressResolver {
    Observable<ConnectionInfo> getLocalAddress();
    Observable<ConnectionInfo> getRemoteAddress();
}
