/*
 * Builds the login parameters and starts the login service. startLoginService collects the ids
 * from CfgUtil, the current Cfg flags and any saved credentials from SharedPrefUtil into an
 * InitParam, then hands it to LoginConnectService. The static userName and showName are a separate
 * holder, set and read only through the accessors.
 */
package com.ixraren.vassdk.plug.utils.connect;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.vassdk.aservice.login.InitParam;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.agent.utils.CfgUtil;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.android.vas.common.util.SharedPrefUtil;
import com.ixraren.vassdk.plug.utils.connect.login.LoginConnectService;

public class ConnectAgent {
    private static String userName = "";
    private static String showName = "";

    public static void startLoginService(Context context) {
        Logs.info("ConnectAgent.startLoginService");
        InitParam initParam = new InitParam();
        initParam.setGid(CfgUtil.getGid());
        initParam.setCid(CfgUtil.getCid());
        initParam.setCcid(CfgUtil.getCCid());
        // The param takes Cfg.firstLogin before the next line reloads it from preferences. So this
        // call sends the value held in memory, and the refreshed value only affects later reads.
        initParam.setFirstLogin(Cfg.firstLogin);
        Cfg.firstLogin = SharedPrefUtil.getInstance(context).getInt(SharedPrefUtil.FIRST_LOGIN_KEY);
        initParam.setScreenOrientation(Cfg.screenOrientation);

        // This local shadows the static userName field, which is left untouched here.
        String userName = SharedPrefUtil.getInstance(context).getString(SharedPrefUtil.USERNAME_KEY);
        String userPw = SharedPrefUtil.getInstance(context).getString(SharedPrefUtil.USER_PASSWORD_KEY);
        String userType = SharedPrefUtil.getInstance(context).getString(SharedPrefUtil.USER_TYPE_KEY);
        int userId = SharedPrefUtil.getInstance(context).getInt(SharedPrefUtil.USER_ID_KEY);

        // Credentials are attached only when both name and password are non-empty; the type and id
        // travel with them and are otherwise omitted.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPw)) {
            initParam.setUserName(userName);
            initParam.setUserPw(userPw);
            initParam.setUserType(userType);
            initParam.setUserId(userId);
        }

        Logs.info("ConnectAgent.startLoginService.login");
        LoginConnectService.getInstance(context).startLogin(initParam);
    }

    public static String getShowName() {
        return showName;
    }

    public static void setShowName(String showName) {
        ConnectAgent.showName = showName;
    }

    public static void setUserName(String userName) {
        ConnectAgent.userName = userName;
    }

    public static String getUserName() {
        return userName;
    }
}
