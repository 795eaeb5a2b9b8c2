// Stand-in for the home controller's HTTPS REST API (/api/v1: items, commands, variables, properties, platform status, subscriptions), answering from Home.
package com.galdetix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * The controller's REST API over HTTPS, with a certificate of its own made at start. Every call needs a
 * director token the cloud stand-in gave out ({@code Authorization: Bearer <token>}), else 401. Each reply
 * sets a session cookie, and the stand-in notes when a request brings it back.
 * {@link #handle(String, HttpUrl, String, String)} holds the API apart from the transport.
 */
public final class ControllerStandIn extends StandInServer {
    private final Home home;
    private final HeldCertificate certificate;
    private final String session = "session=" + UUID.randomUUID();
    private volatile boolean sessionCameBack;

    public ControllerStandIn(Home home) {
        this.home = home;
        this.certificate = new HeldCertificate.Builder()
                .commonName(home.account().get("controllerCommonName").getAsString())
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .build();
    }

    public void start() throws IOException {
        start(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
    }

    /** The controller's certificate, for clients that check it and for other servers of the controller. */
    public HeldCertificate certificate() {
        return certificate;
    }

    /** The Set-Cookie of the controller's session, on each reply. */
    String sessionCookie() {
        return session + "; Path=/";
    }

    /** Notes the Cookie header of a request. */
    void cookies(String header) {
        sessionCameBack |= header != null && header.contains(session);
    }

    /** True once a request brought back the session cookie. */
    public boolean sessionCameBack() {
        return sessionCameBack;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        cookies(request.getHeader("Cookie"));
        return super.dispatch(request).setHeader("Set-Cookie", sessionCookie());
    }

    @Override
    protected Reply handle(RecordedRequest request) {
        return handle(request.getMethod(), request.getRequestUrl(), request.getHeader("Authorization"),
                request.getBody().readUtf8());
    }

    public Reply handle(String method, HttpUrl url, String authorization, String body) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        if (!home.isDirectorToken(token)) {
            return error(401, "Invalid or expired token");
        }
        List<String> path = url.pathSegments();
        if (path.size() < 3 || !"api".equals(path.get(0)) || !"v1".equals(path.get(1))) {
            return error(404, "No such resource");
        }
        String route = method + " " + String.join("/", path.subList(2, path.size())).replaceAll("/\\d+", "/#");
        try {
            switch (route) {
                case "GET properties":
                    return Reply.json(200, home.properties());
                case "GET platform_status":
                    return Reply.json(200, platformStatus());
                case "GET items":
                    return Reply.json(200, items(url.queryParameter("q")));
                case "GET categories/lights":
                    return Reply.json(200, items("{\"control\":\"" + Home.LIGHT + "\"}"));
                case "GET items/#/variables":
                    return variables(Collections.singleton(Long.parseLong(path.get(3))), url);
                case "GET items/variables":
                    return variables(Home.ids(url.queryParameter("id")), url);
                case "GET items/#/dataToUi":
                    return subscribe(url, "dataToUi", Collections.singleton(Long.parseLong(path.get(3))), Collections.<String>emptyList());
                case "GET items/dataToUi":
                    return subscribe(url, "dataToUi", Home.ids(url.queryParameter("id")), Collections.<String>emptyList());
                case "GET system_events":
                    return subscribe(url, "systemEvents", Home.ids(url.queryParameter("id")),
                            names(url.queryParameter("systemevents")));
                case "POST items/#/commands": {
                    JsonObject command = new JsonParser().parse(body).getAsJsonObject();
                    JsonObject params = command.has("tParams") ? command.getAsJsonObject("tParams") : new JsonObject();
                    return Reply.json(200, home.command(Long.parseLong(path.get(3)), command.get("command").getAsString(), params));
                }
                case "PUT items/commands":
                    return Reply.json(200, bulkCommand(new JsonParser().parse(body).getAsJsonObject()));
                default:
                    return error(404, "No such resource");
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return error(400, e.getMessage());
        }
    }

    private JsonObject platformStatus() {
        JsonObject controller = home.controller();
        JsonObject version = new JsonObject();
        version.addProperty("name", "Director");
        version.add("version", controller.get("version"));
        JsonArray versions = new JsonArray();
        versions.add(version);
        JsonObject status = new JsonObject();
        status.add("versions", versions);
        status.add("directorName", controller.get("directorName"));
        status.add("directorUUID", controller.get("directorUUID"));
        status.add("directorMAC", controller.get("directorMAC"));
        status.add("directorCommonName", home.account().get("controllerCommonName"));
        status.addProperty("directorIP", "127.0.0.1");
        return status;
    }

    private JsonArray items(String query) {
        JsonObject filter = query == null ? new JsonObject() : new JsonParser().parse(query).getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject item : home.items()) {
            if (Home.matches(item, filter)) {
                list.add(item);
            }
        }
        return list;
    }

    private Reply variables(java.util.Set<Long> ids, HttpUrl url) {
        List<String> names = url.queryParameterValues("varnames");
        if (url.queryParameter("SubscriptionClient") != null) {
            return subscribe(url, "variables", ids, names);
        }
        JsonArray list = new JsonArray();
        for (long id : ids) {
            list.addAll(home.variables(id, names));
        }
        return Reply.json(200, list);
    }

    private Reply subscribe(HttpUrl url, String kind, java.util.Set<Long> ids, List<String> names) {
        String clientId = url.queryParameter("SubscriptionClient");
        if (clientId == null) {
            return error(400, "SubscriptionClient is missing");
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("subscriptionId", home.subscribe(clientId, kind, ids, names).id);
        return Reply.json(200, subscription);
    }

    private JsonArray bulkCommand(JsonObject bulk) {
        JsonArray replies = new JsonArray();
        for (long id : Home.ids(bulk.get("deviceids").getAsString())) {
            JsonObject reply = new JsonObject();
            reply.add(String.valueOf(id), home.command(id, bulk.get("command").getAsString(), new JsonObject()));
            replies.add(reply);
        }
        return replies;
    }

    private static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        if (list != null) {
            Collections.addAll(names, list.split(","));
        }
        return names;
    }

    private static Reply error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("subCode", 0);
        error.addProperty("details", "");
        error.addProperty("message", message);
        return Reply.json(code, error);
    }
}
