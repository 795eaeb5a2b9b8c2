/*
 * Mutable holder filled through its setters, as C4Call.getErrorInfo does, and read back through
 * its getters.
 */
package com.galdetix.android.intercom.api;

public class C4ErrorInfo {
	private C4Reason reason;
	private String reasonPhrase;
	private String warning;
	private String details;

	public C4Reason getReason() {
		return reason;
	}

	public void setReason(C4Reason reason) {
		this.reason = reason;
	}

	/**
	 * Delegates to the stored reason, so setReason must be called first.
	 */
	public int getErrorCode() {
		return reason.getErrorCode();
	}

	public String getReasonPhrase() {
		return this.reasonPhrase;
	}

	public void setReasonPhrase(String reasonPhrase) {
		this.reasonPhrase = reasonPhrase;
	}

	public String getWarning() {
		return this.warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

}
