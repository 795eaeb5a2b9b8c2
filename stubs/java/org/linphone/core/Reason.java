// Stand-in for Linphone's call and registration failure reasons (Linphone is not served).
package org.linphone.core;

public enum Reason {
    None, NoResponse, BadCredentials, Declined, NotFound, NotAnswered, Busy, Media, IOError, DoNotDisturb, Unauthorized,
    NotAcceptable, NoMatch, MovedPermanently, Gone, TemporarilyUnavailable, AddressIncomplete, NotImplemented, BadGateway,
    ServerTimeout, Unknown
}
