/*
 * Shows short toasts and keeps a list of the uptimes at which each is expected to leave the
 * screen, so callers can ask how many are still showing. showToast appends an end time and
 * getToastCount drops the ones that have passed. Both hold the class lock, so the list stays in
 * ascending order.
 */
package com.ixraren.vassdk.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.ixraren.android.vas.common.util.RUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Short toasts that keep count of those still on screen. Toasts show one after another, so each
 * one ends a short duration after the end of the one before it.
 */
public class ToastUtil {

    private static final long SHORT_DURATION = 2000;

    private static final List<Long> toastEnds = new ArrayList<Long>();

    /**
     * Removing passed end times here is what keeps the list short; showToast calls this before it
     * reads the last entry.
     */
    public static synchronized int getToastCount() {
        long now = SystemClock.uptimeMillis();
        Iterator<Long> iter = toastEnds.iterator();
        while (iter.hasNext()) {
            if (iter.next() <= now) {
                iter.remove();
            }
        }
        return toastEnds.size();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        synchronized (ToastUtil.class) {
            long start = SystemClock.uptimeMillis();
            // While a toast is still queued, the new one starts when the last one ends. At uptime
            // 1000, two toasts in a row get end times 3000 and 5000. With none queued, the new one
            // starts now.
            if (getToastCount() > 0) {
                start = toastEnds.get(toastEnds.size() - 1);
            }
            toastEnds.add(start + SHORT_DURATION);
        }
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showWithTitle(Context context, String title, String text) {
        showToast(context, title + "\n" + text);
    }

    /**
     * name is the name of a string resource.
     */
    public static void showByResName(Context context, String name) {
        showToast(context, RUtil.getString(context, name));
    }

    public static void showByName(Context context, String name) {
        showByResName(context, name);
    }
}
