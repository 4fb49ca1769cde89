/*
 * Keeps the signed-in account's data as static state, backed by the default SharedPreferences of
 * the context passed to setContext. Most setters update an in-memory field and commit the value at
 * once. Most getters return the field and reload it from preferences while it still holds its
 * empty marker, "" or -1. When CfgUtil's gid matches OLD_SDK_GID, reads of a few keys fall back to
 * legacy key names. It also keeps a most-recent-first list of past logins, stores the password
 * encrypted with an index saved beside it, and maps account and password input to status codes and
 * messages.
 */
package com.ixraren.vassdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.android.vas.common.util.SharedPrefUtil;
import com.ixraren.android.vas.common.util.ThreeDESUtil;
import com.ixraren.vassdk.agent.utils.CfgUtil;
import com.ixraren.vassdk.model.UserResult;
import com.ixraren.vassdk.model.UsrLoginInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is not thread safe!
 */
public class AccountUtils {
	private static final String TAG = "pptv-vas-sdk-AccountUtils";

	/**
	 * These two fields and the game* fields below live only in memory. Their setters persist
	 * nothing, so the values are gone when the process ends.
	 */
	private static String userPwd = "";
	private static String userCtype = "";

	public static String getUserCtype() {
		return userCtype;
	}

	public static void setUserCtype(String userCtype) {
		AccountUtils.userCtype = userCtype;
	}

	public static int getGameUserId() {
		return gameUserId;
	}

	public static void setGameUserId(int gameUserId) {
		AccountUtils.gameUserId = gameUserId;
	}

	public static String getUserPwd() {
		return userPwd;
	}

	public static void setUserPwd(String userPwd) {
		AccountUtils.userPwd = userPwd;
	}

	/**
	 * Resolved once when the class loads. This class only checks that the file exists and deletes
	 * it in clearUserInfo.
	 */
	private static final String userInfoFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/ppvas/uinfo/uinfo";

	public static boolean isUserInfoFileExits() {
		return new File(userInfoFilePath).exists();
	}

	/**
	 * Reads the preference directly rather than through getBooleanPref, so a missing key gives
	 * false instead of true. If the read throws, for instance because the key holds another type,
	 * the key is deleted and false is returned.
	 */
	public static boolean getNetSwitch() {
		try {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
			return sp.getBoolean(NET_SWITCH_KEY, false);
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			removePref(appContext, NET_SWITCH_KEY);
		}

		return false;
	}

	public static void setNetSwitch(boolean netSwitch) {
		putBooleanPref(AccountUtils.appContext, NET_SWITCH_KEY, netSwitch);
	}

	/**
	 * When CfgUtil.getGid() equals this, ignoring case, the getters also look under the OLD_* key
	 * names while the current key is absent. Writes always use the current names.
	 */
	private static final String OLD_SDK_GID = "fytx";
	private static final String FIRST_LOGIN_KEY = "KEY_FIRSTLOGIN";
	private static final String OLD_FIRST_LOGIN_KEY = "firstLogin";
	private static final String LOGIN_NAME_KEY = "KEY_LOGINNAME";
	private static final String USER_NAME_KEY = "KEY_USERNAME";
	private static final String OLD_USER_NAME_KEY = "username";
	private static final String PASSWORD_KEY = "KEY_PASSWORD";
	private static final String OLD_PASSWORD_KEY = "password";
	private static final String BIND_ID_KEY = "KEY_BINDID";
	private static final String SHOW_NAME_KEY = "KEY_SHOWNAME";
	private static final String BIND_NAME_KEY = "KEY_BINDNAME";
	private static final String SESSION_ID_KEY = "KEY_SESSION_ID";
	private static final String USER_ID_KEY = "KEY_USERID";
	private static final String OLD_USER_ID_KEY = "userid";
	private static final String SUNSHINE_KEY = "KEY_SUNSHINE";
	private static final String PHONE_NUM_KEY = "KEY_PHONENUM";
	/**
	 * Upper bound on the recent-login list; addUsrLoginInfo drops the entry past this size.
	 */
	private static final int MAX_LOGIN_INFOS = 4;
	private static final String VIP_LEVEL_KEY = "KEY_VIPLEVEL";

