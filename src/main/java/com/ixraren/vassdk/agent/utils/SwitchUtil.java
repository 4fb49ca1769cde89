/*
 * Static on/off switches and two URLs that steer registration, login, coin charge, pay-password
 * and window display, plus a list of FloatingBtn entries. setSwitch replaces all twelve switch and
 * URL values in one call, while individual setters change only coinCharge, setPayPwd, guestReg,
 * needIdcardVerify and the two URLs. All state is static, so readers see whatever the latest
 * writer stored.
 */
package com.ixraren.vassdk.agent.utils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.vassdk.model.FloatingBtn;

import java.util.List;

public class SwitchUtil {
    /**
     * Defaults: fromNet, payPopWinShow and guestReg start false; needIdcardVerify, winShow,
     * quickReg, usernameReg, accountLogin, coinCharge and setPayPwd start true.
     */
    private static boolean needIdcardVerify = true;

    /**
     * Has no setter of its own; only setSwitch changes it, and ifFromNet reads it.
     */
    private static boolean fromNet = false;

    private static boolean winShow = true;

    private static boolean payPopWinShow = false;

    private static boolean guestReg = false;

    private static boolean quickReg = true;

    private static boolean usernameReg = true;

    private static boolean accountLogin = true;

    private static boolean coinCharge = true;

    private static boolean setPayPwd = true;

    /**
     * Both URLs start empty; setSwitch or the URL setters store whatever they are given, null
     * included.
     */
    private static String coinChargeUrl = "";

    private static String setPayPwdUrl = "";

    /**
     * Null until setFbtns receives a non-null list; getFbtns returns the stored list itself.
     */
    private static List<FloatingBtn> fbtns = null;

    /**
     * Arguments map in this order: fromNet, winShow, guestReg, quickReg, usernameReg,
     * accountLogin, coinCharge, setPayPwd, needIdcardVerify, coinChargeUrl, setPayPwdUrl,
     * payPopWinShow. needIdcardVerify and payPopWinShow do not follow the field declaration order.
     */
    public static void setSwitch(boolean fromNet, boolean winShow, boolean guestReg, boolean quickReg,
            boolean usernameReg, boolean accountLogin, boolean coinCharge, boolean setPayPwd,
            boolean needIdcardVerify, String coinChargeUrl, String setPayPwdUrl, boolean payPopWinShow) {
        // fbtns is the only static field this method leaves unchanged.
        SwitchUtil.fromNet = fromNet;
        SwitchUtil.winShow = winShow;
        SwitchUtil.guestReg = guestReg;
        SwitchUtil.quickReg = quickReg;
        SwitchUtil.usernameReg = usernameReg;
        SwitchUtil.accountLogin = accountLogin;
        SwitchUtil.coinCharge = coinCharge;
        SwitchUtil.setPayPwd = setPayPwd;
        SwitchUtil.needIdcardVerify = needIdcardVerify;
        SwitchUtil.coinChargeUrl = coinChargeUrl;
        SwitchUtil.setPayPwdUrl = setPayPwdUrl;
        SwitchUtil.payPopWinShow = payPopWinShow;
    }

    public static void setFbtns(List<FloatingBtn> btns) {
        // A null argument is ignored and the list stored before is kept; a non-null list is stored
        // by reference, so later changes the caller makes to it show through getFbtns.
        if (btns != null) {
            fbtns = btns;
            for (int i = 0; i < fbtns.size(); i++) {
                // Logs each button's getInfo text, one line per entry, so an empty list logs
                // nothing.
                LogUtil.i("swtichUtil", fbtns.get(i).getInfo());
            }
        }
    }

    public static List<FloatingBtn> getFbtns() {
        return fbtns;
    }

    public static boolean isCoinCharge() {
        return coinCharge;
    }

    public static void setCoinCharge(boolean coinCharge) {
        SwitchUtil.coinCharge = coinCharge;
    }

    public static boolean isSetPayPwd() {
        return setPayPwd;
    }

    public static void setSetPayPwd(boolean setPayPwd) {
        SwitchUtil.setPayPwd = setPayPwd;
    }

    public static String getState() {
        // Covers only the first eight setSwitch arguments; needIdcardVerify, payPopWinShow and
        // both URLs are left out.
        return "getFromNet=" + fromNet + " winShow=" + winShow + " guestReg=" + guestReg + " quickReg=" + quickReg
                + " usernameReg=" + usernameReg + " accountLogin=" + accountLogin + "coinCharge=" + coinCharge
                + "setPayPwd=" + setPayPwd;
    }

    public static String getCoinChargeUrl() {
        return coinChargeUrl;
    }

    public static void setCoinChargeUrl(String coinChargeUrl) {
        SwitchUtil.coinChargeUrl = coinChargeUrl;
    }

    public static String getSetPayPwdUrl() {
        return setPayPwdUrl;
    }

    public static void setSetPayPwdUrl(String setPayPwdUrl) {
        SwitchUtil.setPayPwdUrl = setPayPwdUrl;
    }

    public static boolean ifFromNet() {
        return fromNet;
    }

    public static boolean getWinShow() {
        return winShow;
    }

    public static boolean getPayPopWinShow() {
        return payPopWinShow;
    }

    /**
     * guestReg is one of the few flags that can change outside setSwitch.
     */
    public static void setGuestReg(boolean b) {
        guestReg = b;
    }

    public static boolean getGuestReg() {
        return guestReg;
    }

    public static boolean getQuickReg() {
        return quickReg;
    }

    public static boolean getUsernameReg() {
        return usernameReg;
    }

    public static boolean getAccountLogin() {
        return accountLogin;
    }

    public static boolean getNeedIdcardVerify() {
        return needIdcardVerify;
    }

    public static void setNeedIdcardVerify(boolean needIdcardVerify) {
        SwitchUtil.needIdcardVerify = needIdcardVerify;
    }
}
