/*
 * Socket operations that SimpleControlPoint needs, so another socket can be passed in place of
 * Socket.
 */
package com.galdetix.core.ssdp;

import java.io.IOException;
import java.net.DatagramPacket;

interface SocketInterface
{
    void receive(DatagramPacket packet) throws IOException;

    void start() throws IOException;

    void stop() throws IOException;

    boolean isRunning();
}
