// Stand-in for the controller's broker on its HTTPS port: a socket.io 2 server (netty-socketio) that gives each session its clientId and pushes the changes of Home its subscriptions ask for; the port's other requests go to ControllerStandIn's REST API.
package com.galdetix.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;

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
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.tls.HeldCertificate;

/**
 * The broker of {@link Home}'s controller at https://host:port/socket.io/. A session opens with a director
 * token the cloud stand-in gave out ({@code ?jwt=}), else 401; on connect it gets the event "clientId". A
 * "startSubscription" with the id of a subscription its clientId made over REST joins it; from then each
 * matching change is pushed on the event named after the subscription id; "endSubscription" leaves it.
 */
public final class ControllerBroker {
    private static final char[] PASSWORD = "standin".toCharArray();

    private final Home home;
    private final ControllerStandIn controller;
    private final SocketIOServer server;
    private final HttpUrl base;
    private final ObjectMapper mapper = new ObjectMapper();
    private Disposable changes;

    public ControllerBroker(Home home, ControllerStandIn controller, String host, int port) throws Exception {
        this.home = home;
        this.controller = controller;
        this.base = new HttpUrl.Builder().scheme("https").host(host).port(port).build();

        HeldCertificate certificate = controller.certificate();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("controller", certificate.keyPair().getPrivate(), PASSWORD,
                new Certificate[]{certificate.certificate()});
        ByteArrayOutputStream keys = new ByteArrayOutputStream();
        keyStore.store(keys, PASSWORD);

        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStore(new ByteArrayInputStream(keys.toByteArray()));
        config.setKeyStorePassword(new String(PASSWORD));
        config.setAllowCustomRequests(true);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data -> home.isDirectorToken(data.getSingleUrlParam("jwt")));

        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "rest", new RestHandler());
            }
        });
        server.addConnectListener(client -> client.sendEvent("clientId", client.getSessionId().toString()));
        server.addEventListener("startSubscription", String.class, (client, id, ack) -> {
            Home.Subscription subscription = home.subscription(id);
            if (subscription != null && subscription.clientId.equals(client.getSessionId().toString())) {
                client.joinRoom(id);
            }
        });
        server.addEventListener("endSubscription", String.class, (client, id, ack) -> client.leaveRoom(id));
    }

    public void start() {
        server.start();
        changes = home.changes().subscribe(this::push);
    }

    public void stop() {
        changes.dispose();
        server.stop();
    }

    private void push(Home.Change change) throws Exception {
        Map<?, ?> message = mapper.readValue(change.toJson().toString(), Map.class);
        for (SocketIOClient client : server.getAllClients()) {
            for (String id : client.getAllRooms()) {
                Home.Subscription subscription = home.subscription(id);
                if (subscription != null && subscription.matches(change)) {
                    client.sendEvent(id, message);
                }
            }
        }
    }

    /** Answers the port's requests outside /socket.io/ from the controller's REST API. */
    private final class RestHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            controller.cookies(request.headers().get(HttpHeaderNames.COOKIE));
            StandInServer.Reply reply = controller.handle(request.method().name(), base.resolve(request.uri()),
                    request.headers().get(HttpHeaderNames.AUTHORIZATION),
                    request.content().toString(StandardCharsets.UTF_8));
            request.release();
            byte[] body = reply.body != null ? reply.body.getBytes(StandardCharsets.UTF_8) : new byte[0];
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(body));
            if (reply.body != null) {
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.contentType);
            }
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
            response.headers().set(HttpHeaderNames.SET_COOKIE, controller.sessionCookie());
            ctx.writeAndFlush(response);
        }
    }
}
