/*
 * Backs the saved-account drop-down in LoginRegisterActivity with one row per UsrLoginInfo, each
 * holding a name and a delete control. Tapping a name copies that account's name and saved
 * password into the activity's inputs and closes the popup. Tapping delete removes the account
 * through AccountUtils and refreshes the rows.
 */
package com.ixraren.vassdk.ui.activity.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.UsrLoginInfo;
import com.ixraren.vassdk.utils.AccountUtils;

import java.util.List;

/**
 * 用户适配器
 * 
 */
class UserAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    List<UsrLoginInfo> usrLoginInfos;
    final LoginRegisterActivity activity;

    public UserAdapter(LoginRegisterActivity activity, Context context, List usrLoginInfos) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.usrLoginInfos = usrLoginInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows.
        if (usrLoginInfos != null) {
            return usrLoginInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return usrLoginInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserAdapterViewHolder holder;
        final int pos = position;
        // Rows are recycled: a new row is inflated, and its holder stored as the tag, only when
        // convertView is null.
        if (convertView == null) {
            convertView = inflater.inflate(RUtil.getLayoutId("pptvvas_userlist_item"), null);
            holder = new UserAdapterViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(RUtil.getId("pptvvas_user_item"));
            holder.deleteView = (TextView) convertView.findViewById(RUtil.getId("pptvvas_user_del"));
            convertView.setTag(holder);
        } else {
            holder = (UserAdapterViewHolder) convertView.getTag();
        }
        holder.nameView.setText(usrLoginInfos.get(position).getUserName());
        // Listeners are attached again on every bind and capture pos, so a recycled row acts on
        // its current entry.
        holder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.accountInput.getEdit().setText(usrLoginInfos.get(pos).getUserName());
                activity.passwordInput.getEdit().setText(usrLoginInfos.get(pos).getPassWord());
                activity.userPopup.dismiss();
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal is keyed by the lower-cased user name with an empty password; when the
                // adapter's list is then empty, the drop-down button is hidden with GONE and the
                // popup closed.
                AccountUtils.removeUsrLoginInfo(new UsrLoginInfo(usrLoginInfos.get(pos).getUserName().toLowerCase(), ""));
                activity.userAdapter.notifyDataSetChanged();
                if (usrLoginInfos.size() == 0) {
                    activity.accountInput.getRightSmallBtn().setVisibility(View.GONE);
                    activity.userPopup.dismiss();
                }
            }
        });
        return convertView;
    }
}
