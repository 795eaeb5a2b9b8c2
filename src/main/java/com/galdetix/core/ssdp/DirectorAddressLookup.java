/*
 * Finds a director's IP address over SSDP. It listens to a SimpleControlPoint's replies for up to
 * five seconds and emits the sender address of the first reply whose text contains the last
 * underscore-separated part of the director's name.
 */
package com.galdetix.core.ssdp;

import com.galdetix.log.Log;
import com.galdetix.util.Preconditions;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DirectorAddressLookup
{
    private static final String TAG = DirectorAddressLookup.class.getSimpleName();

    /**
     * Listening window in milliseconds; the constructor copies it into delay.
     */
    private static final long TIMEOUT = 5000;

    public static DirectorAddressLookup create()
    {
        return new DirectorAddressLookup(new SimpleControlPoint());
    }

    public Maybe<String> findDirectorAddress(final String directorName)
    {
        // For example, a director name a_b_c is matched by any reply containing c, and a name
        // without underscores is matched whole.
        final String commonName = getCommonName(Preconditions.notNull(directorName));
        // Socket reads run on the io scheduler and matching on computation; the Maybe completes
        // empty if the timer fires before any reply matches.
        return controlPoint.readReplies()
                .takeUntil(Observable.timer(delay, TimeUnit.MILLISECONDS))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(this::logReply)
                .filter(reply -> reply.message.contains(commonName))
                .map(reply -> reply.address)
                .firstElement();
    }

    private final SimpleControlPoint controlPoint;
    private final long delay;

    DirectorAddressLookup(SimpleControlPoint controlPoint)
    {
        this.controlPoint = controlPoint;
        this.delay = TIMEOUT;
    }

    private static String getCommonName(String directorName)
    {
        String[] parts = directorName.split("_");
        // Just return the last part
        return parts[parts.length - 1];
    }

    private void logReply(SimpleControlPoint.Reply reply)
    {
        Log.debug(TAG, "Got reply, msg = " + reply.message + ", address = " + reply.address);
    }
}
