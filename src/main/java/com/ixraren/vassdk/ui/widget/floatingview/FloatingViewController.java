/*
 * Puts a draggable round button in the activity's window and, on tap, opens a panel (a SpringView
 * inside a LinearLayout) beside it on whichever side has room. The button's top-left corner is
 * read from and written to default SharedPreferences under two keys, so the spot persists.
 * HomeButtonDrag moves the button and closes the panel, while a tap runs showItems and, in debug
 * mode, may show statistics. A shake re-adds the button when none is shown, and either a message
 * with code 1 or opening the panel requests red-dot state, whose result updates the button list
 * and refreshes an open panel. releaseWindow removes both windows and unregisters the shake and
 * message listeners.
 */
package com.ixraren.vassdk.ui.widget.floatingview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.agent.cfg.DebugShellCfg;
import com.ixraren.vassdk.agent.utils.SwitchUtil;
import com.ixraren.vassdk.async.BaseAsynResultListener;
import com.ixraren.vassdk.async.BipAsync;
import com.ixraren.vassdk.async.GetFloatingViewReddotMessageAsyn;
import com.ixraren.vassdk.message.MessageHandler;
import com.ixraren.vassdk.message.MessageManager;
import com.ixraren.vassdk.model.BaseAsynResponse;
import com.ixraren.vassdk.model.FloatingBtn;
import com.ixraren.vassdk.ui.widget.floatingview.SpringView.Orientaion;
import com.ixraren.vassdk.utils.AccountUtils;
import com.ixraren.vassdk.utils.ShakeUtil;
import com.ixraren.vassdk.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗对外接口类
 */
public class FloatingViewController
{

    /**
     * Holds the button's last x and y; read in createHomeView and written on every
     * updateViewPosition.
     */
    private SharedPreferences locationPreferences;

    /**
     * Shake detector whose callback is ShakeCallback; unregistered in releaseWindow.
     */
    private ShakeUtil shakeUtil;

    /**
     * True while containerLayout is attached to the window manager; removeBigWindow only calls
     * removeViewImmediate when it is set.
     */
    private boolean springViewShowed = false;

    /**
     * Screen width in pixels; showItems uses it to measure room on the right and as the x the
     * button snaps to.
     */
    private int screenWidth = 0;
    private long mShowStatisticTime = 0; // 显示debug统计信息的时间

    /**
     * context activity
     */
    Activity contextActivity;

    /**
     * WindowManager
     */
    private WindowManager wManager;

    /**
     * 悬浮窗口布局
     */
    private WindowManager.LayoutParams wmParams;

    /**
     * 弹出布局
     */
    private LinearLayout containerLayout;

    /**
     * 弹出窗口布局
     */
    private WindowManager.LayoutParams wmcParams;

    /**
     * 手指按下时，触屏点在屏幕中的位置
     */
    float xDownInScreen, yDownInScreen;

    /**
     * 手指移动时，触屏点在屏幕中的位置
     */
    float xLastMoveInScreen, yLastMoveInScreen;

    /**
     * 手指按下时，触屏点在自身view内的位置
     */
    float xInView, yInView;

    /**
     * 状态栏高度。
     */
    int statusBarHeight;

    /**
     * 弹出式窗体真实宽度
     */
    private int viewLength = 0;

    /**
     * The floating button; its background switches between the up and down drawables to show
     * whether the panel is open.
     */
    private Button circleButton;

    /**
     * Set together with wmcParams when a panel opens and cleared with it on close; the open
     * methods treat both being null as closed.
     */
    SpringView childView = null;

    /**
     * Static, so every controller in the process shares the value computed by the first one; all
     * sizes in this class are multiplied by it.
     */
    private static float screenScale = 0;

    /**
     * 状态栏高度设置（固定为0）
     */
    private void setStatusBar() {
        statusBarHeight = 0;
    }

    /**
     * Entries flagged to show plus one appended entry; stays null when SwitchUtil.getFbtns() is
     * null.
     */
    List<FloatingBtn> floationgBtnList;

