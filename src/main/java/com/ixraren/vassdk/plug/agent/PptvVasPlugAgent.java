/*
 * Serves as the app-facing entry point that stores shared settings and forwards login, payment,
 * floating-window, exit and statistics requests to separate connection services. Most calls read
 * values that init stores in CfgUtil and Cfg, so init runs first. init reads the app version code,
 * takes channel ids and debug mode from its arguments or a bundled config file, and records the
 * game id, network state, orientation and a first-login flag. startLogin registers a package
 * receiver, checks whether a server component is installed and, if it is, runs a plug update
 * check. That check ends in an update dialog, a background download or a call to the update
 * connection service. Login and pay results reach callers through handlers stored in Outer.
 */
package com.ixraren.vassdk.plug.agent;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import com.ixraren.vassdk.aservice.login.InitParam;
import com.ixraren.vassdk.aservice.pay.InitPayParam;
import com.ixraren.vassdk.plug.agent.Cfg.Cfg;
import com.ixraren.vassdk.plug.agent.Listener.ExitDialogListener;
import com.ixraren.vassdk.plug.agent.Listener.LoginListener;
import com.ixraren.vassdk.plug.agent.Listener.PayListener;
import com.ixraren.vassdk.plug.agent.utils.CfgUtil;
import com.ixraren.vassdk.plug.handler.LoginHandler;
import com.ixraren.vassdk.plug.handler.PayHandler;
import com.ixraren.vassdk.plug.model.PlugUpdateInfo;
import com.ixraren.vassdk.plug.ui.Outer;
import com.ixraren.vassdk.plug.utils.FileUtil;
import com.ixraren.vassdk.plug.utils.Logs;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.SharedPrefUtil;
import com.ixraren.vassdk.plug.utils.TipUtil;
import com.ixraren.vassdk.plug.utils.ToolUtil;
import com.ixraren.vassdk.plug.utils.connect.ConnectAgent;
import com.ixraren.vassdk.plug.utils.connect.check.CheckHelper;
import com.ixraren.vassdk.plug.utils.connect.check.PackageReceiver;
import com.ixraren.vassdk.plug.utils.connect.debug.SetDebugConnectService;
import com.ixraren.vassdk.plug.utils.connect.exit.ExitConnectService;
import com.ixraren.vassdk.plug.utils.connect.fwindow.FwindowConnectService;
import com.ixraren.vassdk.plug.utils.connect.login.LoginConnectService;
import com.ixraren.vassdk.plug.utils.connect.pay.PayConnectService;
import com.ixraren.vassdk.plug.utils.connect.statistics.StatisticsConnectService;
import com.ixraren.vassdk.plug.utils.connect.update.UpdateConnectService;
import com.ixraren.vassdk.plug.utils.download.DownloadUtil;
import com.ixraren.vassdk.plug.utils.plugupdate.UpdateListener;
import com.ixraren.vassdk.plug.utils.plugupdate.UpdatePlugAsync;
import com.ixraren.vassdk.plug.utils.plugupdate.UpdatePlugDialog;

public class PptvVasPlugAgent {

    /**
     * Set only after init passes the gid check, and read here only for logging in logInited.
     */
    private static boolean inited = false;
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static PptvVasPlugAgent instance = null;
    private boolean installPam = false;

    public static synchronized PptvVasPlugAgent getInstance() {
        if (instance == null) {
            instance = new PptvVasPlugAgent();
        }

        return instance;
    }

