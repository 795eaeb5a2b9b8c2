package com.galdetix.android.intercom.api;

/**
 * 
 * {@link C4CallException} represents exception during creation of call with information about it
 *
 */
@SuppressWarnings("serial")
public class C4CallException extends Exception {

	/**
	 * Package-private, so only this package can create it.
	 */
	C4CallException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
