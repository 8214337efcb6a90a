/*
 * Holds a weak reference to a LogicCallback, so holding the subscriber does not keep the callback
 * alive; clear drops the reference.
 */
package com.drarotor.library.net.subscriber;

import java.lang.ref.WeakReference;

public class WeakSubscriber {
    WeakReference<LogicCallback> subscriberRef;

    public WeakSubscriber() {
        this(null);
    }

    /**
     * Null leaves the reference empty; any other object that is not a LogicCallback throws.
     */
    public WeakSubscriber(Object subscriber) {
        if (subscriber != null && subscriber instanceof LogicCallback) {
            this.subscriberRef = new WeakReference<>((LogicCallback) subscriber);
        } else if (subscriber != null) {
            throw new IllegalArgumentException("subscriber must implements LogicCallback interface");
        }
    }

    public void clear() {
        if (subscriberRef != null) {
            subscriberRef.clear();
            subscriberRef = null;
        }
    }
}
