package com.ixraren.vassdk.utils;

/**
 * Receives TimeCountDown callbacks. millisUntilFinished is the remaining time.
 */
public interface TimeCountDown$TimeCountDownListenner
{

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);
}