    /**
     * loadChannel runs before the gid check, so cid, ccid, version code and debug mode are set
     * even for an empty gid. Gid, network state, orientation and the first-login flag are stored
     * only for a non-empty gid.
     */
    public void init(Context context, String gid, String cid, String ccid,
                     int screenOrientation) {
        // 打印客户端版本信息
        Logs.info("android_version:" + Build.VERSION.RELEASE);
        Logs.info("client_version:V1.1.01.160720_Release");
        // The isDebug shown here is the value from before loadChannel updates it below.
        TipUtil.toast("client_version:V1.1.01.160720_Release isDebug:" + Cfg.isDebug);

        RUtil.init(context.getApplicationContext());
        //加载渠道号
        loadChannel(context, cid, ccid);

        if (TextUtils.isEmpty(gid)) {
            // 没有gid视为无效的调用，不执行流程
            return;
        }
        CfgUtil.setGid(gid);

        CfgUtil.netState = ToolUtil.getNetState(context);

        Logs.info("gid:" + CfgUtil.getGid() + " cid:" + CfgUtil.getCid() + " ccid:" + CfgUtil.getCCid()
                + " versionCode:" + CfgUtil.getVersionCode() + " netState;" + CfgUtil.netState
                + " isDebug:" + Cfg.isDebug);
        // Becomes true only past the gid check, because an empty gid returns above and leaves it
        // false.
        inited = true;

        Cfg.screenOrientation = screenOrientation;

        Logs.debug("plug init Cfg.screenOrientation=" + Cfg.screenOrientation);

        Cfg.firstLogin = SharedPrefUtil.getInstance(context).getInt(
                SharedPrefUtil.FIRST_LOGIN_KEY);

        // On the first run, the in-memory flag becomes 1 for this session while 0 is written back,
        // so a later init reads 0 instead of -1 and does not report a first login.
        if (Cfg.firstLogin == -1) {
            Cfg.firstLogin = 1;

            SharedPrefUtil.getInstance(context).putInt(
                    SharedPrefUtil.FIRST_LOGIN_KEY,
                    0);
        }

        TipUtil.toast("firstLogin:" + Cfg.firstLogin);
    }

    /**
     * Updates the in-process flag and also pushes it through SetDebugConnectService so the other
     * side sees the same mode. loadChannel calls this on each path after the package info is
     * found.
     */
    public void setDebugMode(Context context, boolean isDebug) {
        Logs.info("setDebugMode:" + isDebug);
        Cfg.isDebug = isDebug;
        SetDebugConnectService.getInstance(context).setDebugMode(isDebug);
    }

    public String getShowName() {
        return ConnectAgent.getShowName();
    }

    /**
     * The handler is stored before anything else so a result has a target. If the server component
     * is missing, nothing after the log runs and no update or login starts.
     */
    public void startLogin(Context context, LoginListener listener) {
        logInited();
        setLoginResultHandler(new LoginHandler(listener));

        // 注册插件变化的广播
        PackageReceiver.register(context);

        // The installed state is cached: after one true result, later calls skip ensureInstalled,
        // while a false result is checked again each time.
        if (!Cfg.isServerInstalled) {
            Cfg.isServerInstalled = this.isServerInstalled(context);
        }

        // The update check comes before login. Most listener outcomes that show no dialog go on to
        // UpdateConnectService.startUpdate with the same gid and version code.
        if (Cfg.isServerInstalled) {
            Logs.debug("plug installed");
            // start update
            startUpdate(context, CfgUtil.getGid(), CfgUtil.getVersionCode());
        } else {
            Logs.debug("plug not install");
        }

    }

    public void startPay(Context context, String orderId, String productName,
                         String productDesc, int amount, String notifyUrl, String extra,
                         PayListener listener) {
        PayHandler payHandler = new PayHandler(listener);
        PptvVasPlugAgent.setPayResultHandler(payHandler);

        // Bundles the order fields with the current user name and the gid, cid and ccid that init
        // stored.
        InitPayParam param = new InitPayParam(orderId, productName,
                productDesc, amount, notifyUrl, extra,
                ConnectAgent.getUserName(), CfgUtil.getGid(), CfgUtil.getCid(),
                CfgUtil.getCCid(), "");

        PayConnectService.getInstance(context).startPay(param);
    }

    public void startFwindow(Context context) {
        FwindowConnectService.getInstance(context).startFwindow();
    }

    public void stopFwindow(Context context) {
        FwindowConnectService.getInstance(context).stopFwindow();
    }

