/*
 * Emulates a phone for UI tests under Robolectric. The constructor resets the SDK's static fields
 * and shared lists; launch then pushes an activity onto the device's own stack. settle pumps the
 * main looper in step with wall-clock time. On each round it starts the activities that the app
 * asked for, tears down finishing ones and delivers their results to the caller. windows() picks
 * the visible window roots that belong to the top activity or to none, and screen, find, tap,
 * type, back and shot all work from it. Every user action ends in settle, so callers see the state
 * after the app has reacted.
 */
package com.ixraren.vassdk.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.vassdk.plug.server.PlugServerService;
import com.ixraren.vassdk.ui.activity.login.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's stand-in for the console and the job tests: runs activities under Robolectric, starts the ones that
 * intents ask for, lets the main looper and background work settle, prints the screen and acts like a user.
 */
public class Device {

	/** Upper bound of one settle, and the quiet time that ends it earlier. */
	public static long settleMaxMs = 8000, quietMs = 600;

	/**
	 * Activities bottom to top, in start order; the last entry is the top one.
	 */
	private final List<Entry> stack = new ArrayList<Entry>();
	/**
	 * One printed line for each intent that no activity class here could take, in the order the
	 * intents were started.
	 */
	private final List<String> intents = new ArrayList<String>();
	/**
	 * How many of the application's shown toasts screen() has already printed, so that each call
	 * prints only newer ones.
	 */
	private int toastsSeen;

	/**
	 * Robolectric runs every test of a JVM in one class loader, so the SDK's static state (the account, the agent,
	 * the switches, the windows...) would outlive a run: a new Device is a new process, with that state as at start.
	 */
	private static final Object[][] START_STATE = {
			{ "com.ixraren.vassdk.utils.AccountUtils", "userPwd", "", "userCtype", "", "appContext", null, "usrLoginInfos",
					null, "gameUserName", null, "gamePwd", null, "gameType", null, "gameUserId", -1, "userName", "",
					"showName", "", "loginName", "", "passWord", "", "sessionId", "", "userId", -1, "bindName", "",
					"bindId", -1, "fstLogin", true, "accountType", -1, "smileIndex", -1, "launchCount", -1,
					"flagFstLaunch", false, "s_loginResult", null },
			{ "com.ixraren.vassdk.agent.PptvVasAgent", "inited", false, "uuid", "", "gid", "", "floatingViewController",
					null, "skipUpdate", false, "switchStateRequested", false },
			{ "com.ixraren.vassdk.agent.utils.CfgUtil", "gid", "", "cid", "", "ccid", "", "context", null, "currencyRate",
					10.0f, "currencyName", "金币" },
			{ "com.ixraren.vassdk.agent.utils.SwitchUtil", "needIdcardVerify", true, "fromNet", false, "winShow", true,
					"payPopWinShow", false, "guestReg", false, "quickReg", true, "usernameReg", true, "accountLogin", true,
					"coinCharge", true, "setPayPwd", true, "coinChargeUrl", "", "setPayPwdUrl", "", "fbtns", null },
			{ "com.ixraren.vassdk.ui.widget.floatingview.FloatingViewController", "homeViewShowed", false },
			{ "com.ixraren.vassdk.ui.activity.welcome.WelcomePageActivity", "resumeTime", 0, "bindPhoneChange", 0 },
			{ "com.ixraren.vassdk.ui.activity.login.FirstLoginActivity", "switchRetryCount", 0, "ifToEnter", false,
					"payUp", false },
			{ "com.ixraren.vassdk.ui.activity.login.LoginRegisterActivity", "enterAfterLogin", false },
			{ "com.ixraren.vassdk.ui.activity.login.function.BindPhoneActivity", "actionType", null, "fromLogin", false },
			{ "com.ixraren.vassdk.async.UpdateAsync", "activity", null, "instance", null, "loginListener", null,
					"needLogin", false },
			{ "com.ixraren.vassdk.ui.Outer", "loginHandler", null, "payHandler", null },
			{ "com.ixraren.android.vas.common.util.LogUtil", "debugMode", false },
			{ "com.ixraren.vassdk.utils.PayUtil", "payDebug", false },
			{ "com.ixraren.android.vas.common.util.SharedPrefUtil", "sharedPreferences", null, "instance", null },
			{ "com.ixraren.android.vas.common.data.model.DeviceInfo", "instance", null },
			{ "com.ixraren.vassdk.plug.agent.Cfg.Cfg", "isServerInstalled", false },
			{ "com.ixraren.vassdk.plug.utils.connect.login.LoginConnectService", "loginConnectService", null },
			{ "com.ixraren.vassdk.plug.utils.connect.statistics.StatisticsConnectService", "instance", null },
			{ "com.ixraren.vassdk.plug.utils.connect.pay.PayConnectService", "payConnectService", null },
			{ "com.ixraren.vassdk.plug.utils.connect.exit.ExitConnectService", "instance", null },
			{ "com.ixraren.vassdk.plug.utils.connect.fwindow.FwindowConnectService", "instance", null },
			{ "com.ixraren.vassdk.plug.utils.connect.update.UpdateConnectService", "instance", null },
			{ "com.ixraren.vassdk.plug.utils.connect.debug.SetDebugConnectService", "instance", null },
			{ "com.ixraren.vassdk.plug.utils.connect.check.CheckHelper", "instance", null },
			{ "com.ixraren.vassdk.plug.utils.download.DownloadUtil", "instance", null },
	};