	private static final String IS_REGIST_ACCOUNT_KEY = "KEY_IS_REGIST_ACCOUNT";
	private static final String OLD_IS_REGIST_ACCOUNT_KEY = "isRegistAccount";
	private static final String FLAG_FST_LAUNCH_KEY = "KEY_FLAG_FSTLAUNCH";
	private static final String LAUNCH_COUNT_KEY = "KEY_LAUNCH_COUNT";
	private static final String SMILE_KEY = "KEY_SMILE";
	public static final String NET_SWITCH_KEY = "KEY_NETSWITCH";

	/**
	 * Several codes share a value: STATUS_VALID and STATUS_UNKNOWN are both 0, and
	 * STATUS_ALL_NUMBER and STATUS_NUMERIC_ONLY are both 1. Each pair is therefore a single case
	 * to a switch or an equality test.
	 */
	public static final int STATUS_VALID = 0;
	public static final int STATUS_ALL_NUMBER = 1;
	public static final int STATUS_UNKNOWN = 0x0000;
	public static final int STATUS_NUMERIC_ONLY = 0x0001;
	public static final int STATUS_UNDERLINE_EDGE = 0x0002;
	public static final int STATUS_ILLEGAL_CHARS = 0x0003;
	public static final int STATUS_SHORT_PASSWORD = 0x0004;
	public static final int STATUS_LONG_PASSWORD = 0x000A;
	public static final int STATUS_PASSWORD_EQUALS_ACCOUNT = 0x0005;
	public static final int STATUS_SHORT_ACCOUNT = 0x0006;
	public static final int STATUS_LONG_ACCOUNT = 0x000B;
	public static final int STATUS_RESERVED = 0x0007;
	public static final int STATUS_HAS_SPACE = 0x0008;
	public static final int STATUS_DIGIT_FIRST = 0x0009;

	/**
	 * Set only through setContext; every preference helper reads and writes through it.
	 */
	private static Context appContext;
	/**
	 * Cache of past logins, most recent first. It is loaded lazily from SUNSHINE_KEY and written
	 * back as one Base64 string after each change.
	 */
	private static List<UsrLoginInfo> usrLoginInfos;
	
	private static String gameUserName = null;
	private static String gamePwd = null;
	private static String gameType = null;

	/**
	 * -1 until set; like the other game* fields it is never persisted.
	 */
	private static int gameUserId = -1;

	public static String getGameUserName() {
		return gameUserName;
	}

	public static void setGameUserName(String gameUserName) {
		AccountUtils.gameUserName = gameUserName;
	}

	public static String getGamePwd() {
		return gamePwd;
	}

	public static void setGamePwd(String gamePwd) {
		AccountUtils.gamePwd = gamePwd;
	}

	public static String getGameType() {
		return gameType;
	}

	public static void setGameType(String gameType) {
		AccountUtils.gameType = gameType;
	}

	/**
	 * Decodes the stored Base64 string only while the cache is null. If decoding throws or yields
	 * null, an empty list is cached instead and the preference is not read again. The cached list
	 * itself is returned, so changes made through it are not stored until another method here
	 * saves.
	 */
	public static List<UsrLoginInfo> getUsrLoginInfos() {
		if(usrLoginInfos == null){
			String str = getStringPref(appContext, SUNSHINE_KEY);
			try {
				usrLoginInfos = (List<UsrLoginInfo>) SharedPrefUtil.Base64ToObject(str);
			} catch (Exception e) {
				LogUtil.w(TAG, e);
			}
		}
		if(usrLoginInfos == null){
			usrLoginInfos = new ArrayList<>();
		}
		return usrLoginInfos;
	}

	/**
	 * Keeps the caller's list as the cache and persists it at once.
	 */
	public static void setUsrLoginInfos(List<UsrLoginInfo> usrLoginInfos) {
		AccountUtils.usrLoginInfos = usrLoginInfos;
		saveUsrLoginInfos();
	}
	
	/**
	 * List.remove relies on UsrLoginInfo.equals and drops only the first matching entry.
	 */
	public static void removeUsrLoginInfo(UsrLoginInfo info){
		if(usrLoginInfos == null){
			usrLoginInfos = getUsrLoginInfos();
		}
		usrLoginInfos.remove(info);
		saveUsrLoginInfos();
	}
	
	/**
	 * If serialization throws, the empty string is written, which overwrites whatever list was
	 * stored.
	 */
	private static void saveUsrLoginInfos(){
		String usrLoginInfosStr = "";
		try {
			usrLoginInfosStr = SharedPrefUtil.ObjectToBase64(usrLoginInfos);
		} catch (IOException e) {
			LogUtil.e(TAG,e);
		}
		putStringPref(appContext,SUNSHINE_KEY, usrLoginInfosStr);
	}
	
