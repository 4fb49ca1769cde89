/*
 * Holds message id constants for use with MessageManager; DEFAULT_ID is 1.
 */
package com.ixraren.vassdk.message;

public class MessageIds {

    /**
     * 默认消息type
     */
    public static final int DEFAULT_ID = 1;
}
