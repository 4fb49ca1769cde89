/*
 * Caches a row's name and delete TextViews so that recycled rows skip findViewById.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.widget.TextView;

class UserAdapterViewHolder {

    final UserAdapter adapter;
    TextView nameView, deleteView;

    UserAdapterViewHolder(UserAdapter adapter) {
        this.adapter = adapter;
    }
}