	/**
	 * Moves an existing equal entry to the front instead of duplicating it, then trims to
	 * MAX_LOGIN_INFOS. Example: [A,B,C,D] plus B becomes [B,A,C,D]. [A,B,C,D] plus E becomes
	 * [E,A,B,C,D]; the size 5 exceeds 4, so index 4 (D) is removed, leaving [E,A,B,C].
	 */
	public static void addUsrLoginInfo(UsrLoginInfo info){
		if(usrLoginInfos == null){
			usrLoginInfos = getUsrLoginInfos();
		}
		if(usrLoginInfos.contains(info)){
			int tempIndex = usrLoginInfos.indexOf(info);
			usrLoginInfos.remove(tempIndex);
		}
		usrLoginInfos.add(0,info);
		if(usrLoginInfos.size() > MAX_LOGIN_INFOS){
			usrLoginInfos.remove(MAX_LOGIN_INFOS);
		}
		saveUsrLoginInfos();
	}
	
	/**
	 * commit writes synchronously on the calling thread. Failures are only logged, so callers
	 * continue either way.
	 */
	private static void removePref(Context context, String key){
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if (pref != null) {
				SharedPreferences.Editor editor = pref.edit();
				editor.remove(key);
				editor.commit();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
	}
	
	private static boolean isOldSdk(){
		return CfgUtil.getGid().equalsIgnoreCase(OLD_SDK_GID);
	}
	
	/**
	 * Returns true both for a missing key and after a failed read. For FIRST_LOGIN_KEY on the old
	 * SDK, the legacy key answers only while the current key has never been written.
	 */
	private static boolean getBooleanPref(Context context, String key) {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			
			if(isOldSdk() && key.equals(FIRST_LOGIN_KEY) && !pref.contains(FIRST_LOGIN_KEY)){
				if(pref.contains(OLD_FIRST_LOGIN_KEY)){
					return pref.getBoolean(OLD_FIRST_LOGIN_KEY, true);
				}
			}
			return pref.getBoolean(key, true);
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			//remove错误的设置数据
			removePref(context, key);
		}
		return true;
	}
	
