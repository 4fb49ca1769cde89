/*
 * Integer state codes; STATE_READY is the message code that CheckHelper's handler acts on.
 */
package com.ixraren.vassdk.plug.utils.connect.check;

/**
 * 常量
 */
public final class Constants {

    /**
     * STATES
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;

}
