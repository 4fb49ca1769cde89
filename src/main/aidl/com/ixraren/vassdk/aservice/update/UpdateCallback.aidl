package com.ixraren.vassdk.aservice.update;

import com.ixraren.vassdk.aservice.update.ADownloadInfo;

interface UpdateCallback {
    boolean isHideLoading();
    void startUpdate(String packageName, String activityName, in ADownloadInfo info);
    void onUpdateCancel();
    void onUpdateResult(int updateState);
}
