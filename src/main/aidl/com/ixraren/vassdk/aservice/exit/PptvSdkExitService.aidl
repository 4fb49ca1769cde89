package com.ixraren.vassdk.aservice.exit;

import com.ixraren.vassdk.aservice.exit.ExitCallback;

interface PptvSdkExitService {
    void registerCallback(ExitCallback callback);
    void unregisterCallback(ExitCallback callback);
    void toExit();
}