	private static void putBooleanPref(Context context, String key, boolean value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			//remove错误的设置数据
			removePref(context, key);
		}
	}

	private static void putIntPref(Context context, String key, int value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			//remove错误的设置数据
			removePref(context, key);
		}
	}

	/**
	 * -1 means missing or unreadable. On the old SDK, the legacy user id is returned as stored
	 * when USER_ID_KEY is absent.
	 */
	private static int getIntPref(Context context, String key) {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			if(isOldSdk() && key.equals(IS_REGIST_ACCOUNT_KEY) && !pref.contains(IS_REGIST_ACCOUNT_KEY)){
				if(pref.contains(OLD_IS_REGIST_ACCOUNT_KEY)){
					int temp = pref.getInt(OLD_IS_REGIST_ACCOUNT_KEY, -1);
					// The legacy account-type value is inverted: a stored 0 reads as 1 and a
					// stored 1 as 0, while other values such as -1 pass through unchanged.
					if(temp == 0){
						return 1;
					}else if(temp == 1){
						return 0;
					}
					return temp;
				}
			}
			if(isOldSdk() && key.equals(USER_ID_KEY) && !pref.contains(USER_ID_KEY)){
				if(pref.contains(OLD_USER_ID_KEY)){
					return pref.getInt(OLD_USER_ID_KEY, -1);
				}
			}
			return pref.getInt(key, -1);
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			//remove错误的设置数据
			removePref(context, key);
		}
		return -1;
	}

	/**
	 * Under the SharedPreferences.Editor contract a null value removes the key, so setters given
	 * null clear the stored entry.
	 */
	private static void putStringPref(Context context, String key, String value) {
		try {
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(context).edit();
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			//remove错误的设置数据
			removePref(context, key);
		}

	}

	/**
	 * A missing key yields "", but a failed read yields null, so callers test with
	 * TextUtils.isEmpty. On the old SDK, username and password fall back to their legacy keys
	 * while the current ones are absent.
	 */
	private static String getStringPref(Context context, String key) {
		try {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			if(isOldSdk() && key.equals(USER_NAME_KEY) && !pref.contains(USER_NAME_KEY)){
				if(pref.contains(OLD_USER_NAME_KEY)){
					return pref.getString(OLD_USER_NAME_KEY, "");
				}
			}
			if(isOldSdk() && key.equals(PASSWORD_KEY) && !pref.contains(PASSWORD_KEY)){
				if(pref.contains(OLD_PASSWORD_KEY)){
					return pref.getString(OLD_PASSWORD_KEY, "");
				}
			}
			return pref.getString(key, "");
		} catch (Exception e) {
			LogUtil.w(TAG, e);
			//remove错误的设置数据
			removePref(context, key);
		}
		
		return null;
	}

	/**
	 * Ignores both arguments and always returns STATUS_VALID; the field-by-field checks are in
	 * validateAccount.
	 */
	public static int getPasswordStatus(String account, String password) {
		return STATUS_VALID;
	}

	/**
	 * The stored phone value is either a bare number or name&number. A bare non-empty value counts
	 * as bound. Otherwise the number part must not be the text null, and the name part must equal
	 * getUserName(). With user name u1, "u1&555" is bound, while "u2&555" and "u1&null" are not.
	 */
	public static boolean isUserBindPhone() {
		if (!TextUtils.isEmpty(getUserPhoneNum())) {
			if (!getUserPhoneNum().contains("&")) {
				return true;
			}
			String[] sourceStrArray = getUserPhoneNum().split("&");
			if (TextUtils.isEmpty(getUserPhoneNum())
					|| sourceStrArray[1].equals("null")) {
				return false;
			}
			LogUtil.i(TAG, getUserPhoneNum()+"_"+getUserName());
			if (!TextUtils.equals(sourceStrArray[0], getUserName())) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Parses the same formats as isUserBindPhone but returns the number. A bare value is returned
	 * whole, "u1&555" gives 555 only while getUserName() is u1, and every rejected case gives
	 * null.
	 */
	public static String getUserPhone() {
		if (TextUtils.isEmpty(getUserPhoneNum())) {
			return null;
		}
		if (!getUserPhoneNum().contains("&")) {
			return getUserPhoneNum();
		}
		String[] sourceStrArray = getUserPhoneNum().split("&");
		if (sourceStrArray[1].equals("null")) {
			return null;
		}
		LogUtil.i(TAG, getUserPhoneNum()+"_"+getUserName());
		if (!TextUtils.equals(sourceStrArray[0], getUserName())) {
			return null;
		}
		return sourceStrArray[1];

	}

	/**
	 * Checks run in a fixed order and the first failing one decides the result; for example, a
	 * space in the password is reported before any account problem. Accounts must be 6 to 20
	 * letters, digits or underscores, not all digits, with no underscore at either end. Passwords
	 * must be 6 to 14 characters and differ from the account. Trace: account "abc_12" with
	 * password "abc_12" passes every account check and the password lengths, then returns
	 * STATUS_PASSWORD_EQUALS_ACCOUNT.
	 */
	public static int validateAccount(String account, String password) {
		if (password.contains(" ")) {
			return AccountUtils.STATUS_HAS_SPACE;
		}
		if (TextUtils.isDigitsOnly(account)) {
			return AccountUtils.STATUS_ALL_NUMBER;
		}
		if (TextUtils.isEmpty(account)) {
			return AccountUtils.STATUS_SHORT_ACCOUNT;
		}
		if (TextUtils.isEmpty(password)) {
			return AccountUtils.STATUS_SHORT_PASSWORD;
		}

		if (account.charAt(0) == '_' || account.charAt(account.length() - 1) == '_') {
			return AccountUtils.STATUS_UNDERLINE_EDGE;
		}
		if (!account.matches("[a-zA-Z_0-9]+")) {
			return AccountUtils.STATUS_ILLEGAL_CHARS;
		}
		// The pattern is tested on the first character alone, so it matches a leading 1 to 9; a
		// leading 0 moves on to the length checks.
		if(String.valueOf(account.subSequence(0, 1)).matches("^[1-9]d*$")){
			return AccountUtils.STATUS_DIGIT_FIRST;
		}
		if (account.length() < 6){
			return AccountUtils.STATUS_SHORT_ACCOUNT;
		}
		if(account.length() > 20){
			return AccountUtils.STATUS_LONG_ACCOUNT;
		}
		
		if (password.length() < 6) {
			return AccountUtils.STATUS_SHORT_PASSWORD;
		}
		if (password.length() > 14) {
			return AccountUtils.STATUS_LONG_PASSWORD;
		}
		if (password.equals(account)) {
			return AccountUtils.STATUS_PASSWORD_EQUALS_ACCOUNT;
		}
		return AccountUtils.STATUS_VALID;
	}

	/**
	 * Maps a status code to a string resource looked up by name through RUtil. Codes without a
	 * case, including STATUS_VALID and STATUS_RESERVED, are logged and give an empty string.
	 */
	public static String getStatusMessage(Activity activity,int status) {
		String message = "";
		switch (status) {
		case AccountUtils.STATUS_UNDERLINE_EDGE:
			message += RUtil.getString(activity,"pptvvas_begin_end_with_underline");
			break;
		case AccountUtils.STATUS_ILLEGAL_CHARS:
			message += RUtil.getString(activity,"pptvvas_star_quota_space");
			break;
		case AccountUtils.STATUS_ALL_NUMBER:
			message += RUtil.getString(activity,"pptvvas_all_number");
			break;
		case AccountUtils.STATUS_SHORT_ACCOUNT:
			message += RUtil.getString(activity,"pptvvas_short_length_account");
			break;
		case AccountUtils.STATUS_SHORT_PASSWORD:
			message += RUtil.getString(activity,"pptvvas_short_length_password");
			break;
		case AccountUtils.STATUS_LONG_ACCOUNT:
			message += RUtil.getString(activity,"pptvvas_long_length_account");
			break;
		case AccountUtils.STATUS_LONG_PASSWORD:
			message += RUtil.getString(activity,"pptvvas_long_length_password");
			break;
		case AccountUtils.STATUS_HAS_SPACE:
			message += RUtil.getString(activity,"pptvvas_have_space");
			break;
		case AccountUtils.STATUS_PASSWORD_EQUALS_ACCOUNT:
			message += RUtil.getString(activity,"pptvvas_account_equal_password");
			break;
		case AccountUtils.STATUS_DIGIT_FIRST:
			message += RUtil.getString(activity,"pptvvas_digit_first");
			break;
		default:
			LogUtil.w(TAG, "status:"+status);
			break;
		}

		return message;
	}
	/**
	 * Routes every field through its setter, so each one is both cached and committed, and the
	 * password is stored encrypted. getLoginId feeds the user id. The UserResult itself is not
	 * kept as the login result.
	 */
	public static void applyUserResult(UserResult result) {
		setUserName(result.getUsername());
		setPassWord(result.getPassword());
		setBindName(result.getBindName());
		setBindId(result.getBindId());
		setSessionId(result.getSessionId());
		setUserId(result.getLoginId());
		setUserPhoneNum(result.getPhoneNum());
		setShowname(result.getShowName());
	}

	/**
	 * Null and -1 go through the setters first so the in-memory caches are reset. Then each key is
	 * removed outright, including SMILE_KEY, which setPassWord(null) leaves in place. The login
	 * name and the recent-login list are kept. One try covers every step, so an exception stops
	 * the remaining ones and is only logged.
	 */
	public static void clearUserInfo() {
		try{
			setUserName(null);
			setPassWord(null);
			setBindName(null);
			setBindId(-1);
			setSessionId(null);
			setUserId(-1);
			setUserPhoneNum(null);
			setShowname(null);
			removePref(appContext, USER_NAME_KEY);
			removePref(appContext, SMILE_KEY);
			removePref(appContext, PASSWORD_KEY);
			removePref(appContext, BIND_NAME_KEY);
			removePref(appContext, BIND_ID_KEY);
			removePref(appContext, SESSION_ID_KEY);
			removePref(appContext, USER_ID_KEY);
			removePref(appContext, PHONE_NUM_KEY);
			removePref(appContext, SHOW_NAME_KEY);
			setLoginResult(null);
			ActivityUtils.deleteFile(new File(userInfoFilePath));
		}catch(Exception e){
			LogUtil.e(TAG, e);
		}
	}

	public static void setUserPhoneNum(String userPhoneNum) {
		putStringPref(appContext, PHONE_NUM_KEY, userPhoneNum);
	}

	/**
	 * Always reads preferences instead of the showName field, and falls back to the user name when
	 * no show name is stored.
	 */
	public static String getShowname() {
		String showName = getStringPref(appContext, SHOW_NAME_KEY);
		if(!TextUtils.isEmpty(showName)){
			return showName;
		}
		return getUserName();
	}

	public static String getUserPhoneNum() {
		return getStringPref(appContext, PHONE_NUM_KEY);
	}

	private static String userName = "";
	private static String showName = "";
	private static String loginName = "";
	private static String passWord = "";
	private static String sessionId = "";
	private static int userId = -1;
	private static String bindName = "";
	private static int bindId = -1;
	private static boolean fstLogin = true;
	private static int accountType = -1;
	private static int smileIndex = -1;
	private static int launchCount = -1;
	private static boolean flagFstLaunch = false;

	/**
	 * An empty or null cache triggers a reload, so with no stored name every call costs a
	 * preference read. The other string getters here follow the same pattern.
	 */
	public static String getUserName() {
		if(TextUtils.isEmpty(userName)){
			userName = getStringPref(appContext, USER_NAME_KEY);
		}
		return userName;
	}
	
	public static String getLoginName() {
		if(TextUtils.isEmpty(loginName)){
			loginName = getStringPref(appContext, LOGIN_NAME_KEY);
		}
		return loginName;
	}
	
	public static void setLoginName(String loginName) {
		AccountUtils.loginName = loginName;
		putStringPref(appContext, LOGIN_NAME_KEY, loginName);
	}

	public static void setUserName(String userName) {
		AccountUtils.userName = userName;
		putStringPref(appContext,USER_NAME_KEY, userName);
	}

	public static void setShowname(String showName) {
		AccountUtils.showName = showName;
		putStringPref(appContext, SHOW_NAME_KEY, showName);
	}

	/**
	 * With no stored index (-1) or no ciphertext, the old SDK returns the stored text as is, which
	 * can be a legacy plain value from OLD_PASSWORD_KEY, and the new SDK returns "". Otherwise the
	 * text is decoded with the stored index, and a decode failure also gives "".
	 */
	public static String getPassWord() {
		if (TextUtils.isEmpty(passWord)) {
			String pwd = getStringPref(appContext, PASSWORD_KEY);
			int index = getIntPref(appContext, SMILE_KEY);
			if (-1 == index || TextUtils.isEmpty(pwd)) {
				if(isOldSdk()){
					passWord = pwd;
				}else{
					passWord = "";
				}
			} else {
				try {
					passWord = ThreeDESUtil.Decode(pwd, index);
				} catch (Exception e) {
					LogUtil.w(TAG, e);
					passWord = "";
				}
			}
		}
		return passWord;
	}

	/**
	 * The memory cache takes the new value before anything is stored. An empty password writes ""
	 * and leaves SMILE_KEY untouched. Otherwise the index is committed before the ciphertext, in
	 * two separate commits. If encoding throws, nothing is written, but the cache still holds the
	 * new password.
	 */
	public static void setPassWord(String passWord) {
		AccountUtils.passWord = passWord;
		int index = ThreeDESUtil.createIndex();

		if (TextUtils.isEmpty(passWord)) {
			putStringPref(appContext, PASSWORD_KEY, "");
			return;
		}

		
		try {
			String pwd = ThreeDESUtil.Encode(passWord, index);
			putIntPref(appContext, SMILE_KEY, index);
			putStringPref(appContext, PASSWORD_KEY, pwd);
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}

	}

	public static String getSessionId() {
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = getStringPref(appContext, SESSION_ID_KEY);
		}
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		AccountUtils.sessionId = sessionId;
		putStringPref(appContext, SESSION_ID_KEY, sessionId);
	}

	/**
	 * -1 doubles as the unloaded marker, so a stored or missing -1 is re-read on every call. The
	 * same holds for getBindId, getAccountType, getIndex and getLaunchCount.
	 */
	public static int getUserId() {
		if(-1 == userId){
			userId = getIntPref(appContext, USER_ID_KEY);
		}
		return userId;
	}

	public static void setUserId(int userId) {
		AccountUtils.userId = userId;
		putIntPref(appContext, USER_ID_KEY, userId);
	}

	public static String getBindName() {
		if(TextUtils.isEmpty(bindName)){
			bindName = getStringPref(appContext, BIND_NAME_KEY);
		}
		
		return bindName;
	}

	public static void setBindName(String bindName) {
		AccountUtils.bindName = bindName;
		putStringPref(AccountUtils.appContext, BIND_NAME_KEY, bindName);
	}

	public static int getBindId() {
		if(-1 == bindId){
			bindId = getIntPref(appContext, BIND_ID_KEY);	
		}
		
		return bindId;
	}

	public static void setBindId(int bindId) {
		AccountUtils.bindId = bindId;
		putIntPref(AccountUtils.appContext, BIND_ID_KEY, bindId);
	}

	/**
	 * Not cached: every call reads preferences, and a missing or unreadable key gives true.
	 */
	public static boolean isFstLogin() {
			fstLogin = getBooleanPref(appContext, FIRST_LOGIN_KEY);
		return fstLogin;
	}

	public static void setFstLogin(boolean fstLogin) {
		AccountUtils.fstLogin = fstLogin;
		putBooleanPref(appContext, FIRST_LOGIN_KEY, fstLogin);
	}

	/**
	 * On the old SDK, a legacy value comes back already inverted by getIntPref.
	 */
	public static int getAccountType() {
		if(-1 == accountType){
			accountType = getIntPref(appContext, IS_REGIST_ACCOUNT_KEY);
		}
		return accountType;
	}

	public static void setAccountType(int accountType) {
		AccountUtils.accountType = accountType;
		putIntPref(appContext, IS_REGIST_ACCOUNT_KEY, accountType);
	}

	/**
	 * Reads the SMILE_KEY index that setPassWord stores next to the encrypted password.
	 */
	public static int getIndex() {
		if(-1 == smileIndex){
			smileIndex = getIntPref(appContext, SMILE_KEY);
		}
		return smileIndex;
	}

	public static void setIndex(int index) {
		smileIndex = index;
		putIntPref(AccountUtils.appContext, SMILE_KEY, index);
	}

	/**
	 * Only the first non-null context is kept and later calls are ignored, so this holds whatever
	 * context was passed first for the life of the process.
	 */
	public static void setContext(Context context) {
		if (AccountUtils.appContext == null) {
			AccountUtils.appContext = context;
		}
	}

	/**
	 * Held only in memory; cleared by clearUserInfo and read by getPptvUsrName and getLoginStatus.
	 */
	private static UserResult s_loginResult;

	public static String getPptvUsrName() {	
		if (s_loginResult == null) {
			LogUtil.w(TAG, "s_loginResult == null in getPptvUsrName");
			return "";
		}
		return s_loginResult.getUsername();
	}

	public static UserResult getLoginResult() {
		return s_loginResult;
	}

	public static void setLoginResult(UserResult loginResult) {
		AccountUtils.s_loginResult = loginResult;
	}

	public static int getLaunchCount() {
		if (-1 == launchCount) {
			launchCount = getIntPref(appContext, LAUNCH_COUNT_KEY);
		}
		return launchCount;
	}

	public static void setLaunchCount(int launchCount) {
		AccountUtils.launchCount = launchCount;
		putIntPref(appContext, LAUNCH_COUNT_KEY, launchCount);
	}

	public static boolean isFlagFstLaunch() {
		flagFstLaunch = getBooleanPref(appContext, FLAG_FST_LAUNCH_KEY);
		return flagFstLaunch;
	}

	public static void setFlagFstLaunch(boolean flagFstLaunch) {
		AccountUtils.flagFstLaunch = flagFstLaunch;
		putBooleanPref(appContext, FLAG_FST_LAUNCH_KEY, flagFstLaunch);
	}

	/**
	 * Returns 0 when there is no result or its status is not 1 (STATUS_ALL_NUMBER), 2 when that
	 * result is a guest login, and 1 otherwise. Example: status 1 with getIsGuest() 1 gives 2.
	 */
	public static int getLoginStatus(){
		UserResult loginResult = AccountUtils.getLoginResult();
		if(loginResult != null && loginResult.getStatus() == STATUS_ALL_NUMBER){
			if(loginResult.getIsGuest() == 1){
				return 2;
			}else{
				return 1;
			}
			
		}else{
			return 0;
		}
	}
	
	public static void setUserVipLevel(String vipLevel){
		LogUtil.d(TAG,"setviplevel = "+vipLevel);
		putStringPref(appContext, VIP_LEVEL_KEY, vipLevel);
	}
	
	/**
	 * Reads the preference twice, once for the log line and once for the return value.
	 */
	public static String getUserVipLevel(){
		LogUtil.d(TAG,"getviplevel = "+getStringPref(appContext,VIP_LEVEL_KEY));
		return getStringPref(appContext, VIP_LEVEL_KEY);
	}
}