    /**
     * Construction runs init, which attaches the button to the window unless there is no button
     * list.
     */
    public FloatingViewController(Activity contextActivity) {
        super();
        this.contextActivity = contextActivity;
        init();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // Copies only entries whose getShow() is true.
        if (SwitchUtil.getFbtns() != null) {
            floationgBtnList = new ArrayList<FloatingBtn>();

            for (int i = 0; i < SwitchUtil.getFbtns().size(); i++) {
                if (SwitchUtil.getFbtns().get(i).getShow()) {
                    floationgBtnList.add(SwitchUtil.getFbtns().get(i));
                }
            }

        }
        // The window manager and wmParams are set before the early return below, so a controller
        // without a button list still has them but never attaches a button.
        wManager = contextActivity.getWindowManager();
        // 设置图片格式，效果为背景透明
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // 调整悬浮窗口至左上角
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        circleButton = new Button(contextActivity);

        SizeUtil mSizeUtil = new SizeUtil(contextActivity);
        screenWidth = mSizeUtil.screenWidth;

        setStatusBar();
        // Skipped once screenScale is non-zero, because the field is static.
        if (screenScale == 0) {
            SizeUtil sizeUtil = new SizeUtil(contextActivity);
            float baseScale = 1.5f;
            float screenRatio = sizeUtil.scale;
            // Example: SizeUtil.scale 2.0 gives screenScale 3.0, so the button set up below is 180
            // px square.
            screenScale = screenRatio * baseScale;
        }
        // With no list none of the steps below run: no listeners, preferences, shake detector or
        // message registration.
        if (floationgBtnList == null) {
            return;
        }

        // Checking only the last entry means the hide entry is appended once and stays last; with
        // no button flagged to show, the hide entry is the only one.
        if (floationgBtnList.isEmpty() || !"\u9690\u85cf".equals(floationgBtnList.get(floationgBtnList.size() - 1).getName())) {
            floationgBtnList.add(new FloatingBtn("\u9690\u85cf", "", "pptvvas_floatingview_icon_hide", true, false));
        }

        // 设置悬浮窗口长宽数据

        viewLength = (int) (10 + (floationgBtnList.size() - 1) * ViewMarginMiddle + ViewItemWith
                * floationgBtnList.size() + ninePathWidth * screenScale);
        viewLength = (int) (viewLength * screenScale);

        circleButton.setBackgroundDrawable(contextActivity.getResources().getDrawable(
                RUtil.getDrawableId("pptvvas_floatingview_icon_pptvlogo_up")));

        // The drag listener returns true once a drag passes the threshold, which consumes the
        // touch, so no click fires after a drag.
        circleButton.setOnClickListener(new HomeButtonClick(this));

        // 设置监听浮动窗口的触摸移动
        circleButton.setOnTouchListener(new HomeButtonDrag(this));

        // Square button window, 60 units scaled; at scale 3 that is 180 px.
        wmParams.width = wmParams.height = (int) (60 * screenScale);

        // 获取SharedPreferences对象
        locationPreferences = PreferenceManager.getDefaultSharedPreferences(contextActivity);
        shakeUtil = new ShakeUtil(contextActivity, new ShakeCallback(this));
        createHomeView();
        // Message code 1 triggers a red-dot request through RedDotMessageHandler.
        MessageManager.register(this.mMessageHandler, new int[]{1});
    }

    /**
     * Registered in init for message code 1 and unregistered in releaseWindow.
     */
    private MessageHandler mMessageHandler = new RedDotMessageHandler(this);

    protected void getRedDotStatusAsynTask() {
        // No request when login status is 0.
        if (AccountUtils.getLoginStatus() == 0)
            return;
        GetFloatingViewReddotMessageAsyn mGetFloatingViewReddotMessageAsyn = new GetFloatingViewReddotMessageAsyn(
                new RedDotResultListener(this));
        mGetFloatingViewReddotMessageAsyn.execute();
    }

    final void createHomeView() {
        if (wmParams == null)
            return;

        // Without a saved position the button starts at x equal to the screen width and at half
        // the screen height.
        xLastMoveInScreen = locationPreferences.getFloat("pptv_floating_locaing_x", new SizeUtil(contextActivity).screenWidth);
        yLastMoveInScreen = locationPreferences.getFloat("pptv_floating_locaing_y", new SizeUtil(contextActivity).screenHeight / 2);
        wmParams.x = (int) xLastMoveInScreen;
        wmParams.y = (int) yLastMoveInScreen;

        if (wManager != null) {
            // homeViewShowed is static, so if any controller's button is shown this one does not
            // add its own.
            if (!homeViewShowed) {
                wManager.addView(circleButton, wmParams);
                // Moves the window from the loaded point minus the last touch offset inside the
                // button (zero before any touch) and saves the result.
                updateViewPosition();
                homeViewShowed = true;
            }
        }
    }
    