    public void onExit(Context context, ExitDialogListener listener) {
        ExitConnectService.getInstance(context).exit(listener);
    }

    /**
     * Example: no stored value reads as -1 and is treated as 1, so the key is removed and
     * statistic 1 is sent. A stored value other than -1 or 1 sends nothing.
     */
    public void statisticEnterGame(Context context) {
        Cfg.firstEnterGame = SharedPrefUtil.getInstance(context).getInt(
                SharedPrefUtil.FIRST_ENTER_GAME_KEY);

        if (Cfg.firstEnterGame == -1) {
            Cfg.firstEnterGame = 1;
        }

        if (Cfg.firstEnterGame == 1) {
            SharedPrefUtil.getInstance(context).remove(
                    SharedPrefUtil.FIRST_ENTER_GAME_KEY);

            StatisticsConnectService.getInstance(context).sendStatistics(1);
        }
    }

    /**
     * Sends statistic code 2 on every call, with no stored guard.
     */
    public void statisticCreateRole(Context context) {
        StatisticsConnectService.getInstance(context).sendStatistics(2);
    }

    private void logInited() {
        Logs.debug("bInited =" + inited);
    }

    // 设置installPam的值
    public void setInstallPam(boolean installPam) {
        this.installPam = installPam;
    }

    /**
     * Casts context to Activity, so startLogin must receive an Activity or this throws a
     * ClassCastException.
     */
    private void startUpdate(final Context context, final String gid,
                             final int versionCode) {
        UpdatePlugAsync.start((Activity) context, new UpdateListener() {
            @Override
            public void notNeedUpdate() {
                Logs.debug("Update notNeedUpdate");

                // start login
                UpdateConnectService.getInstance(context).startUpdate(gid,
                        versionCode);
            }

            @Override
            public void needUpdate(PlugUpdateInfo updateInfo) {
                if (updateInfo != null) {
                    Logs.debug("Update needUpdate:UpdateState=" + updateInfo.getUpdateState());
                    int netState = ToolUtil.getNetState((Activity) context);

                    // Seconds since the epoch, compared directly with the parsed update time, so
                    // that value must also be in seconds.
                    long curTime = (System.currentTimeMillis() / 1000);

                    boolean isTimeGot = false;
                    try {
                        // Example: with curTime 1000, an update time of "900" gives true, while
                        // "abc" throws and leaves false.
                        isTimeGot = curTime >= Long.parseLong(updateInfo.getUpdateTime());
                    } catch (Exception e) {
                        // an unparsable update time counts as not reached
                    }
                    Logs.debug("isTimeGot=" + isTimeGot);

                    // In state 1, a reached time shows the dialog. Before that time the update
                    // service starts and, when netState is 1, a download also begins. A state
                    // other than 1 or 2 does nothing further.
                    if (updateInfo.getUpdateState() == 1) {
                        Logs.debug("UpdateState() == 1:" + isTimeGot);
                        if (isTimeGot) {

                            // 弹出升级框
                            UpdatePlugDialog dialog = new UpdatePlugDialog(
                                    (Activity) context, updateInfo, gid,
                                    versionCode);
                            dialog.show();
                        } else {

                            // start login
                            UpdateConnectService.getInstance(context)
                                    .startUpdate(gid, versionCode);
                            // The download needs netState equal to 1, while the update service
                            // call above runs either way.
                            if (netState == 1) {
                                // 下载
                                DownloadUtil download = DownloadUtil
                                        .getInstance((Activity) context);
                                download.init(updateInfo);
                                download.start();
                            }

                        }

                    } else if (updateInfo.getUpdateState() == 2) {
                        // State 2 works like state 1 but never downloads ahead of the update time.
                        Logs.debug("UpdateState() == 2:" + isTimeGot);
                        if (isTimeGot) {
                            UpdatePlugDialog dialog = new UpdatePlugDialog(
                                    (Activity) context, updateInfo, gid, versionCode);
                            dialog.show();
                        } else {
                            // start login
                            UpdateConnectService.getInstance(context).startUpdate(
                                    gid, versionCode);
                        }
                    }
                } else {
                    // A null update info is handled the same as no update needed.
                    Logs.debug("Update needUpdate:UpdateState=null");

                    // start login
                    UpdateConnectService.getInstance(context).startUpdate(gid,
                            versionCode);
                }
            }

            @Override
            public void fail() {
                // Exceptions from the service call are caught and logged here, so a failed update
                // check doesn't escape the listener.
                try {
                    Logs.debug("Update fail");

                    // start login
                    UpdateConnectService.getInstance(context).startUpdate(gid,
                            versionCode);
                } catch (Exception e) {
                    Logs.error(e.toString());
                }
            }
        });
    }

