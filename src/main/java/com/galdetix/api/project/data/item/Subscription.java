/*
 * Holds a subscription id, stored as given and unchecked.
 */
package com.galdetix.api.project.data.item;

public final class Subscription {
    public final String subscriptionId;

    public Subscription(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
