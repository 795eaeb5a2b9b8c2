// Stand-in for Linphone's call direction (Linphone is not served).
package org.linphone.core;

public enum CallDirection { Outgoing, Incoming }
