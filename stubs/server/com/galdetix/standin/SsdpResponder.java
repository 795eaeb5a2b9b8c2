// Stand-in for the controller's SSDP answer: on its address, port 1900, it answers each "ST: c4:director" search with its name.
package com.galdetix.standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class SsdpResponder implements Runnable {
    private static final int PORT = 1900;

    private final DatagramSocket socket;
    private final String controllerName;

    /** Binds the controller's address (not the wildcard: the searching side holds port 1900 there). */
    public SsdpResponder(String host, String controllerName) throws IOException {
        this.controllerName = controllerName;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(host, PORT));
        Thread thread = new Thread(this, "ssdp-responder");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket search = new DatagramPacket(buffer, buffer.length);
                socket.receive(search);
                String text = new String(search.getData(), 0, search.getLength(), StandardCharsets.UTF_8);
                if (text.startsWith("M-SEARCH") && text.contains("ST: c4:director")) {
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: c4:director\r\n"
                            + "USN: c4:director:" + controllerName + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(answer, answer.length, search.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    public void stop() {
        socket.close();
    }
}
