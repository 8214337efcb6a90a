/*
 * Clears weak subscriber references: unsubscribe clears each non-null one passed in, and
 * unsubscribeAll does the same for every entry in the held list.
 */
package com.drarotor.library.net;

import com.drarotor.library.net.subscriber.WeakSubscriber;

import java.util.ArrayList;
import java.util.List;

public class Subscriptions {
    private List<WeakSubscriber> subscribers = new ArrayList<>();

    public void unsubscribe(WeakSubscriber... subscribers) {
        for (WeakSubscriber subscriber : subscribers) {
            if (subscriber != null) {
                subscriber.clear();
            }
        }
    }

    public void unsubscribeAll() {
        for (WeakSubscriber subscriber : this.subscribers) {
            unsubscribe(subscriber);
        }
    }
}
