/*
 * Shows a list of saved user names and reports the one tapped. setUsers turns each login record
 * into a map under USER_KEY and DEFAULT_KEY, hands that list to MyAdapter and installs the item
 * click handler. A tap passes the name to the EventListener and hides the whole control. setUsers
 * must run before any tap, because it is what sets both the adapter and the listener.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.model.UsrLoginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户列表控件
 */
public class UserListLay extends LinearLayout {
    public static final String DEFAULT_KEY = "default";//默认用户key值
    public static final String USER_KEY = "usr";//用户key值
    /**
     * The rows built by buildUserList. The adapter is given this same list, so the click handler's
     * lookup by position matches the row that was tapped.
     */
    List<Map<String, Object>> users;
    EventListener listener;
    private ListView listView;
    private Context context;

    public UserListLay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UserListLay(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public UserListLay(Context context, String defaultUsr, List<UsrLoginInfo> usrs, EventListener listener) {
        super(context);
        this.context = context;
        // Builds the rows but sets no adapter and no listener; setUsers is what does both.
        this.users = buildUserList(usrs, defaultUsr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(RUtil.getLayoutId("pptvvas_userlist_lay"), null);
        listView = (ListView) contentView.findViewById(RUtil.getId("pptvvas_user_list"));
        // The inflated layout is added as a child, and listView is the list found inside it.
        addView(contentView);
    }

    /**
     * Each call rebuilds the rows and replaces the adapter and listener, so a new list fully
     * replaces the old one.
     */
    public void setUsers(String defaultUser, List<UsrLoginInfo> usrs, EventListener listener) {
        this.users = buildUserList(usrs, defaultUser);
        this.listener = listener;
        MyAdapter adapter = new MyAdapter(context, users);
        listView.setAdapter(adapter);
        setItemClickListener();
    }

    private List<Map<String, Object>> buildUserList(List<UsrLoginInfo> usrs, String defaultUsr) {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();

        // usrs and every user name must be non-null, because the loop and equals dereference them.
        // For example, names "a" and "b" with default "b" give {usr=a, default=false} and {usr=b,
        // default=true}. Duplicate names each get their own row.
        for (UsrLoginInfo usr : usrs) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(USER_KEY, usr.getUserName());
            map.put(DEFAULT_KEY, usr.getUserName().equals(defaultUsr));
            users.add(map);
        }
        return users;
    }

    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击了用户（忽略删除按钮）
                if (view.getId() != RUtil.getId("pptvvas_login_usrsdlg_delete")) {
                    String user = (String) users.get(position).get(USER_KEY);
                    // listener is the one stored by setUsers and must be non-null there.
                    listener.onUserSelected(user);
                    UserListLay.this.setVisibility(View.GONE);
                }
            }
        });
    }

    public interface EventListener {
        public void onUserSelected(String user);
    }

    public class MyAdapter extends BaseAdapter {
        List<Map<String, Object>> data;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Map<String, Object>> list) {
            super();
            inflater = LayoutInflater.from(context);
            data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the rows carry no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, Object> map = data.get(position);
            String usr = (String) map.get(USER_KEY);
            Boolean isDefault = (Boolean) map.get(DEFAULT_KEY);

            ViewHolder holder;
            // Row views are inflated once and then recycled. The ViewHolder kept in the tag avoids
            // repeating findViewById, and the text is set on every call so that a recycled row
            // shows its new name.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(RUtil.getLayoutId("pptvvas_userlist_item"), null);

                holder.textView = (TextView) convertView.findViewById(RUtil.getId("pptvvas_user_item"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(usr);
            return convertView;
        }

        /**
         * Holds the name view of one row so that recycled rows can reach it without another
         * lookup.
         */
        public class ViewHolder {
            public TextView textView;
        }
    }
}
