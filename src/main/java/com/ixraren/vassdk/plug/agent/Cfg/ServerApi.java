/*
 * Asks the plug-in update endpoint about the current version and turns its JSON reply into a
 * PlugUpdateInfo. The version goes out as a query bundle through HttpUtils. The reply must hold a
 * top-level "status" of 1 and a nested "result" object. A failed request, unparsable JSON or any
 * other status gives null instead of an object.
 */
package com.ixraren.vassdk.plug.agent.Cfg;

import android.os.Bundle;

import com.ixraren.vassdk.plug.model.PlugUpdateInfo;
import com.ixraren.android.vas.common.util.HttpUtils;
import com.ixraren.vassdk.plug.utils.Logs;

import org.json.JSONObject;

/**
 * 
 * 服务器API集合
 *
 */
public class ServerApi {

    //插件更新服务器地址
    public static String PLUG_UPDATE_URL = "https://sdk.example/open_api/sdk/update.php";
    
    /**
     * 获取插件更新信息
     * @param ver 当前版本
     * @return 更新信息，失败时返回null
     */
    public static PlugUpdateInfo getUpdateInfo(String ver) {
        // The object is built before the request but reaches the caller only on the success path;
        // every other path returns null.
        PlugUpdateInfo info = new PlugUpdateInfo();
        Bundle params = new Bundle();
        params.putString("ver", ver);
        try {
            // A network or parse exception here, or in the JSON reads below, goes to the catch
            // block, which logs it and returns null.
            String response = HttpUtils.httpGetWithBundle(PLUG_UPDATE_URL, params);
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when "status" is missing, so that case is caught and yields null, like
            // any status other than 1.
            if (jsonObject.getInt("status") == 1) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                info.setTitle(resultObject.optString("title"));
                info.setContent(resultObject.optString("content"));
                info.setVersionCode(resultObject.optString("ver"));
                info.setUpdateUrl(resultObject.optString("url"));
                info.setUpdateTime(resultObject.optString("install_tm"));
                // The force flag comes from the nested result's own "status", not the top-level
                // one; optInt gives 0 and optString gives "" for absent fields.
                info.setForceUpdate(resultObject.optInt("status"));
            } else {
                return null;
            }
        } catch (Exception e) {
            Logs.error(e.toString());
            return null;
        }
        return info;
    }

}
