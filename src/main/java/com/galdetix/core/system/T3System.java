/*
 * Builds a System preset that fills its account name, every AuthToken string field and its third
 * argument with one default name, using the mock environment.
 */
package com.galdetix.core.system;

import com.galdetix.api.AuthToken;
import com.galdetix.api.Environment;

public class T3System extends System {
    /**
     * Not final, so a reassignment before construction changes what later instances receive.
     */
    public static String DEFAULT_ACCOUNT_NAME = "t3default";

    public T3System() {
        super(DEFAULT_ACCOUNT_NAME,
            new AuthToken(DEFAULT_ACCOUNT_NAME,
                          DEFAULT_ACCOUNT_NAME,
                          DEFAULT_ACCOUNT_NAME,
                          -1),
            DEFAULT_ACCOUNT_NAME,
            Environment.MOCK);
    }
}
