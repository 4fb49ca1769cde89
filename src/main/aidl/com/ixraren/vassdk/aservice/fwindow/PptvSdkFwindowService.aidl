package com.ixraren.vassdk.aservice.fwindow;

import com.ixraren.vassdk.aservice.fwindow.FwindowCallback;

interface PptvSdkFwindowService {
    void unregisterCallback(FwindowCallback callback);
    void startFwidnow();
    void stopFwindow();
}
