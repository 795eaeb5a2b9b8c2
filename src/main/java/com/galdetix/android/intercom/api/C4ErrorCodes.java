/*
 * Package-private integer constants whose names spell out their own values, for shared use by code
 * in this package.
 */
package com.galdetix.android.intercom.api;

class C4ErrorCodes
{

	static final int CODE_200 = 200;
	static final int CODE_301 = 301;
	static final int CODE_400 = 400;
	static final int CODE_401 = 401;
	static final int CODE_403 = 403;
	static final int CODE_404 = 404;
	static final int CODE_410 = 410;
	static final int CODE_480 = 480;
	static final int CODE_481 = 481;
	static final int CODE_484 = 484;
	static final int CODE_486 = 486;
    static final int CODE_488 = 488;
	static final int CODE_501 = 501;
	static final int CODE_502 = 502;
    static final int CODE_503 = 503;
    static final int CODE_504 = 504;
	static final int CODE_600 = 600;
	static final int CODE_603 = 603;

	/**
	 * Every member is a static constant, so instances carry no state.
	 */
	public C4ErrorCodes() {}

}
