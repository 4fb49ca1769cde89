/*
 * Callback reporting whether a network connection is available.
 */
package com.ixraren.vassdk.plug.agent.Listener;

/**
 * 
 * 网络监测监控
 *
 */
public interface CheckListener {

    void onResult(boolean isHaveNet);
}
