/*
 * Serves as the static entry point a host game calls into. init reads the channel file, records
 * the device and game ids, and on its first call only sets up statistics and sends start reports.
 * It also requests switch state and may check quietly for updates. Login and pay calls open SDK
 * screens and register handlers with Outer, so results reach the game's listeners. All state lives
 * in static fields shared by every method, so init should run first; checkInited only logs a
 * warning when it has not. The floating view needs switch state fetched from the network before it
 * can appear.
 */
package com.ixraren.vassdk.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixraren.android.vas.common.data.model.DeviceInfo;
import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.UmengUtil;
import com.ixraren.vassdk.agent.cfg.Cfg;
import com.ixraren.vassdk.agent.cfg.DebugShellCfg;
import com.ixraren.vassdk.agent.listener.ExitDialogListener;
import com.ixraren.vassdk.agent.listener.LoginListener;
import com.ixraren.vassdk.agent.listener.PayListener;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.CurrentStatisticAsyn;
import com.ixraren.vassdk.async.ExitBannerAsync;
import com.ixraren.vassdk.async.ExitBannerAsync.OnExitBannerAsyncListener;
import com.ixraren.vassdk.async.GetSwitchStateAsync;
import com.ixraren.vassdk.async.UpdateAsync;
import com.ixraren.vassdk.handler.LoginHandler;
import com.ixraren.vassdk.handler.PayHandler;
import com.ixraren.vassdk.model.ExitBanner;
import com.ixraren.vassdk.model.StatisticUtil;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UserSaveInfo;
import com.ixraren.vassdk.ui.Outer;
import com.ixraren.vassdk.ui.activity.login.AutoLoginActivity;
import com.ixraren.vassdk.ui.activity.login.FirstLoginActivity;
import com.ixraren.vassdk.ui.activity.login.LoginUtil;
import com.ixraren.vassdk.ui.activity.login.function.WebViewActivity;
import com.ixraren.vassdk.ui.activity.pay.PayChooseAmountActivity;
import com.ixraren.vassdk.ui.activity.pay.PayFixAmountActivity;
import com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity;
import com.ixraren.vassdk.ui.widget.ExitBannerDialog;
import com.ixraren.vassdk.ui.widget.ExitBannerDialog.ExitBannerDialogListener;
import com.ixraren.vassdk.ui.widget.ToastUtil;
import com.ixraren.vassdk.ui.widget.floatingview.FloatingViewController;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.CommonUtils;
import com.ixraren.vassdk.utils.PayUtil;
import com.ixraren.vassdk.utils.ServerApiUtil;

public class PptvVasAgent {
	
	private static final String LOG_TAG = "pptv-vas-sdk-PptvVasAgent";
	
	/**
	 * Set at the end of init; it gates the one-time setup there and the warning in checkInited.
	 */
	private static boolean inited = false;
	/**
	 * Filled from DeviceInfo in init and only read by the debug info string.
	 */
	private static String uuid = "";
	private static String gid = "";
	/**
	 * Created by showFloatingView and released by releseFloatViewWindow; stays null until switch
	 * state allows the view.
	 */
	public static FloatingViewController floatingViewController = null;

	/**
	 * Stored by init; when true the quiet update check in init is skipped and the check runs
	 * together with login instead.
	 */
	private static boolean skipUpdate = false;
	/**
	 * Makes showFloatingView start at most one GetSwitchStateAsync while the flag stays set.
	 */
	private static boolean switchStateRequested = false;

	/**
	 * Every member is static, so no instance is ever needed.
	 */
	private PptvVasAgent() { 
		
	}

	/**
	 * 登录
	 * @param act Activity
	 * @param listener 登录监听器
	 */
	public static void startLoginActivity(Activity act, LoginListener listener) {
		// The listener is passed along so the update check can continue into login; without
		// skipUpdate the login screens open directly.
		if(skipUpdate) {
			UpdateAsync.checkUpdateWithLogin(act, gid, listener, skipUpdate);
		} else {
			toLoginActivity(act, listener);
		}

	}
	
