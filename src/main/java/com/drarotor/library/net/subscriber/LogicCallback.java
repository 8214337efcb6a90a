/*
 * Marker interface with no methods; WeakSubscriber accepts only objects implementing it.
 */
package com.drarotor.library.net.subscriber;

public interface LogicCallback {
}
