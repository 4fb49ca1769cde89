/*
 * Callback contract for MessageManager: each registered handler receives the message id and its
 * payload object.
 */
package com.ixraren.vassdk.message;

public interface MessageHandler {
    public void onMessage(int what, Object object);
}
