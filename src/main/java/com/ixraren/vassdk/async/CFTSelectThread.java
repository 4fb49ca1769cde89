package com.ixraren.vassdk.async;

/**
 * Polls a Tenpay order after its pay page is left. Tenpay orders are queried and reported the same way as Mo9
 * orders, so this is the Mo9 poll.
 */
public class CFTSelectThread extends Mo9NewThread {
}
