// Stand-in for the cloud account service: locator, sign-in, director authorisation, accounts, current user, licences, push registration, control-channel invite, join-call.
package com.galdetix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The cloud account service for the one account of the home's data file. Sign-in checks the password;
 * tokens carry only the permissions a caller granted with {@link #grantPermission} (none at start);
 * the account has only the licences added with {@link #addLicense}.
 */
public final class CloudStandIn extends StandInServer {
    private final Home home;
    private final String controllerUrl;
    private final Map<String, String> userTokens = new ConcurrentHashMap<>();
    private final Set<String> permissions = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final JsonArray licenses = new JsonArray();
    private final Map<String, JsonObject> registrations = new ConcurrentHashMap<>();
    private final Map<String, String> calls = new ConcurrentHashMap<>();

    public CloudStandIn(Home home, String controllerUrl) {
        this.home = home;
        this.controllerUrl = controllerUrl;
    }

    public void start() throws IOException {
        start(null);
    }

    /** Grants a permission (e.g. remote access) in the tokens given out from now on. */
    public void grantPermission(String permission) {
        permissions.add(permission);
    }

    /** Adds a licence to the account, expiration as yyyy-MM-dd'T'HH:mm:ss'Z'. */
    public synchronized void addLicense(String name, String expiration) {
        JsonObject license = new JsonObject();
        license.addProperty("name", name);
        license.addProperty("expiration", expiration);
        license.addProperty("href", url() + "/account/v3/rest/accounts/current/licenses/" + licenses.size());
        licenses.add(license);
    }

    /** Offers a call from a station to the account's phones: the join URL a push message carries; a phone that joins is called. */
    public String offerCall(String fromAddress) {
        String callId = UUID.randomUUID().toString();
        calls.put(callId, fromAddress);
        return url() + "/event/v1/rest/calls/" + callId + "/join";
    }

    /** The push registrations made, by device UUID. */
    public Map<String, JsonObject> registrations() {
        return registrations;
    }

    @Override
    protected Reply handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceAll("/+$", "");
        String route = request.getMethod() + " " + path;
        if ("GET /locator/v1/rest/locations".equals(route)) {
            return Reply.json(200, locations());
        }
        if ("POST /authentication/v1/rest".equals(route)) {
            return signIn(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject());
        }
        if (route.matches("GET /event/v1/rest/calls/[^/]+/join")) {
            return joinCall(url.pathSegments().get(4));
        }

        String user = user(request.getHeader("Authorization"));
        if (user == null) {
            return error(401, 0, "Invalid or expired token");
        }
        JsonObject account = home.account();
        String accountHref = url() + "/account/v2/rest/accounts/" + account.get("id").getAsString();
        switch (route) {
            case "POST /authentication/v1/rest/authorization":
                return authorize(new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject());
            case "GET /account/v2/rest/accounts": {
                JsonObject entry = new JsonObject();
                entry.add("@controllerCommonName", account.get("controllerCommonName"));
                entry.addProperty("@href", accountHref);
                entry.add("@name", account.get("name"));
                JsonObject accounts = new JsonObject();
                accounts.addProperty("count", 1);
                accounts.addProperty("startIndex", 0);
                accounts.addProperty("totalCount", 1);
                accounts.add("account", entry);
                return Reply.json(200, accounts);
            }
            case "GET /account/v3/rest/accounts/current/users/current": {
                JsonObject current = new JsonObject();
                current.add("id", account.get("userId"));
                current.add("firstName", account.get("firstName"));
                current.add("lastName", account.get("lastName"));
                current.add("email", account.get("userName"));
                current.addProperty("isOwner", true);
                current.addProperty("emailValidated", true);
                current.addProperty("extUser", false);
                return Reply.json(200, current);
            }
            case "GET /account/v3/rest/accounts/current/licenses":
                synchronized (this) {
                    JsonObject reply = new JsonObject();
                    reply.add("license", licenses.deepCopy());
                    return Reply.json(200, reply);
                }
            case "POST /event/v2/rest/registrations": {
                String deviceUuid = url.queryParameter("deviceUuid");
                JsonObject registration = new JsonObject();
                registration.addProperty("user", user);
                registration.addProperty("os", url.queryParameter("os"));
                registration.addProperty("pnDeviceToken", url.queryParameter("pnDeviceToken"));
                registrations.put(deviceUuid, registration);
                JsonObject reply = new JsonObject();
                reply.addProperty("status", "registered");
                reply.addProperty("endpointArn", "arn:standin:push:" + deviceUuid);
                return Reply.json(200, reply);
            }
            case "DELETE /event/v2/rest/registrations":
                registrations.values().removeIf(registration -> user.equals(registration.get("user").getAsString()));
                return new Reply(200, null, null);
            default:
                break;
        }
        if (route.equals("GET " + HttpUrl.parse(accountHref).encodedPath() + "/licenses/" + url.pathSegments().get(url.pathSize() - 1))) {
            return Reply.json(200, account.get("licenseSeats"));
        }
        if (route.matches("POST /httpproxy/v1/rest/controllers/[^/]+/invite")) {
            if (!url.pathSegments().get(4).equals(account.get("controllerCommonName").getAsString())) {
                return error(404, 0, "No such controller");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("host", "127.0.0.1");
            answer.addProperty("linkKey", UUID.randomUUID().toString());
            answer.addProperty("port", HttpUrl.parse(controllerUrl).port());
            JsonObject reply = new JsonObject();
            reply.add("inviteAnswer", answer);
            return Reply.json(200, reply);
        }
        return error(404, 0, "No such resource");
    }

    private JsonObject locations() {
        String sipServer = home.controller().get("sipServer").getAsString();
        JsonArray endpoints = new JsonArray();
        for (String service : new String[]{"AUTHENTICATION", "ACCOUNT", "HTTPPROXY", "EVENT"}) {
            endpoints.add(endpoint(service, url() + "/" + service.toLowerCase()));
        }
        endpoints.add(endpoint("REFLECTOR", controllerUrl));
        endpoints.add(endpoint("SIP", "sip://" + sipServer));
        endpoints.add(endpoint("SIP-TLS", "sips://" + sipServer));
        JsonObject locations = new JsonObject();
        locations.add("c4ServerEndpoint", endpoints);
        return locations;
    }

    private Reply signIn(JsonObject body) {
        JsonObject userInfo = body.getAsJsonObject("clientInfo").getAsJsonObject("userInfo");
        JsonObject account = home.account();
        String userName = userInfo.get("userName").getAsString();
        if (!userName.equalsIgnoreCase(account.get("userName").getAsString())
                || !userInfo.get("password").getAsString().equals(account.get("password").getAsString())) {
            return error(401, 0, "Invalid username or password");
        }
        String token = UUID.randomUUID().toString();
        userTokens.put(token, account.get("userName").getAsString());
        return Reply.json(200, authToken(token));
    }

    private Reply authorize(JsonObject body) {
        JsonObject serviceInfo = body.getAsJsonObject("serviceInfo");
        if (!"director".equals(serviceInfo.get("services").getAsString())) {
            return error(400, 0, "Unknown service " + serviceInfo.get("services").getAsString());
        }
        if (!serviceInfo.get("commonName").getAsString().equals(home.account().get("controllerCommonName").getAsString())) {
            return error(403, 0, "The account has no controller " + serviceInfo.get("commonName").getAsString());
        }
        String token = UUID.randomUUID().toString();
        home.addDirectorToken(token);
        return Reply.json(200, authToken(token));
    }

    private JsonObject authToken(String token) {
        JsonArray items = new JsonArray();
        for (String permission : permissions) {
            JsonObject item = new JsonObject();
            item.addProperty("permission", permission);
            item.addProperty("granted", true);
            items.add(item);
        }
        JsonObject granted = new JsonObject();
        granted.add("item", items);
        JsonObject authToken = new JsonObject();
        authToken.add("realm", home.account().get("realm"));
        authToken.addProperty("secret", UUID.randomUUID().toString());
        authToken.addProperty("token", token);
        authToken.addProperty("validSeconds", 86400);
        authToken.add("permissions", granted);
        JsonObject reply = new JsonObject();
        reply.add("authToken", authToken);
        return reply;
    }

    /** Joins the phone to the call offered: the station calls the phone's SIP account, if it runs and is registered. */
    private Reply joinCall(String callId) {
        String from = calls.remove(callId);
        if (from == null) {
            return error(481, 0, "The call was answered elsewhere or has ended");
        }
        LinphoneCore phone = LinphoneCore.running();
        if (phone != null) {
            try {
                phone.receiveCall("<sip:" + from + ">", null, Collections.emptyMap());
            } catch (LinphoneCoreException e) {
                // the phone is not registered: the SIP server can't reach it, the join itself stands
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("op", "join");
        reply.addProperty("status", "ok");
        reply.addProperty("toAddress", from);
        reply.addProperty("callId", callId);
        reply.addProperty("message", "Joined");
        return Reply.json(200, reply);
    }

    private String user(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? userTokens.get(authorization.substring(7)) : null;
    }

    private static JsonObject endpoint(String serviceName, String url) {
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("serviceName", serviceName);
        endpoint.addProperty("endPointURL", url);
        return endpoint;
    }

    private static Reply error(int code, int subCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("subCode", subCode);
        error.addProperty("details", "");
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("C4ErrorResponse", error);
        return Reply.json(code, reply);
    }
}