    /**
     * Turns the last finger point into the window's top-left corner by subtracting where the
     * finger sits inside the button. Example: finger at 500,800 with offset 30,40 gives a corner
     * of 470,760, which is also what gets stored.
     */
    final void updateViewPosition() {
        wmParams.x = (int) (xLastMoveInScreen - xInView);
        wmParams.y = (int) (yLastMoveInScreen - yInView);
        if (wManager != null)
            wManager.updateViewLayout(circleButton, wmParams);
        SharedPreferences.Editor editor = locationPreferences.edit();
        editor.putFloat("pptv_floating_locaing_x", wmParams.x);
        editor.putFloat("pptv_floating_locaing_y", wmParams.y);
        // commit writes synchronously, and it runs on every move event past the drag threshold.
        editor.commit();
    }

    protected void openLeftBigWindow() {
        // Opens only when no panel is open; otherwise the call closes the open one, so a second
        // call toggles the panel off.
        if (wmcParams == null && childView == null) {
            lastSpringOrientationRight = false;
            wManager = contextActivity.getWindowManager();
            // 设置图片格式，效果为背景透明
            wmcParams = new WindowManager.LayoutParams();
            wmcParams.format = PixelFormat.RGBA_8888;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
            wmcParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
            // 调整悬浮窗口至左上角
            wmcParams.gravity = Gravity.LEFT | Gravity.TOP;
            // 设置悬浮窗口长宽数据
            wmcParams.x = location[0] - viewLength;

            // Top-aligned with the button.
            wmcParams.y = wmParams.y;
            wmcParams.width = viewLength;
            wmcParams.height = (int) (viewHeight * screenScale);

            wmcParams.windowAnimations = android.R.style.Animation_Dialog;
            containerLayout = new LinearLayout(contextActivity);
            containerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // 布局加载View
            childView = new SpringView(contextActivity, screenScale, Orientaion.LEFT, this, floationgBtnList);
            containerLayout.addView(childView);
            // 显示悬浮窗
            wManager.addView(containerLayout, wmcParams);
            springViewShowed = true;
            BipAsync.start(contextActivity, "117");
            // Red-dot state is fetched each time a logged-in user opens the panel.
            if (AccountUtils.getLoginStatus() == 1)
                getRedDotStatusAsynTask();
        } else {
            removeBigWindow();
        }
    }

    /**
     * Side of the last opened panel; showItems reads it when neither side has room.
     */
    private boolean lastSpringOrientationRight = false;

    protected void openRightBigWindow() {
        if (wmcParams == null && childView == null) {
            lastSpringOrientationRight = true;
            wManager = contextActivity.getWindowManager();
            wmcParams = new WindowManager.LayoutParams();
            // 设置图片格式，效果为背景透明
            wmcParams.format = PixelFormat.TRANSPARENT;
            wmcParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
            wmcParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Panel starts just past the button's right edge.
            wmcParams.x = location[0] + wmParams.width;
            wmcParams.y = wmParams.y;
            wmcParams.width = viewLength;
            wmcParams.height = (int) (viewHeight * screenScale);
            // Slides in with the input-method animation, while the left panel uses the dialog
            // animation.
            wmcParams.windowAnimations = android.R.style.Animation_InputMethod;
            childView = new SpringView(contextActivity, screenScale, Orientaion.RIGHT, this, floationgBtnList);
            containerLayout = new LinearLayout(contextActivity);
            containerLayout.addView(childView);

            // 显示悬浮窗
            wManager.addView(containerLayout, wmcParams);
            springViewShowed = true;

            BipAsync.start(contextActivity, "117");
            if (AccountUtils.getLoginStatus() == 1)
                getRedDotStatusAsynTask();
        } else {
            removeBigWindow();
        }
    }

    /**
     * Button's on-screen left and top, filled by showItems before either open method reads
     * location[0].
     */
    private int location[] = new int[2];

    /**
     * 隐藏悬浮窗
     */
    protected void removeBigWindow() {
        // Clearing wmcParams and childView lets the open methods see the panel as closed again;
        // the button returns to the up drawable unless the activity is finishing.
        if (wManager != null && childView != null && wmcParams != null) {
            // 移除悬浮窗口
            if (springViewShowed) {
                wManager.removeViewImmediate(containerLayout);
                springViewShowed = false;
            }
            wmcParams = null;
            childView = null;
            if(contextActivity!=null && !contextActivity.isFinishing())
            circleButton.setBackgroundDrawable(contextActivity.getResources().getDrawable(
                    RUtil.getDrawableId("pptvvas_floatingview_icon_pptvlogo_up")));
        }
    }

    /**
     * Removes the button, then any open panel, and reports an event unless the activity is
     * finishing. wmParams survives, so a later createHomeView, for example after a shake, can add
     * the button back.
     */
    public void removeAllWindow() {
        // homeViewShowed is shared, so the button is removed only when it is this controller's
        // own, added one.
        if (wManager != null && circleButton != null && homeViewShowed && circleButton.getParent() != null) {
            wManager.removeViewImmediate(circleButton);
             homeViewShowed = false;
        }
        this.removeBigWindow();
        if(contextActivity!=null && !contextActivity.isFinishing())
            BipAsync.start(contextActivity, "118");
    }

