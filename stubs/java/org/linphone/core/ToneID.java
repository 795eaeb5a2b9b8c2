// Stand-in for Linphone's tone ids (Linphone is not served).
package org.linphone.core;

public enum ToneID { Undefined, Busy, CallWaiting, CallOnHold, CallLost }