	public static void toLoginActivity(Activity act, LoginListener listener) {
		LogUtil.i(LOG_TAG, "startloginActivity");
		LogUtil.i(LOG_TAG, "activity:" + act);
		checkInited();
		// If isFstLogin is true, AutoLoginActivity handles login. Otherwise the welcome page opens
		// and the stored account is written back to the account file.
		if (AccountUtils.isFstLogin()) {
			AutoLoginActivity.start(act);
            LogUtil.i(LOG_TAG, "firstLogin");
        } else {
        	WelcomePageActivity.start(act);
        	// Rebuilds the stored account for the file; account type 1 is written as "0" and every
        	// other type as "1".
        	UserSaveInfo uif = new UserSaveInfo();
			if (uif != null) {
				if (AccountUtils.getAccountType() == 1) {
					uif.setType("0");
				} else {
					uif.setType("1");
				}
				uif.setUserName(AccountUtils.getUserName());
				uif.setUserPwd(AccountUtils.getPassWord());
				uif.setUserId(AccountUtils.getUserId() + "");
				uif.setUserGstName(AccountUtils.getBindName());
				LogUtil.i(LOG_TAG,
						"have sdcard , username=" + uif.getUserName()
								+ " uif.getUserGstName()="
								+ uif.getUserGstName());
				LoginUtil.writeAccountFile(LoginUtil.encodeAccount(uif));
			}
        }
		// Registered on every call, replacing the previous handler in Outer, so only the latest
		// listener receives login results.
		setLoginResultHandler(new LoginHandler(listener));
	}
	
	/**
	 * 设置debug模式
	 * @param debug
	 */
	public static void setDebugMode(boolean debug) {
		LogUtil.p(LOG_TAG, "setDebugMode:" + debug);
		LogUtil.setDebugMode(debug);
		PayUtil.setPayDebug(debug);
	}

	/**
	 * 游戏初始化调用
	 * 
	 * @param appContext Context
	 * @param gid 游戏id
	 * @param skipUpdate 是否跳过初始化时的更新检查
	 */

	public static void init(Context appContext, String gid, boolean skipUpdate) {
		LogUtil.p(LOG_TAG, "android_version:" + android.os.Build.VERSION.RELEASE);
		
		LogUtil.i(LOG_TAG, "onInit");
		LogUtil.i(LOG_TAG, "appContext:" + appContext);
		LogUtil.p(LOG_TAG, "gid:" + gid);

		uuid = DeviceInfo.instance(appContext).getUUID();
		PptvVasAgent.gid = gid;
		PptvVasAgent.skipUpdate = skipUpdate;
		LogUtil.i(LOG_TAG, "uuid:" + uuid);
		
		// Runs before CfgUtil.init, and cid and ccid are logged right after it; a missing file
		// leaves them and debug mode unchanged.
		loadChannelConfig(appContext);
		LogUtil.p(LOG_TAG, "cid:" + CfgUtil.getCid());
		LogUtil.p(LOG_TAG, "ccid:" + CfgUtil.getCCid());
		
		// Only the parameter is replaced, so a null gid reaches CfgUtil.setGid and the update
		// check as "", while the static gid keeps the value as given.
		if (TextUtils.isEmpty(gid)) {
			gid = "";
	        LogUtil.w(LOG_TAG, "gid:" + gid);
	    }
		
		AccountUtils.setContext(appContext);
		CfgUtil.init(appContext);
		CfgUtil.setGid(gid);
		// The session id is cleared on every init, not only the first.
		AccountUtils.setSessionId("");

		// Statistic uuid, resources and the start and launch reports happen only on the first
		// init; later calls just log.
		if(!inited) {
			StatisticUtil.initUuid(appContext);
			RUtil.init(appContext);
			//发送游戏启动统计
			CurrentStatisticAsyn.reportStatistic(appContext, 114, null, null, null);
			//发送launch统计
			ServerApiUtil.reportLaunch(appContext);
		} else {
			LogUtil.d(LOG_TAG, "bInited:" + inited);
		}
		
		// Switch state is requested on every init, independent of the inited flag.
		GetSwitchStateAsync.start();
		if(!PptvVasAgent.skipUpdate) {
			// The cast requires appContext to be an Activity whenever updates are not skipped.
			UpdateAsync.checkUpdateQuietly((Activity)appContext, gid);
		}

		inited = true;
		
		LogUtil.p(LOG_TAG, toSdkDebugInfoString());
		
		// 初始化发送itype的开关
		DebugShellCfg.sendEnterGameStatistic = false;
		DebugShellCfg.sendCreateRoleStatistic = false;
		
	}
	
	private static void loadChannelConfig(Context appContext) {
		// Expects at least three lines: cid, ccid and a debug flag, each stripped of '#' and
		// trimmed. For example "# 0 " becomes "0" and turns debug off; any other value, even
		// empty, turns it on.
		String[] configArray = CommonUtils.readConfigLines(appContext, "vasconfig/channel.ini");
		if(configArray == null) {
			ToastUtil.show(appContext, "渠道参数读取错误!");
			return;
		}
		String cid = configArray[0].replace("#", "").trim();
		String ccid = configArray[1].replace("#", "").trim();
		CfgUtil.setCid(cid);
		CfgUtil.setCCid(ccid);
		
		if(TextUtils.equals(configArray[2].replace("#", "").trim(), "0")) {
			setDebugMode(false);
		} else {
			setDebugMode(true);
		}
	} 
	
