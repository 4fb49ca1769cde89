package com.ixraren.vassdk.aservice.exit;

interface ExitCallback {
    boolean isHideLoading();
    void startExit(String packageName, String className);
    void onExit();
    void onContinue();
}
