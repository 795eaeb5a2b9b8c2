/*
 * Declares the calls a client makes to a remote account service: authenticating and authorizing,
 * reading licenses, accounts, applications, capabilities, users and locations, inviting to an
 * account, joining a call, and registering or unregistering a location. Most calls take a token
 * string as their first argument. Every method except getEnvironment declares both
 * ServiceException and IOException, so callers must handle a service-side failure and an I/O
 * failure separately.
 */
package com.galdetix.api;

import java.io.IOException;

@SuppressWarnings("unused")
public interface WebServices {
    /**
     * Reports which Environment the implementation targets, and is the one method here that
     * declares no checked exceptions.
     */
    Environment getEnvironment();

    AuthenticationResponse authenticate(AuthenticateRequest authenticateRequest) throws ServiceException, IOException;

    AuthenticationResponse authorize(String applicationToken, AuthorizeRequest authorizeRequest) throws ServiceException, IOException;

    AccountLicenses getAccountLicenses(String userToken) throws ServiceException, IOException;

    AccountLicenseInfo getAccountLicenseInfo(String userToken) throws ServiceException, IOException;

    AccountsResponse getAccounts(String authToken) throws ServiceException, IOException;

    Application getApplication(String applicationToken) throws ServiceException, IOException;

    Capabilities getCapabilities(String applicationToken) throws ServiceException, IOException;

    @SuppressWarnings("SameParameterValue")
    Capability getCapability(String applicationToken, String capabilityName) throws ServiceException, IOException;

    User getCurrentUser(String authToken) throws ServiceException, IOException;

    String getLocation(String userToken) throws ServiceException, IOException;

    /**
     * Same lookup as the one-argument form, with a vendor credentials token passed alongside the
     * user token.
     */
    String getLocation(String userToken, String vendorCredentialsToken) throws ServiceException, IOException;

    /**
     * Takes no token, unlike the overload below that takes a user token.
     */
    Locations getLocations() throws ServiceException, IOException;

    Locations getLocations(String userToken) throws ServiceException, IOException;

    InviteResponse invite(String applicationToken, String accountId, InviteRequest inviteRequest) throws ServiceException, IOException;

    JoinCallResponse joinCall(String joinCallToken) throws ServiceException, IOException;

    RegisterResponse register(String locationId, String registerRequestToken,
                              String apikeyReplacement) throws ServiceException, IOException;

    /**
     * Takes a location token, whereas register takes a location id.
     */
    void unregister(String locationToken) throws ServiceException, IOException;
}
