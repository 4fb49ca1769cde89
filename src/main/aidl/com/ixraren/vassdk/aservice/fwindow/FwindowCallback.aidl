package com.ixraren.vassdk.aservice.fwindow;

interface FwindowCallback {
    boolean isHideLoading();
    void start(String packageName, String className);
    void stop(String packageName, String className);
}