    /**
     * Final teardown: wmParams becomes null, so createHomeView returns at once afterwards, and the
     * shake and message listeners are removed.
     */
    public void releaseWindow() {
        removeAllWindow();
        wManager = null;
        wmcParams = null;
        wmParams = null;
        circleButton = null;
        childView = null;
        if (shakeUtil != null)
            shakeUtil.unregister();
        MessageManager.unregister(mMessageHandler);
    }

    /**
     * Static and shared by all controllers; set when a button is added and cleared when one is
     * removed.
     */
    static boolean homeViewShowed = false;

    public static boolean isHomeViewCreate() {
        return homeViewShowed;
    }

    /**
     * Debug-only double tap: a tap more than 500 ms after the recorded time only records the time,
     * while a tap within 500 ms shows the counters without updating it, so quick taps keep showing
     * them until the 500 ms pass.
     */
    final void showStatisticTip() {
        if (!LogUtil.isDebugMode()) {
            return;
        }
        if (System.currentTimeMillis() - mShowStatisticTime > 500) {
            mShowStatisticTime = System.currentTimeMillis();
            return;
        }
        // 显示上报统计值
        DebugShellCfg.debugShow(contextActivity, " EnterGame: " + DebugShellCfg.sendEnterGameStatistic + "\n CreateRole: "
                + DebugShellCfg.sendCreateRoleStatistic);
    }

    /**
     * Layout sizes in unscaled units, multiplied by screenScale before use.
     */
    protected static final int ViewItemWith = 50;

    /**
     * Also used unscaled, in raw pixels, as the drag threshold in HomeButtonDrag.
     */
    protected static final int ViewMarginMiddle = 20;

    protected static final int ViewMarginArrow = 5;

    protected static final int ViewMarginCircle = 5;

    protected static final int ninePathWidth = 20;

    /**
     * Panel height before scaling.
     */
    protected static final int viewHeight = 65;

    /**
     * Chooses the panel side: if both sides have room the roomier one wins, if only one side has
     * room the panel opens there, and if neither does the button snaps to x = screenWidth and no
     * panel opens. Because each open method closes a panel that is already open, a tap while open
     * closes it.
     */
    public void showItems() {
        // location is also used by the open methods to place the panel.
        circleButton.getLocationOnScreen(location);
        // The room beside the button on each side. Example: screen 1080, button at x 100 and
        // width 180, so roomRight is 800 and roomLeft is 100.
        int roomRight = screenWidth - (location[0] + wmParams.width);
        int roomLeft = wmParams.x;

        // Room exactly equal to viewLength counts as too little, since the inner tests use >.
        // Example: viewLength 780, roomRight 800, roomLeft 100 means left lacks room and right has
        // more than 780, so the panel opens on the right.
        if (roomRight < viewLength || roomLeft < viewLength) {
            if (roomLeft > viewLength) {
                this.openLeftBigWindow();
            } else if (roomRight > viewLength) {
                this.openRightBigWindow();
            } else {
                // Both branches move the button to x = screenWidth at the last y;
                // updateViewPosition then subtracts the touch offset and saves the result.
                if (lastSpringOrientationRight) {
                    xLastMoveInScreen = screenWidth;
                    wmParams.x = (int) xLastMoveInScreen;
                    wmParams.y = (int) yLastMoveInScreen;

                } else {
                    xLastMoveInScreen = screenWidth;
                    wmParams.x = (int) xLastMoveInScreen;
                    wmParams.y = (int) yLastMoveInScreen;
                }
                this.updateViewPosition();
            }

        } else {
            // On a tie the panel opens on the left.
            if (roomRight > roomLeft) {
                this.openRightBigWindow();
            } else {
                this.openLeftBigWindow();
            }
        }

        // wmcParams is non-null only while a panel is open, so the drawable reflects the open
        // state after the call.
        if (wmcParams == null) {
            circleButton.setBackgroundDrawable(contextActivity.getResources().getDrawable(
                    RUtil.getDrawableId("pptvvas_floatingview_icon_pptvlogo_up")));
        } else {
            circleButton.setBackgroundDrawable(contextActivity.getResources().getDrawable(
                    RUtil.getDrawableId("pptvvas_floatingview_icon_pptvlogo_down")));
        }
    }

