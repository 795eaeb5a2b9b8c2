/*
 * Wraps a socket's datagram reads in an Observable. Subscribing starts the socket, which sends the
 * search request, then emits one Reply per datagram until the subscription is disposed or a read
 * fails. The observable is built once and cached, but each subscription runs the emitter body
 * again.
 */
package com.galdetix.core.ssdp;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.DatagramPacket;

/**
 * Sends out an SSDP request and pushes all results through the replies observable
 */

class SimpleControlPoint
{
    static class Reply
    {
        String address;
        String message;

        Reply(String address, String message)
        {
            this.address = address;
            this.message = message;
        }
    }

    /**
     * Socket given to the constructor; when it is null, every subscription creates its own Socket.
     */
    private final SocketInterface testSocket;
    private Observable<Reply> readObservable;

    public SimpleControlPoint()
    {
        this.testSocket = null;
    }

    public SimpleControlPoint(SocketInterface socket)
    {
        this.testSocket = socket;
    }

    Observable<Reply> readReplies()
    {
        if (readObservable == null)
        {
            readObservable = createReadObserable();
        }
        return readObservable;
    }

    private Observable<Reply> createReadObserable()
    {
        return Observable.create(emitter -> {

            SocketInterface socket = this.testSocket != null ? this.testSocket : new Socket();

            // Registered before start so that disposal stops the socket, which makes a blocked
            // receive throw and end the loop; stop then runs again from the finally block.
            emitter.setCancellable(socket::stop);
            // If start throws, the exception leaves the emitter body and RxJava delivers it to the
            // subscriber as an error.
            socket.start();

            try
            {
                byte[] recvBuffer = new byte[1024];

                DatagramPacket packet = new DatagramPacket(recvBuffer, 0, recvBuffer.length);
                while (true)
                {
                    try
                    {
                        socket.receive(packet);
                        // The sender's IP becomes the address, and the packet bytes are decoded as
                        // UTF-8 to form the message.
                        Reply reply = new Reply(packet.getAddress().getHostAddress(), new String(packet.getData(), "UTF-8"));
                        if (!emitter.isDisposed())
                        {
                            emitter.onNext(reply);
                        }

                        if (emitter.isDisposed())
                        {
                            break;
                        }
                    }
                    catch (IOException e)
                    {
                        // A read error, including the one raised when disposal closes the socket,
                        // ends the stream with onComplete rather than onError.
                        if (!emitter.isDisposed())
                        {
                            emitter.onComplete();
                        }
                        break;
                    }
                }
            }
            finally
            {
                socket.stop();
            }
        });
    }
}
