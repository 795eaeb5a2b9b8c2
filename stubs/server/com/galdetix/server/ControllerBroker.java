// Stand-in for the controller's broker: a socket.io 2 server over TLS (netty-socketio) that gives each session its clientId, makes subscriptions over REST and pushes the subscribed changes; other requests on its port go on to the controller's REST stand-in.
package com.galdetix.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ControllerBroker {

    /** A subscription made over REST: whose session, to which items and variables, or system events. */
    private static final class Subscription {
        final String clientId;
        final List<String> itemIds;
        final List<String> names; // variable names, system event names, or null for all dataToUi messages
        final String kind;

        Subscription(String clientId, List<String> itemIds, List<String> names, String kind) {
            this.clientId = clientId;
            this.itemIds = itemIds;
            this.names = names;
            this.kind = kind;
        }
    }

    private final SocketIOServer server;
    private final HttpUrl rest;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();
    private volatile Predicate<String> tokenCheck;

    /**
     * @param keyStore   the PKCS12 key and certificate of the controller's HTTPS
     * @param tokenCheck which director tokens ("jwt") may open a session
     * @param rest       the controller's REST stand-in, where other requests go on to
     */
    public ControllerBroker(String host, int port, KeyStore keyStore, char[] password, Predicate<String> tokenCheck,
            HttpUrl rest) throws Exception {
        this.rest = rest;
        this.tokenCheck = tokenCheck;
        ByteArrayOutputStream keys = new ByteArrayOutputStream();
        keyStore.store(keys, password);

        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new ByteArrayInputStream(keys.toByteArray()));
        config.setKeyStorePassword(new String(password));
        config.setAllowCustomRequests(true);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data -> this.tokenCheck.test(data.getSingleUrlParam("jwt")));

        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "rest", new RestHandler());
            }
        });
        server.addConnectListener(session -> session.sendEvent("clientId", session.getSessionId().toString()));
        server.addEventListener("startSubscription", String.class, (session, id, ack) -> {
            Subscription subscription = subscriptions.get(id);
            if (subscription != null && subscription.clientId.equals(session.getSessionId().toString())) {
                session.joinRoom(id);
            }
        });
        server.addEventListener("endSubscription", String.class, (session, id, ack) -> {
            session.leaveRoom(id);
            subscriptions.remove(id);
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
        executor.shutdownNow();
    }

    public void setTokenCheck(Predicate<String> tokenCheck) {
        this.tokenCheck = tokenCheck;
    }

    /** Pushes a variable's new value to the sessions subscribed to it. */
    public void variableChanged(long itemId, String varName, String type, Object value) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", itemId);
        message.put("varName", varName);
        message.put("type", type);
        message.put("value", value);
        push("variables", String.valueOf(itemId), varName, message);
    }

    /** Pushes a dataToUi message of an item, {"id": itemId, "data": data}, to the sessions subscribed to it. */
    public void dataToUi(long itemId, Map<String, Object> data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", itemId);
        message.put("data", data);
        push("dataToUi", String.valueOf(itemId), null, message);
    }

    /** Pushes a system event, {"evtName": name, "data": data}, to the sessions subscribed to it. */
    public void systemEvent(String evtName, Map<String, Object> data) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("evtName", evtName);
        message.put("data", data);
        push("system_events", null, evtName, message);
    }

    private void push(String kind, String itemId, String name, Map<String, Object> message) {
        subscriptions.forEach((id, subscription) -> {
            if (subscription.kind.equals(kind)
                    && (itemId == null || subscription.itemIds.contains(itemId))
                    && (subscription.names == null || subscription.names.contains(name))) {
                server.getRoomOperations(id).sendEvent(id, message);
            }
        });
    }

    /** Makes a subscription for GET /api/v1/items/[{id}/]variables|dataToUi or /api/v1/system_events. */
    private String subscribe(QueryStringDecoder query) {
        List<String> path = Arrays.asList(query.path().split("/"));
        String kind = path.get(path.size() - 1);
        Map<String, List<String>> params = query.parameters();
        List<String> itemIds = path.size() == 6
                ? Collections.singletonList(path.get(4))
                : Arrays.asList(params.getOrDefault("id", Collections.singletonList("")).get(0).split(","));
        List<String> names = kind.equals("variables") ? params.get("varnames")
                : kind.equals("system_events") ? Arrays.asList(params.get("systemevents").get(0).split(",")) : null;
        if (names != null && names.size() == 1 && kind.equals("variables")) {
            names = Arrays.asList(names.get(0).split(","));
        }
        String id = UUID.randomUUID().toString();
        subscriptions.put(id, new Subscription(params.get("SubscriptionClient").get(0), itemIds, names, kind));
        return "{\"subscriptionId\":\"" + id + "\"}";
    }

    /** Answers subscription requests and hands every other request on to the REST stand-in. */
    private final class RestHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            String method = request.method().name();
            String uri = request.uri();
            Map<String, String> headers = new LinkedHashMap<>();
            request.headers().forEach(header -> headers.put(header.getKey(), header.getValue()));
            byte[] body = new byte[request.content().readableBytes()];
            request.content().readBytes(body);
            request.release();

            QueryStringDecoder query = new QueryStringDecoder(uri);
            executor.execute(() -> {
                int code = 200;
                String type = "application/json";
                byte[] answer;
                try {
                    if (query.parameters().containsKey("SubscriptionClient")) {
                        answer = subscribe(query).getBytes("UTF-8");
                    } else {
                        Request.Builder forward = new Request.Builder().url(rest.resolve(uri));
                        headers.forEach((name, value) -> {
                            if (!name.equalsIgnoreCase("Host") && !name.equalsIgnoreCase("Content-Length")) {
                                forward.header(name, value);
                            }
                        });
                        MediaType mediaType = headers.containsKey(HttpHeaderNames.CONTENT_TYPE.toString())
                                ? MediaType.parse(headers.get(HttpHeaderNames.CONTENT_TYPE.toString())) : null;
                        forward.method(method, method.equals("GET") || method.equals("HEAD") ? null : RequestBody.create(mediaType, body));
                        try (Response response = client.newCall(forward.build()).execute()) {
                            code = response.code();
                            type = response.header("Content-Type", type);
                            answer = response.body().bytes();
                        }
                    }
                } catch (Exception e) {
                    code = 502;
                    answer = String.valueOf(e).getBytes();
                }
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.valueOf(code), Unpooled.wrappedBuffer(answer));
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
                response.headers().set(HttpHeaderNames.CONTENT_LENGTH, answer.length);
                ctx.writeAndFlush(response);
            });
        }
    }
}