	/**
	 * 充值or支付调用
	 * @param activity Activity
	 * @param serverId 服务器id
	 * @param roleId 此大区下的某个角色的id
	 * @param extra 需要在充值后传给游戏服务器的值
	 * @param pid 充值金额id
	 * @param amount 固定充值金额，为空时由用户选择金额
	 * @param goodsName 商品名称
	 * @param orderId 订单号
	 * @param listener 支付回调接口
	 */
	public static void startPayActivity(Activity activity, String serverId, String roleId, String extra, int pid, String amount, String goodsName, String orderId, PayListener listener) {
		LogUtil.i(LOG_TAG, "startPayActivity");
		LogUtil.i(LOG_TAG, "serverId:" + serverId);
		LogUtil.i(LOG_TAG, "roleId:" + roleId);
		LogUtil.i(LOG_TAG, "extra:" + extra);
		LogUtil.i(LOG_TAG, "pid:" + pid);
		LogUtil.i(LOG_TAG, "orderId:" + orderId);
		
		// Set before the login checks, so these values change even when the payment is refused.
		Cfg.goodsName = goodsName;
		Cfg.isPayCallback = true;
		checkInited();

		// Registered before checking login so the failure result sent below reaches this listener.
		setPayResultHandler(new PayHandler(listener));
		UserResult loginResult = AccountUtils.getLoginResult();
		// A missing result or any status other than 1 counts as not logged in.
		if (loginResult == null || loginResult.getStatus() != 1) {
			//登陆错误，引导登录
        	ToastUtil.showByResName(activity, "pptvvas_pay_err_needlogin");
        	Outer.sendPayResult(PayHandler.MSG_PAY_FAIL, null);
        	return;
        }
        // Guests go to the binding screen instead of payment, and no pay result is sent here.
        if (loginResult.getIsGuest() == 1) {
        	FirstLoginActivity.start(activity, FirstLoginActivity.ActionType.binding_gstfixedpay, false, true);
        	return;
        }
            
        // A null or empty amount lets the user pick; otherwise the given amount is fixed.
        if (TextUtils.isEmpty(amount)) {
	    	PayChooseAmountActivity.start(activity, serverId, roleId, extra, pid, orderId);
        } else {
        	LogUtil.i(LOG_TAG, "amount:" + amount);
        	PayFixAmountActivity.start(activity, true, serverId, roleId, extra, pid, amount, orderId);
        }
	}

	/**
	 * 游戏在点击退出键后调用此方法，在listener中调用游戏原有的退出逻辑
	 * @param activity Activity
	 * @param listener 退出弹窗监听器
	 */
	public static void onExit(final Activity activity, final ExitDialogListener listener) {
		// The dialog exists before the banner request so either async callback can fill it; exit
		// and stay forward to the listener, then report a statistic.
		final ExitBannerDialog dialog = new ExitBannerDialog(activity, new ExitBannerDialogListener() {

			@Override
			public void onExit() {
				listener.onExit();
				CurrentStatisticAsyn.reportStatistic(activity, 137, "quit", "out_game", null);
			}

			@Override
			public void onStay() {
				listener.onContinue();
				CurrentStatisticAsyn.reportStatistic(activity, 138, "quit", "to_game", null);
			}

			@Override
			public void onBannerClick(ExitBanner banner) {
				String link = banner.getBannerUrl();
				// A "webview" banner opens inside the SDK, a "download" banner with a non-empty
				// link goes to the system viewer, and any other category is only logged.
				if(TextUtils.equals(banner.getCategory(), "webview")) {
					WebViewActivity.start(activity, link, null);
				} else if(TextUtils.equals(banner.getCategory(), "download")){
					if (!TextUtils.isEmpty(link)) {
						Uri uri = Uri.parse(link);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(it);
					}
				}
				LogUtil.i(LOG_TAG, "exit banner data get");
			}
		});
		// The banner is fetched for the current gid and user name; failure shows centered text
		// instead of a banner.
		new ExitBannerAsync(new OnExitBannerAsyncListener() {
			@Override
			public void onBannerLoaded(ExitBanner banner) {
				dialog.setBanner(banner);
				LogUtil.i(LOG_TAG + "_method:onExit()", "exit banner data get");
			}
			
			@Override
			public void onBannerFailed(ExitBanner banner) {
				dialog.showCenterText();
				LogUtil.i(LOG_TAG + "_method:onExit()", banner.getMessage());
				LogUtil.i(LOG_TAG + "_method:onExit()", "exit banner no data");
			}
		}).execute(CfgUtil.getGid(), AccountUtils.getUserName());
	}

