package com.ixraren.vassdk.aservice.update;

import com.ixraren.vassdk.aservice.update.UpdateCallback;

interface PptvSdkUpdateService {
    void registerCallback(UpdateCallback callback);
    void toUpdate(String gid, int versionCode);
}
