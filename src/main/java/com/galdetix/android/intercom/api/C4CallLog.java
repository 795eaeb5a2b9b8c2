/*
 * Wraps a LinphoneCallLog and translates its direction, status and addresses into the package's
 * types; toString combines these into a readable multi-line summary.
 */
package com.galdetix.android.intercom.api;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCallLog;

public class C4CallLog {
	  private final LinphoneCallLog callLog;

	  public C4CallLog(LinphoneCallLog callLog) {
	    this.callLog = callLog;
	  }
	  
	  public String getCallId() {
	    return callLog.getCallId();
	  }
	  
	  /**
	   * Any direction other than Incoming is reported as outgoing, as in C4Call.
	   */
	  public C4Call.C4CallDirection getCallDirection() {
		return callLog.getDirection() == CallDirection.Incoming ? C4Call.C4CallDirection.incoming : C4Call.C4CallDirection.outgoing;
      }
	  
	  public String getStartDate() {
		return callLog.getStartDate();
	  }
	  
	  public int getCallDuration() {
	    return callLog.getCallDuration();
	  }

      /**
       * Each address getter wraps the log's address in a new C4Address on every call.
       */
      public C4Address getFromAddress() {
        return new C4Address(callLog.getFrom());
      }

      public C4Address getToAddress() {
        return new C4Address(callLog.getTo());
      }

      /**
       * Maps only four library statuses by name, and every other status becomes unknown. This
       * differs from C4Call.getCallStatus, which matches by integer value and throws when no value
       * matches.
       */
      public C4Call.C4CallStatus getCallStatus() {
        LinphoneCallLog.CallStatus status = callLog.getStatus();
        if (status == LinphoneCallLog.CallStatus.Success) return C4Call.C4CallStatus.success;
        else if (status == LinphoneCallLog.CallStatus.Aborted) return C4Call.C4CallStatus.aborted;
        else if (status == LinphoneCallLog.CallStatus.Missed) return C4Call.C4CallStatus.missed;
        else if (status == LinphoneCallLog.CallStatus.Declined) return C4Call.C4CallStatus.declined;
        else return C4Call.C4CallStatus.unknown;
      }

      @Override
      public String toString() {
        StringBuilder sb = new StringBuilder();
        // From and To print the library address objects directly rather than C4Address wrappers.
        sb.append(getCallDirection() == C4Call.C4CallDirection.incoming ? "Incoming call " : "Outgoing call ")
        .append("at ")
        .append(callLog.getStartDate())
        .append(System.lineSeparator())
        .append("From: ")
        .append(callLog.getFrom())
        .append(System.lineSeparator())
        .append("To: ")
        .append(callLog.getTo())
        .append(System.lineSeparator())
        .append("Status: ")
        .append(getCallStatus().toString())
        .append(System.lineSeparator())
        .append("Duration: ")
        .append(getCallDuration())
        .append(System.lineSeparator())
        .append(System.lineSeparator())
        .append("Call ID: ")
        .append(getCallId())
        .append(System.lineSeparator());
        return sb.toString();
      }
}
