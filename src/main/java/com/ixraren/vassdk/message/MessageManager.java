/*
 * Static publish/subscribe registry. register files a MessageHandler under one or more integer
 * message ids, dispatch calls every handler filed under an id with the given data, and unregister
 * removes a handler from every id. All state lives in one static SparseArray shared across the
 * process.
 */
package com.ixraren.vassdk.message;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

    private static SparseArray<List<MessageHandler>> handlersByType = new SparseArray<List<MessageHandler>>();

    /**
     * Registering the same handler twice for an id adds it twice, so it is called twice per
     * dispatch. An empty types list registers nothing.
     */
    public static void register(MessageHandler handler, int... types) {

        for (int type : types)
        {
            List<MessageHandler> handlers = handlersByType.get(type);
            if (handlers == null) {
                handlers = new ArrayList<MessageHandler>();
                handlers.add(handler);
                handlersByType.put(type, handlers);
            } else {
                handlers.add(handler);
            }
        }
    }

    public static void unregister(MessageHandler handler) {
        for (int i = 0; i < handlersByType.size(); i++) {
            List<MessageHandler> handlers = handlersByType.valueAt(i);
            if (handlers != null) {
                // List.remove drops only the first occurrence, so a handler registered twice stays
                // once. Lists emptied this way remain in the array.
                handlers.remove(handler);
            }
        }
    }

    public static void dispatch(int messageId, Object data) {
        List<MessageHandler> handlers = handlersByType.get(messageId);

        if (null != handlers && handlers.size() > 0) {
            // Handlers must not register or unregister on this id from inside onMessage, because
            // changing the ArrayList during this for-each throws ConcurrentModificationException.
            for (MessageHandler handler : handlers) {
                handler.onMessage(messageId, data);
            }
        }
    }

}
