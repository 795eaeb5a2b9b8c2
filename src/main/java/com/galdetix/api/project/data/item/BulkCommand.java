/*
 * Data for one command aimed at several devices at once, with async fixed to false.
 */
package com.galdetix.api.project.data.item;

import com.galdetix.rx.Join;

import io.reactivex.Observable;

import java.util.Collection;

public class BulkCommand {
    public final boolean async = false;
    public final String deviceids;
    public final String command;

    public BulkCommand(Collection<Long> deviceIds, String command) {
        // The ids pass through the Join operator with a comma separator, and blockingFirst blocks
        // until Join emits its first value.
        this.deviceids = Observable.fromIterable(deviceIds).lift(new Join(",")).blockingFirst();
        this.command = command;
    }
}