	public Device() {
		// Each row is a class name followed by field name and value pairs, hence i starts at 1 and
		// steps by 2. Each value must fit its field, as -1 for an int or 10.0f for a float.
		for (Object[] row : START_STATE) {
			Class<?> cls;
			try {
				cls = Class.forName((String) row[0]);
			} catch (ClassNotFoundException e) {
				// A class in the table that fails to load stops the device from being built at
				// all.
				throw new IllegalStateException(e);
			}
			for (int i = 1; i < row.length; i += 2) {
				ReflectionHelpers.setStaticField(cls, (String) row[i], row[i + 1]);
			}
		}
		// These shared lists and the array are emptied in place, keeping the same objects that the
		// SDK holds.
		List<?> activities = ReflectionHelpers.getStaticField(com.ixraren.vassdk.ui.activity.BaseActivity.class, "activities");
		activities.clear();
		List<?> toastEnds = ReflectionHelpers.getStaticField(com.ixraren.vassdk.ui.widget.ToastUtil.class, "toastEnds");
		toastEnds.clear();
		android.util.SparseArray<?> handlers = ReflectionHelpers.getStaticField(com.ixraren.vassdk.message.MessageManager.class,
				"handlersByType");
		handlers.clear();
		// a phone's external storage is mounted; this one starts without an earlier run's account file
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		LoginUtil.deleteRecursive(new File(LoginUtil.uinfoDir));
	}