    /**
     * Builds login parameters from the ids stored in CfgUtil and hands them to
     * LoginConnectService.
     */
    private void startLoginConnect(final Context context) {
        InitParam initParam = new InitParam();
        initParam.setGid(CfgUtil.getGid());
        initParam.setCid(CfgUtil.getCid());
        initParam.setCcid(CfgUtil.getCCid());
        LoginConnectService.getInstance(context).startLogin(initParam);
    }

    private boolean isServerInstalled(Context context) {
        return CheckHelper.getInstance(context).ensureInstalled();
    }

    /**
     * Caller-given ids take priority. Only when both cid and ccid are empty are they read from the
     * first two lines of vasconfig/channel.ini, with the third line choosing debug mode. Otherwise
     * the given values are used and debug is turned off.
     */
    private void loadChannel(final Context context, String cid, String ccid) {

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            // The version code is stored before the channel branch, so it is set even when reading
            // the file fails.
            int versionCode = packageInfo.versionCode;

            CfgUtil.setVersionCode(versionCode);

            String cidStr = null;
            String ccidStr = null;
            if (TextUtils.isEmpty(cid) && TextUtils.isEmpty(ccid)) {
            	// When no lines come back this returns early, and the ids and debug mode keep
            	// their earlier values. The file needs at least three lines, or indexing below
            	// throws.
            	String[] channelInfo = FileUtil.readLines(context, "vasconfig/channel.ini");
            	if (channelInfo == null){
            		TipUtil.toast(context, "渠道参数读取错误!");
            		return;
            	}
            	// Strips every '#' plus surrounding spaces, so "# 12 #" becomes "12".
            	cidStr = channelInfo[0].replace("#", "").trim();
            	ccidStr = channelInfo[1].replace("#", "").trim();
            	CfgUtil.setCid(cidStr);
            	CfgUtil.setCCid(ccidStr);
            	
            	// Only a third line that is exactly 0 after stripping turns debug off, and any
            	// other text turns it on.
            	if (TextUtils.equals(channelInfo[2].replace("#", "").trim(), "0")){
            		Cfg.isDebug = false;
            		setDebugMode(context, Cfg.isDebug);
            	} else {
            		Cfg.isDebug = true;
            		setDebugMode(context, Cfg.isDebug);
            	}
            } else {
                CfgUtil.setCid(cid);
                CfgUtil.setCCid(ccid);
                Cfg.isDebug = false;
                setDebugMode(context, Cfg.isDebug);
            }
        }  catch (NameNotFoundException e) {
            Logs.error(e.toString());
        }
    }

    /**
     * A null handler is logged as a warning but is still passed to Outer, replacing any earlier
     * handler.
     */
    private void setLoginResultHandler(LoginHandler handler) {
        Logs.info("LoginHandler:" + handler);

        if (handler == null) {
            Logs.warn("handler == null");
        }

        Outer.setLoginHandler(handler);
    }

    /**
     * Public and static, unlike the login setter, so it can be called without an instance, and it
     * treats null the same way.
     */
    public static void setPayResultHandler(PayHandler handler) {
        Logs.info("PayHandler:" + handler);

        if (handler == null) {
            Logs.warn("handler == null");
        }
        Outer.setPayHandler(handler);
    }
}
