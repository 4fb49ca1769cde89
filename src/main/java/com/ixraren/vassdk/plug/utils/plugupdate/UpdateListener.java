/*
 * Receives one of three update-check outcomes: no update needed, an update with its details, or a
 * failed query.
 */
package com.ixraren.vassdk.plug.utils.plugupdate;

import com.ixraren.vassdk.plug.model.PlugUpdateInfo;

public interface UpdateListener {

    /**
     * 不需要升级
     */
    void notNeedUpdate();

    /**
     * 需要升级
     * @param plugUpdateInfo
     */
    void needUpdate(PlugUpdateInfo plugUpdateInfo);

    /**
     * 查询升级失败
     */
    void fail();

}
