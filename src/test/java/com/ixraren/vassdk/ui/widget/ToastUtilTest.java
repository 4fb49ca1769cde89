package com.ixraren.vassdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Pay screens are closed only once no toast is left on screen; toasts show one after another.
 */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

	@Test
	public void countFallsAsQueuedToastsRunOut() {
		// Toasts that earlier tests in this sandbox showed have run out by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
		ToastUtil.showToast(RuntimeEnvironment.getApplication(), "one");
		ToastUtil.show(RuntimeEnvironment.getApplication(), "two");
		assertEquals(2, ToastUtil.getToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(1, ToastUtil.getToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(0, ToastUtil.getToastCount());
	}
}