	/**
	 * One stack entry: the activity's controller, the activity that started it (null for launch),
	 * and the request code, which stays -1 when no result is expected.
	 */
	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity caller;
		int requestCode = -1;
	}

	public Activity launch(Class<? extends Activity> cls) {
		// Launched with no caller and request code -1, so finishing this activity never delivers a
		// result.
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls), null, -1);
	}

	/**
	 * The plug server app for the plug client: installed, its package counts as installed and the plug client's bind
	 * intents reach its services (the stand-in in stubs/); not installed, none of those intents binds.
	 */
	public void installPlugServer(boolean installed) {
		Application app = RuntimeEnvironment.getApplication();
		// One service instance is set up and reused for every action, so all binds reach the same
		// service.
		Service service = installed ? Robolectric.setupService(PlugServerService.class) : null;
		for (String action : PlugServerService.ACTIONS) {
			if (installed) {
				Intent intent = new Intent(action).setPackage(PlugServerService.PACKAGE);
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
						new ComponentName(PlugServerService.PACKAGE, PlugServerService.class.getName()), service.onBind(intent));
			} else {
				// Declaring the action unbindable makes bindService for it fail, as when the
				// package is absent.
				shadowOf(app).declareActionUnbindable(action);
			}
		}
		if (installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = PlugServerService.PACKAGE;
			// Registering the package with versionCode 1 lets package manager lookups find it
			// installed.
			info.versionCode = 1;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	public Activity top() {
		// Null when the stack is empty, as before the first launch or after every activity has
		// finished.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	private Activity start(Class<? extends Activity> cls, Intent intent, Activity caller, int requestCode) {
		Activity current = top();
		if (current != null) {
			// The order follows Android's lifecycle: the old top pauses, setup creates, starts and
			// resumes the new one, and only then is the old top stopped.
			stack.get(stack.size() - 1).controller.pause();
		}
		Entry e = new Entry();
		e.controller = Robolectric.buildActivity(cls, intent);
		e.caller = caller;
		e.requestCode = requestCode;
		stack.add(e);
		e.controller.setup();
		// Index size-2 is the old top because the new entry has just been added. A finishing old
		// top is left for finishDone to destroy.
		if (current != null && !current.isFinishing()) {
			stack.get(stack.size() - 2).controller.stop();
		}
		return e.controller.get();
	}

	/** Runs the main looper in step with real time until nothing happens for a while (bounded). */
	public void settle() {
		// Each round gives the looper the real time elapsed since the last round, at least 1 ms,
		// so posted delays play out at real speed while worker threads run. Rounds are about 20 ms
		// apart, and the loop ends after quietMs without activity or at settleMaxMs. For example,
		// with the defaults a last event at 2 s ends the settle at about 2.6 s.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long last = System.currentTimeMillis(), quietSince = last, realStart = last;
		while (System.currentTimeMillis() - realStart < settleMaxMs) {
			long now = System.currentTimeMillis();
			// Checked before idleFor runs, so a round that ran any task counts as busy.
			boolean busy = !looper.isIdle();
			looper.idleFor(java.time.Duration.ofMillis(Math.max(1, now - last)));
			last = now;
			// The non-short-circuit | runs startRequested and finishDone on every round, even when
			// the looper was already busy.
			if (busy | startRequested() | finishDone()) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > quietMs) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException ignored) {
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private boolean startRequested() {
		Application app = RuntimeEnvironment.getApplication();
		// Takes at most one started intent per call; settle's next round picks up the rest.
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return false;
		}
		// The caller is the top activity before the new one is pushed, and it is the one that
		// later receives the result.
		Activity caller = top();
		int requestCode = -1;
		ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
		// The for-result record is matched by identity with this exact intent and then consumed,
		// so the two queues stay aligned; otherwise no result is delivered.
		if (forResult != null && forResult.intent == intent) {
			shadowOf(app).getNextStartedActivityForResult();
			requestCode = forResult.requestCode;
		}
		Class<?> cls = null;
		if (intent.getComponent() != null) {
			try {
				cls = Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException ignored) {
				// not an activity of this program: shown as an intent below
			}
		}
		if (cls == null || !Activity.class.isAssignableFrom(cls)) {
			String line = "intent: " + intent.getAction() + " " + intent.getDataString()
					+ (intent.getType() == null ? "" : " " + intent.getType())
					+ (intent.getComponent() == null ? "" : " " + intent.getComponent().flattenToShortString());
			intents.add(line);
			System.out.println(line);
			return true;
		}
		start((Class<? extends Activity>) cls, intent, caller, requestCode);
		return true;
	}

	private boolean finishDone() {
		boolean changed = false;
		// Walks from the top down, so that removing index i never shifts an entry not yet visited.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Entry e = stack.get(i);
			Activity a = e.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			e.controller.pause().stop().destroy();
			stack.remove(i);
			changed = true;
			// Results go only to entries with a caller and a request code of 0 or more. They use
			// the result code and intent that the finishing activity set, and the protected
			// onActivityResult is called by reflection.
			if (e.caller != null && e.requestCode >= 0) {
				ShadowActivity sa = shadowOf(a);
				ReflectionHelpers.callInstanceMethod(Activity.class, e.caller, "onActivityResult",
						ClassParameter.from(int.class, e.requestCode), ClassParameter.from(int.class, sa.getResultCode()),
						ClassParameter.from(Intent.class, sa.getResultIntent()));
			}
			// Only when the top was removed does the new top restart and resume. If that one is
			// also finishing, it is torn down on the next pass of this loop instead.
			if (wasTop && !stack.isEmpty()) {
				Entry now = stack.get(stack.size() - 1);
				if (!now.controller.get().isFinishing()) {
					now.controller.restart().resume();
				}
			}
		}
		return changed;
	}

	/** The intents that no activity here takes (web pages, installers...), as printed. */
	public List<String> intents() {
		return intents;
	}

	/** The window roots that show, bottom to top: the top activity's, then dialogs, pop-ups and floating windows. */
	public List<View> windows() {
		List<View> roots = new ArrayList<View>();
		WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
		for (String name : wmg.getViewRootNames()) {
			View root = wmg.getRootView(name);
			// Hidden or detached roots are skipped, such as dismissed dialogs whose roots are
			// still registered.
			if (root == null || root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow()) {
				continue;
			}
			android.content.Context ctx = root.getContext();
			// A DecorView's owner is found through its Window's context rather than the view's own
			// context.
			if (root.getClass().getSimpleName().equals("DecorView")) {
				ctx = ((android.view.Window) ReflectionHelpers.getField(root, "mWindow")).getContext();
			}
			Activity owner = owner(ctx);
			// a background activity's windows are hidden, a finished one's are gone (leaked dialogs included)
			if (owner == null || owner == top()) {
				roots.add(root);
			}
		}
		return roots;
	}

	/** The activity a window belongs to (its own, or the one a dialog or floating view was made with). */
	private static Activity owner(android.content.Context c) {
		// Unwraps the chain of base contexts until an Activity appears; the application or any
		// plain context yields null.
		while (c instanceof android.content.ContextWrapper) {
			if (c instanceof Activity) {
				return (Activity) c;
			}
			c = ((android.content.ContextWrapper) c).getBaseContext();
		}
		return null;
	}

	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity top = top();
		sb.append("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName()).append('\n');
		// Prints "== TopClass", then each window; every root except the top activity's own decor
		// gets a "-- dialog" or "-- window Class" header before its indented view tree.
		for (View root : windows()) {
			if (top == null || root != top.getWindow().peekDecorView()) {
				boolean dialog = root.getClass().getSimpleName().equals("DecorView");
				sb.append(dialog ? "-- dialog\n" : "-- window " + root.getClass().getSimpleName() + "\n");
			}
			describe(root, sb, "  ");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Advancing toastsSeen means a second call prints only toasts shown since the first.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			sb.append("toast: ").append(toastText(toasts.get(toastsSeen))).append('\n');
		}
		return sb.toString();
	}

	public static String toastText(Toast t) {
		// A toast made from text keeps it in the shadow's text field; a toast with a custom view
		// falls back to its TextViews' texts joined with spaces and trimmed.
		Object text = ReflectionHelpers.getField(shadowOf(t), "text");
		if (text != null) {
			return text.toString();
		}
		StringBuilder sb = new StringBuilder();
		collectText(t.getView(), sb);
		return sb.toString().trim();
	}

	private static void collectText(View v, StringBuilder sb) {
		// Depth-first, each TextView's text followed by one space.
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectText(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private void describe(View v, StringBuilder sb, String indent) {
		// An invisible view hides its whole subtree as well.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		// Carriage returns are dropped and newlines become spaces, so multi-line text stays on one
		// printed line.
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace("\r", "").replace('\n', ' ') : "";
		String image = v instanceof ImageView ? imageName((ImageView) v) : null;
		// Only views with an id name, text or image get a line; a container without any adds no
		// indent, so its children print at its own level.
		if (id != null || text.length() > 0 || image != null) {
			sb.append(indent).append(v.getClass().getSimpleName());
			if (id != null) {
				sb.append(' ').append(id);
			}
			if (text.length() > 0) {
				sb.append(" \"").append(text).append('"');
			}
			if (v instanceof Checkable) {
				sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
			}
			if (image != null) {
				sb.append(' ').append(image);
			} else if (v instanceof ImageView && v.getBackground() == null) {
				sb.append(" (empty)");
			}
			if (v instanceof ImageView && v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() > 0) {
				sb.append(" background @").append(v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId()));
			}
			sb.append('\n');
			indent = indent + "  ";
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				describe(g.getChildAt(i), sb, indent);
			}
		}
	}

	/** An image's resource name (@name), or "(image)" for one loaded from elsewhere; null without one. */
	private static String imageName(ImageView v) {
		// Resource id 0, or a failed name lookup, means the image was not made from a named
		// resource, and "(image)" is returned.
		if (v.getDrawable() == null) {
			return null;
		}
		int res = shadowOf(v.getDrawable()).getCreatedFromResId();
		try {
			return res > 0 ? "@" + v.getResources().getResourceEntryName(res) : "(image)";
		} catch (Exception e) {
			return "(image)";
		}
	}

	private static String idName(View v) {
		// NO_ID is -1, so the <= 0 test already covers it. An id with no resource entry, such as
		// one set in code, makes the lookup throw and gives null.
		if (v.getId() == View.NO_ID || v.getId() <= 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The view that shows with this id name, text or image name (@name, (image)), topmost window first; a window of its own (such as the
	 * floating button) is also found by its class name, as the screen lists it.
	 */
	public View find(String what) {
		List<View> roots = windows();
		// The first pass matches id name, text or image in every window, topmost first; only if
		// nothing matches does a second pass match a window by its class name.
		for (int i = roots.size() - 1; i >= 0; i--) {
			View v = find(roots.get(i), what);
			if (v != null) {
				return v;
			}
		}
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (roots.get(i).getClass().getSimpleName().equals(what)) {
				return roots.get(i);
			}
		}
		return null;
	}

	private static View find(View v, String what) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The view itself is tested before its children, and its children are searched last to
		// first, so the later-drawn one wins.
		if (what.equals(idName(v)) || (v instanceof TextView && what.equals(((TextView) v).getText().toString()))
				|| (v instanceof ImageView && what.equals(imageName((ImageView) v)))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = find(g.getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void tap(String what) {
		View v = find(what);
		if (v == null) {
			throw new IllegalArgumentException("nothing shows as: " + what);
		}
		// Walks from the matched view up through its parents. At each level, a row inside an
		// AdapterView gets an item click before clickability is checked; otherwise the first
		// clickable, enabled view gets the click.
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				settle();
				return;
			}
			if (c.isClickable() && c.isEnabled()) {
				c.performClick();
				settle();
				return;
			}
		}
		// With no clickable ancestor the view gets a raw touch, for listeners that react to
		// touches.
		touch(v);
		settle();
	}

	/** A finger down and up at the view's centre, for views that listen to touches, not clicks. */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Coordinates are in window space, for example a 100×40 view at (20, 300) is touched at
		// (70, 320). Both events go to the root view, with the up 50 ms after the down.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	public void type(String what, String text) {
		View v = find(what);
		// The match may be a label or container, so its subtree is searched depth-first for an
		// edit field. No match at all also ends here, because firstEdit(null) returns null.
		EditText edit = v instanceof EditText ? (EditText) v : firstEdit(v);
		if (edit == null) {
			throw new IllegalArgumentException("no text field: " + what);
		}
		edit.requestFocus();
		// setText replaces the field's whole content rather than appending.
		edit.setText(text);
		settle();
	}

	private static EditText firstEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** The back key, down then up, to the focused window on top (a dialog over the activity, else the activity). */
	public void back() {
		List<View> roots = windows();
		View target = null;
		// Picks the topmost root that can take focus and is not a toast; with none there is
		// nothing to send.
		for (int i = roots.size() - 1; i >= 0 && target == null; i--) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) roots.get(i).getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0
					&& lp.type != WindowManager.LayoutParams.TYPE_TOAST) {
				target = roots.get(i);
			}
		}
		if (target == null) {
			return;
		}
		long t = SystemClock.uptimeMillis();
		target.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		target.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		settle();
	}

	/** A PNG of the windows that show, each drawn where its layout parameters put it. */
	public void shot(String file) throws Exception {
		android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The bitmap has the display's size in pixels and starts black, so areas that no window
		// covers stay black.
		Bitmap bmp = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.BLACK);
		for (View root : windows()) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
			int w = root.getWidth(), h = root.getHeight();
			// Roots not yet laid out have zero size and are skipped.
			if (w == 0 || h == 0) {
				continue;
			}
			int g = lp.gravity;
			// LEFT measures x from the left edge and RIGHT from the right; anything else centres
			// and adds lp.x. For example, on a 480-wide screen a 200-wide centred window with x 0
			// lands at 140.
			int x = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? lp.x
					: (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? dm.widthPixels - w - lp.x
					: (dm.widthPixels - w) / 2 + lp.x;
			int y = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? lp.y
					: (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? dm.heightPixels - h - lp.y
					: (dm.heightPixels - h) / 2 + lp.y;
			// Clamping keeps each window inside the screen, whatever its offsets.
			x = Math.max(0, Math.min(x, dm.widthPixels - w));
			y = Math.max(0, Math.min(y, dm.heightPixels - h));
			canvas.save();
			canvas.translate(x, y);
			root.draw(canvas);
			canvas.restore();
		}
		OutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument does not change the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
