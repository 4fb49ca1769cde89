/*
 * Maps the current user's VIP level string, read through AccountUtils and logged, to the name of a
 * badge drawable resource. Levels 1 to 5 share the lowest badge, 6 to 10 map to vip1 through vip5,
 * and 11 to 21 map to svip1 through svip11.
 */
package com.ixraren.vassdk.utils;

import com.ixraren.android.vas.common.util.LogUtil;

public class VipLevelImgUtil {
    private static final String logTag = "pptv-vas-sdk-VipLevelImgUtil";

    /**
     * 获取VIP等级角标
     */
    public static String getVipLevelIconName() {

        String vipLevel = AccountUtils.getUserVipLevel();
        LogUtil.i(logTag, "vipLevel = " + vipLevel);

        // The literal is the receiver of equalsIgnoreCase, so a null level simply matches nothing
        // and needs no check. Only exact digit strings match: " 7" or "07" fall through to the
        // lowest badge.
        if ("1".equalsIgnoreCase(vipLevel) || "2".equalsIgnoreCase(vipLevel)
                || "3".equalsIgnoreCase(vipLevel) || "4".equalsIgnoreCase(vipLevel)
                || "5".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_vip0";
        }
        else if ("6".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_vip1";
        } else if ("7".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_vip2";
        } else if ("8".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_vip3";
        } else if ("9".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_vip4";
        } else if ("10".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_vip5";
        } else if ("11".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip1";
        } else if ("12".equalsIgnoreCase(vipLevel)) {
            // Each step adds one, so "13" gives svip3 and "21" gives svip11.
            return "pptvvas5_icon_svip2";
        } else if ("13".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip3";
        } else if ("14".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip4";
        } else if ("15".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip5";
        } else if ("16".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip6";
        } else if ("17".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip7";
        } else if ("18".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip8";
        } else if ("19".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip9";
        } else if ("20".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip10";
        } else if ("21".equalsIgnoreCase(vipLevel)) {
            return "pptvvas5_icon_svip11";
        } else {
            // Unknown, null, zero or out-of-range levels get the same badge as levels 1 to 5.
            return "pptvvas5_icon_vip0";
        }
    }
}
