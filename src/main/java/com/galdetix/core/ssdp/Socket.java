/*
 * SocketInterface backed by a MulticastSocket bound to port 1900. start resolves the target
 * address, binds the socket, joins the group when that address is multicast, and sends one
 * M-SEARCH request; receive then reads the replies. stop leaves the group, closes the socket and
 * clears the field. isRunning is true from the point start creates the socket until the next stop.
 */
package com.galdetix.core.ssdp;

import com.galdetix.log.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;

/**
 * A wrapper for {@link MulticastSocket} which sends an SSDP discovery request for directors.
 */

public class Socket implements SocketInterface
{
    private static final String TAG = Socket.class.getSimpleName();
    
    private static final String DISCOVER_ADDRESS = "239.255.255.250";
    /** System property naming another address to send discovery to, e.g. this machine's. */
    public static final String PROPERTY_ADDRESS = "galdetix.ssdp.address";
    
    private static final String DISCOVER_MESSAGE = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 5\r\nST: c4:director\r\n\r\n";
    private static final int DISCOVER_PORT = 1900;

    private MulticastSocket socket;
    private NetworkInterface networkInterface;
    private SocketAddress group;

    @Override
    public void receive(DatagramPacket packet) throws IOException
    {
        socket.receive(packet);
    }

    @Override
    public void start() throws IOException
    {
        // When set, the system property replaces the standard SSDP multicast address as both the
        // send target and the group.
        InetAddress address = InetAddress.getByName(System.getProperty(PROPERTY_ADDRESS, DISCOVER_ADDRESS));

        // The string length serves as the payload length, which equals the byte count because the
        // message is plain ASCII.
        DatagramPacket packet = new DatagramPacket(DISCOVER_MESSAGE.getBytes(), DISCOVER_MESSAGE.length(), address,
                DISCOVER_PORT);

        socket = createSocket();
        networkInterface = NetworkInterface.getByInetAddress(socket.getLocalAddress());
        group = new InetSocketAddress(address, DISCOVER_PORT);

        // A unicast target, such as one set through the property, is sent to directly without
        // joining a group.
        if (address.isMulticastAddress()) socket.joinGroup(group, networkInterface);

        socket.send(packet);
    }

    @Override
    public void stop() throws IOException
    {
        if (socket != null)
        {
            try
            {
                // An IOException from leaving or closing is logged, and the field is cleared
                // either way, so a second stop does nothing.
                if (((InetSocketAddress) group).getAddress().isMulticastAddress()) socket.leaveGroup(group, networkInterface);
                socket.close();
            }
            catch (IOException ex)
            {
                Log.error(TAG, "Error closing ssdp socket", ex);
            }
            finally
            {
                socket = null;
            }
        }
    }

    @Override
    public boolean isRunning()
    {
        return socket != null;
    }

    MulticastSocket createSocket() throws IOException
    {
        InetSocketAddress address = new InetSocketAddress(DISCOVER_PORT);
        // Created unbound so that address reuse can be turned on before binding, which lets other
        // sockets share port 1900.
        MulticastSocket socket = new MulticastSocket(null);
        socket.setReuseAddress(true);
        socket.bind(address);
        return socket;
    }
}
