/*
 * Result callbacks for BaseAsynTask: success receives the whole response object, failure only its
 * message.
 */
package com.ixraren.vassdk.async;

public interface BaseAsynResultListener {
	public void onSuccess(Object o);
    public void onFailure(String msg);
}