    /**
     * Code 1 matches the registration in init.
     */
    private static class RedDotMessageHandler implements MessageHandler {
        RedDotMessageHandler(final FloatingViewController outer) {
            controller = outer;
        }

        final FloatingViewController controller;

        @Override
        public void onMessage(int what, Object param) {
            if (1 == what) {
                controller.getRedDotStatusAsynTask();
            }
        }

    }

    private static class HomeButtonClick implements OnClickListener {
        HomeButtonClick(final FloatingViewController outer) {
            controller = outer;
        }

        final FloatingViewController controller;

        @Override
        public void onClick(View view) {
            controller.showItems();
            controller.showStatisticTip();
        }
    }

    /**
     * Moves the button only after the finger travels at least 20 px on either axis from the down
     * point; shorter moves stay a tap. Returning dragged consumes the rest of the gesture once a
     * move happened.
     */
    private static class HomeButtonDrag implements OnTouchListener {
        HomeButtonDrag(final FloatingViewController outer) {
            controller = outer;
        }

        final FloatingViewController controller;

        boolean dragged = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Reset each gesture so an earlier drag does not swallow the next tap.
                dragged = false;
                // Offset inside the button, used by updateViewPosition to keep the same spot under
                // the finger.
                controller.xInView = event.getX();
                controller.yInView = event.getY();
                controller.xDownInScreen = event.getRawX();
                controller.yDownInScreen = event.getRawY()
                        - controller.statusBarHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                controller.xLastMoveInScreen = event.getRawX();
                controller.yLastMoveInScreen = event.getRawY()
                        - controller.statusBarHeight;
                // 手指移动的时候更新小悬浮窗的位置
                float xScreenMove = controller.xLastMoveInScreen
                        - controller.xDownInScreen;
                float yScreenMove = controller.yLastMoveInScreen
                        - controller.yDownInScreen;
                // Example: down at 100,300 and now at 115,310 gives 15 and 10, both under 20, so
                // nothing moves; at x 125 the button follows.
                if (Math.abs(xScreenMove) >= FloatingViewController.ViewMarginMiddle
                        || Math.abs(yScreenMove) >= FloatingViewController.ViewMarginMiddle) {
                    controller.updateViewPosition();
                    // Any open panel closes, since it would no longer sit beside the button.
                    controller.removeBigWindow();
                    dragged = true;
                }
                break;
            default:
                break;
            }
            return dragged;

        }
    }

    /**
     * After a shake (message 1), re-adds the button only when no button is shown, and returns true
     * to mark the message handled.
     */
    private static class ShakeCallback implements Handler.Callback {
        ShakeCallback(final FloatingViewController outer) {
            controller = outer;
        }

        final FloatingViewController controller;

        @Override
        public boolean handleMessage(Message msg) {
            if( msg.what == 1 && !FloatingViewController.isHomeViewCreate()){
                controller.createHomeView();
                BipAsync.start(controller.contextActivity, "119");
                return true;
            }
            return false;
        }

    }

    /**
     * With status 1 the data is a string: "0" clears the red dot on every entry, any other value
     * sets it only on the entry with the matching name and clears it on the rest; an open panel
     * then redraws its dots.
     */
    private static class RedDotResultListener implements BaseAsynResultListener {
        RedDotResultListener(final FloatingViewController outer) {
            controller = outer;
        }

        final FloatingViewController controller;

        @Override
        public void onSuccess(Object object) {
            BaseAsynResponse baseAsynResponse = (BaseAsynResponse) object;
            if (baseAsynResponse != null && baseAsynResponse.status == 1) {
                String isSign = (String) baseAsynResponse.data;
                if (isSign.equals("0")) {// 0是红点消失
                    // Both paths clear the dot, so every entry ends up without one.
                    if (controller.floationgBtnList != null) {
                        for (FloatingBtn bean : controller.floationgBtnList) {
                            if (bean.getName().equals("\u8d26\u6237")) {
                                bean.setRedDotShow(false);
                                continue;
                            }
                            bean.setRedDotShow(false);
                        }
                    }
                } else {// 1是有红点
                    if (controller.floationgBtnList != null) {
                        for (FloatingBtn bean : controller.floationgBtnList) {
                            if (bean.getName().equals("\u8d26\u6237")) {
                                bean.setRedDotShow(true);
                                continue;
                            }
                            bean.setRedDotShow(false);
                        }
                    }
                }
                // Only an open panel is refreshed here.
                if (controller.childView != null) {
                    controller.childView.refrshRedDot();
                }
            }

        }

        /**
         * On failure the current red-dot flags stay unchanged.
         */
        @Override
        public void onFailure(String errorMsg) {

        }
    }
}
