/*
 * Three no-argument callbacks for an authentication dialog: onSuccess, onCancel and
 * haveAuthentication.
 */
package com.ixraren.vassdk.agent.listener;

public interface AuthenticationDialogListener {
    public void onSuccess();
    public void onCancel();
    public void haveAuthentication();
}