	/**
	 * 获取用户信息
	 * @return 显示用的用户名
	 */
	public static String getUserName() {
		// Returns the display name, which may differ from the login user name.
		return AccountUtils.getShowname();
	}
	
	////////////////////////////////////////////////////////////////
	// 以下是回调注册的函数。
	////////////////////////////////////////////////////////////////
	// 设置登陆的回调函数:
	private static void setLoginResultHandler(LoginHandler handler) {
		LogUtil.i(LOG_TAG, "LoginHandler:" + handler);
		checkInited();
		// A null handler is only logged and is still handed to Outer.
		if (null == handler) {
			LogUtil.w(LOG_TAG, "handler == null");
		}
		Outer.setLoginHandler(handler);
	}

	// 设置充值的回调函数:
	private static void setPayResultHandler(PayHandler handler) {
		LogUtil.i(LOG_TAG, "PayHandler:" + handler);
		checkInited();
		
		if (null == handler) {
			LogUtil.w(LOG_TAG, "handler == null");
		}
		Outer.setPayHandler(handler);
	}

	/**
	 * Warns but never stops the caller, so calls before init go on with empty state.
	 */
	private static void checkInited() {
		if (!inited) {
			LogUtil.w(LOG_TAG, "PptvVasAgent need invoke onInit");
		}
	}
	
	/**
	 * One "key:value" pair per line, ending with \r\n, logged at the end of init.
	 */
	public static String toSdkDebugInfoString() {
		StringBuilder sb = new StringBuilder();
        sb.append("version:V6.0.0.170110_Release\r\n");
        sb.append("PayDebug:" + PayUtil.isPayDebug() + "\r\n");
        sb.append("TEST:" + false + "\r\n");
        sb.append("CID:" + CfgUtil.getCid() + "\r\n");
        sb.append("CCID:" + CfgUtil.getCCid() + "\r\n");
        sb.append("UMENG_APPKEY:" + UmengUtil.getAppKey() + "\r\n");
        sb.append("UMENG_CHANNEL:" + UmengUtil.getChannel() + "\r\n");
        sb.append("useUmeng:" + UmengUtil.mUsed + "\r\n");
        sb.append("uuid:" + uuid + "\r\n");
        return sb.toString();
	}

	/**
	 * The PayDebug line is added only when pay debug is on.
	 */
	public static String toSdkInfoString() {
        String s = "VV6.0.0.170110_Release\r\n";
        if (PayUtil.isPayDebug()) {
            s += "PayDebug:" + PayUtil.isPayDebug() + "\r\n";
        }
        return s;
	}

	public static void showFloatingView(Activity act) {
		// Once switch state came from the network, a view is created only if none exists and the
		// window flag allows it; before that, one state request is started and later calls can
		// then create the view.
		if (SwitchUtil.ifFromNet()) {
			if (!FloatingViewController.isHomeViewCreate() && SwitchUtil.getWinShow()) {
				PptvVasAgent.floatingViewController = new FloatingViewController(act);
			}
		} else {
			if (!switchStateRequested) {
				new GetSwitchStateAsync(act).execute();
				switchStateRequested = true;
			}
		}
	}
	
	/**
	 * Guards the case where no view was ever created.
	 */
	public static void releseFloatViewWindow() {
		if (PptvVasAgent.floatingViewController != null) {
			PptvVasAgent.floatingViewController.releaseWindow();
		}
	}

	/**
	 * 游戏进入游戏后需要发送统计，用Current统计，itype为156
	 */
	public static void statisticEnterGame(Context context) {
		CurrentStatisticAsyn.reportStatistic(context, 156, null, null, null);
		// Records that the statistic was sent; init sets it back to false.
		DebugShellCfg.sendEnterGameStatistic = true;
	}

	/**
	 * 游戏创建角色进入游戏后需要发送统计，用Current统计，itype为111 
	 */
	public static void statisticCreateRole(Context context) {
		CurrentStatisticAsyn.reportStatistic(context, 111, null, null, null);
		DebugShellCfg.sendCreateRoleStatistic = true;
	}

}
