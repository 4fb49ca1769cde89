/*
 * Holds the fixed numeric event codes and string event names used for statistics reporting, with
 * no methods or state. Callers pass a code together with one or two names. The abandon-payment
 * dialog in ViewUtil, for example, passes eventCode137 or eventCode138 with payOut and payChannel
 * to CurrentStatisticAsyn. Every field is a public static final int or String literal, so the
 * compiler copies its value into each caller, and a changed value only takes effect in callers
 * that are recompiled.
 */
package com.ixraren.vassdk.utils;

public class StatisticsUtil {

	// 数据统计相关

	public static final int eventCode100 = 100;
	/**
	 * What gets reported is the literal on the right. Renaming a field leaves reports unchanged,
	 * while editing the literal changes the name that is sent.
	 */
	public static final String usrIdx = "usr_idx"; // 帐号首页
	public static final String usrLogin = "usr_login"; // 帐号登录
	public static final String usrSetPhone = "usr_set_phone"; // 帐号设置绑定手机号
	public static final String usrSetRephone = "usr_set_rephone"; // 帐号设置换绑手机号
	public static final String usrSetPwd = "usr_set_pwd"; // 帐号设置修改密码
	public static final String usrSetIdx = "usr_set_idx"; // 帐号设置首页
	public static final int eventCode102 = 102;
	public static final String regIdx = "reg_idx"; // 注册页
	public static final String regBind = "reg_bind"; // 注册绑定
	
	public static final String quit = "quit"; // 退出登录
	public static final String passwdNoSafety = "passwd_no_safety"; // 密码不安全

	public static final int eventCode109 = 109;
	public static final int eventCode111 = 111;

	public static final int eventCode114 = 114;
	public static final int eventCode115 = 115;

	public static final String giftTips = "gift_tips"; // 礼物提示
	public static final String giftList = "gift_list"; // 礼物列表
	public static final String giftUsage = "gift_usage"; // 点击使用礼物
	public static final String giftSuc = "gift_suc"; // 礼物使用成功
	/**
	 * voucherList and vocharList further down hold different strings, so they are reported as two
	 * distinct names and cannot stand in for each other.
	 */
	public static final String voucherList = "voucher_list"; // 兑换卷列表
	public static final String vipPrivilege = "vip_privilege"; // vip特权
	public static final String toGame="to_game"; //进入游戏
	public static final String outGame="out_game"; //退出游戏
	public static final int eventCode117 = 117;
	public static final int eventCode118 = 118;
	public static final int eventCode119= 119;
	public static final int eventCode120 = 120;
	public static final int eventCode121 = 121;
	public static final int eventCode122 = 122;
	public static final int eventCode123 = 123;
	public static final int eventCode124 = 124;
	public static final int eventCode125 = 125;
	public static final int eventCode126 = 126;
	public static final int eventCode127 = 127;
	public static final int eventCode128 = 128;

	public static final int eventCode129 = 129;
	public static final int eventCode130 = 130;

	public static final int eventCode131= 131;
	public static final int eventCode132 = 132;
	public static final int eventCode133 = 133;
	public static final int eventCode134 = 134;
	public static final int eventCode135 = 135;
	public static final int eventCode136 = 136;

	/**
	 * ViewUtil.showAbandonPaymentDialog uses these two codes: 137 when the dialog's right button
	 * is pressed, and 138 when the left button has finished the activity.
	 */
	public static final int eventCode137 = 137;
	public static final int eventCode138 = 138;
	public static final int eventCode139 = 139;
	public static final int eventCode140 = 140;
	public static final int eventCode141 = 141;
	public static final int eventCode143 = 143;

	public static final int eventCode144 = 144;
	public static final int eventCode145 = 145;
	public static final int eventCode146 = 146;

	/**
	 * Sent as the last name argument, after payOut, by both buttons of the abandon-payment dialog.
	 */
	public static final String payChannel = "pay_channel"; // 选择支付

	public static final int eventCode156 = 156;
	public static final int eventCode157 = 157;
	public static final int eventCode159 = 159;

	public static final String welcomeNotice = "welcome_notice"; // 欢迎公告
	public static final String feedbackIdx = "feedback_idx"; // 反馈页
	public static final String vocharList = "vochar_list"; // 兑换卷界面
	public static final String welcomeSlideIdx = "welcome_slide_idx"; // 欢迎滑动页
	public static final String floatingIdx = "floating_idx"; // 悬浮窗首页
	public static final String payOrders = "pay_orders"; // 支付下单
	public static final String gBlanceIdx = "g_blance_idx"; // 余额首页
	public static final String changeAccount = "change_account"; // 切换帐号

	public static final String payFailed = "pay_failed"; // 支付失败
	// 支付成功
	public static final String paySuc = "pay_suc";

	public static final int eventCode186 = 186;

	public static final int eventCode188 = 188;

	public static final int eventCode189 = 189;

	public static final String passwdUsername = "passwd_username"; // 修改密码-帐号输入
	public static final String regUsername = "reg_username"; // 注册-帐号输入


	public static final String payCard = "pay_card"; // 充值卡

	public static final String payAmount = "pay_amount"; // 支付金额

	public static final String payOut = "pay_out"; // 退出支付

	public static final String regPhone = "reg_phone"; // 注册-手机号
	public static final String guestIdx = "guest_idx"; // 游客模式首页
	public static final String guestTips = "guest_tips"; // 游客提示
}
