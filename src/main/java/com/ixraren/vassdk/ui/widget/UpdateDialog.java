/*
 * Shows an app-update prompt with the version, size and notes, and drives a DownloadManager
 * through start, pause, resume and install from one button. initView builds the views from the
 * DownloadInfo, creates the manager and calls initListeners, which asks the manager for the saved
 * state and paints the button to match. The manager's DownloadListener callbacks set downloadState
 * and repaint through setBtnBlackground, while a button click branches on downloadInfo.state. On
 * completion, setBtnBlackground sets that field to 1, so the next click installs. Closing paths
 * pause the download: cancel always does, and hide, onStop and dismiss do so only when
 * pauseOnDismiss is set.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.android.vas.common.util.LogUtil;
import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.utils.ActivityUtils;
import com.ixraren.vassdk.utils.download.DownloadHandler;
import com.ixraren.vassdk.utils.download.DownloadInfo;
import com.ixraren.vassdk.utils.download.DownloadListener;
import com.ixraren.vassdk.utils.download.DownloadManager;

public class UpdateDialog extends Dialog {
    private static final String TAG = "pptv-vas-sdk-UpdateDialog";

    Context context;
    /**
     * The update data that the manager and the click handler read; resetDownload points it back at
     * newInfo.
     */
    DownloadInfo downloadInfo;
    /**
     * The instance given at construction, kept so that resetDownload can build a fresh manager
     * from it.
     */
    private DownloadInfo newInfo;

    private TextView titleView;
    private TextView versionView;
    private TextView updateInfoView;
    TextView percentView;//显示下载进度百分比
    TextView speedView;//显示下载速度
    ProgressBar progressBar;
    TextView downloadButton;
    TextView nextTimeButton;

    /**
     * 0 初始状态
     * 1 停止
     * 2 完成
     * 3 下载中
     */
    int downloadState = 0;
    DownloadManager downloadManager;
    /**
     * True only when nextTimeFlag is "1"; state 0 uses it to decide whether the later button comes
     * back.
     */
    private boolean nextTimeEnabled = false;
    private RelativeLayout layout;
    private RelativeLayout background;
    private RelativeLayout.LayoutParams layoutParams;
    private String tag;
    private int width, height;
    private DownloadListener downloadListener;

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Without update data the dialog starts from an empty one; its empty size stops a download.
        this.downloadInfo = this.newInfo = new DownloadInfo();
        initView();
    }

    public UpdateDialog(Context context, DownloadInfo downloadInfo, int theme) {
        super(context, theme);
        this.context = context;
        this.downloadInfo = downloadInfo;
        this.newInfo = downloadInfo;
        initView();
    }

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        this.downloadInfo = this.newInfo = new DownloadInfo();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        layout = (RelativeLayout) inflater.inflate(RUtil.getLayoutId("pptvvas4_download_dialog"), null);
        background = (RelativeLayout) layout.findViewById(RUtil.getId("pptvvas_background"));
        titleView = (TextView) layout.findViewById(RUtil.getId("pptvvas_title"));
        versionView = (TextView) layout.findViewById(RUtil.getId("pptvvas_ver"));
        updateInfoView = (TextView) layout.findViewById(RUtil.getId("pptvvas_update_info"));
        speedView = (TextView) layout.findViewById(RUtil.getId("pptvvas_speed"));
        percentView = (TextView) layout.findViewById(RUtil.getId("pptvvas_downloaded_percent"));
        progressBar = (ProgressBar) layout.findViewById(RUtil.getId("pptvvas_progressbar"));
        downloadButton = (TextView) layout.findViewById(RUtil.getId("pptvvas_download_btn"));
        nextTimeButton = (TextView) layout.findViewById(RUtil.getId("pptvvas_download_nexttime_btn"));
        nextTimeButton.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        // A null or empty flag skips this block, leaving the later button hidden and
        // nextTimeEnabled false. Of the non-empty values, only "1" shows the button.
        if (!TextUtils.isEmpty(downloadInfo.nextTimeFlag)) {
            if (TextUtils.equals("1", downloadInfo.nextTimeFlag)) {
                nextTimeButton.setVisibility(View.VISIBLE);
                nextTimeEnabled = true;
            } else if (TextUtils.equals("0", downloadInfo.nextTimeFlag)) {
                nextTimeButton.setVisibility(View.GONE);
                nextTimeEnabled = false;
            } else {
                nextTimeButton.setVisibility(View.GONE);
                nextTimeEnabled = false;
            }
        }
        // The manager has to exist before initListeners runs, since that method asks it for the
        // saved download state.
        downloadManager = new DownloadManager(context, downloadInfo);

        versionView.setText("版本号:" + downloadInfo.versionName + "  更新大小:" + downloadInfo.size + "M");

        // The box size in dp follows the orientation at creation: 360 wide by 300 high in
        // landscape, and 290 wide by 380 high otherwise.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = ActivityUtils.dpToPx(context, 300);
            width = ActivityUtils.dpToPx(context, 360);
        } else {
            height = ActivityUtils.dpToPx(context, 380);
            width = ActivityUtils.dpToPx(context, 290);
        }
        layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(width, height));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        background.setLayoutParams(layoutParams);

        updateInfoView.setText(downloadInfo.updateInfo);
        percentView.setText("0%");
        // Paints the initial look; initListeners repaints it straight after for the saved state.
        setBtnState(nextTimeEnabled);

        initListeners();
    }

    final void setProgressViewShow(boolean show) {
        if (show) {
            percentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            percentView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void initListeners() {
        // The saved state picks the first look. Passing init true lets a stopped download restore
        // its percentage from the stored sizes.
        downloadState = downloadManager.checkDownloadState(downloadInfo);
        setBtnBlackground(downloadState, true);
        //下载按钮：开始、暂停或安装
        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "downloadInfo.state=" + downloadState);
                // Branches on downloadInfo.state, not on the logged downloadState field. Values 4
                // and 2 start, 1 installs, 0 pauses, and any other value does nothing.
                switch (downloadInfo.state) {
                    case 4:
                    case 2://开始下载
                        // An empty size blocks the start with a toast. The context must be an
                        // Activity for this cast to succeed.
                        if (TextUtils.isEmpty(downloadInfo.size)) {
                            ToastUtil.show((Activity)context, "更新参数错误,请重新启动游戏");
                            return;
                        }
                        nextTimeButton.setVisibility(View.GONE);
                        // The button switches to the pause look right away, without waiting for
                        // onStart2.
                        downloadManager.startDownload();
                        downloadButton.setBackgroundResource(RUtil.getId("drawable", "pptvvas4_update_btn_pause"));
                        downloadButton.setText("暂停更新");
                        setProgressViewShow(true);
                        break;

                    case 1://安装apk
                        downloadManager.installApk();
                        setProgressViewShow(false);
                        break;

                    case 0://停止下载
                        nextTimeButton.setVisibility(View.GONE);
                        downloadButton.setBackgroundResource(RUtil.getId("drawable", "pptvvas4_update_btn"));
                        downloadButton.setText("继续更新");
                        setProgressViewShow(true);
                        // The views switch to the resume look before the pause is requested.
                        downloadManager.pause();
                        break;
                    default:
                        break;
                }
            }
        });
        downloadManager.setDownloadListener(downloadListener = new DownloadListener() {

            @Override
            public void onStart2() {
                LogUtil.i(TAG, "onStart()");
                downloadState = 3;
                setBtnBlackground(downloadState, false);
                downloadButton.setBackgroundResource(RUtil.getId("drawable", "pptvvas4_update_btn_pause"));
                downloadButton.setText("暂停更新");
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "onSuccess()");
                downloadState = 2;
                setBtnBlackground(downloadState, false);
            }

            @Override
            public void onProgress(float progress, int speed) {
                // Progress is a percentage. The bar gets it truncated to an int, so 42.7 shows as
                // 42, while the label shows the raw float, "42.7%".
                progressBar.setProgress((int) progress);
                // A value above 100 is treated as a failed download: the user gets a toast and
                // resetDownload returns everything to the initial state.
                if (progress > 100) {
                    Toast.makeText(context, "更新出错,请重新下载!", Toast.LENGTH_SHORT).show();
                    resetDownload();
                } else {
                    percentView.setText(progress + "%");
                    speedView.setText(speed + "KB/s");
                }
            }

            @Override
            public void onPause2() {
                LogUtil.i(TAG, "onPause()");
                downloadState = 1;
                setBtnBlackground(downloadState, false);
            }

            @Override
            public void onError() {
                LogUtil.i(TAG, "onFail()");
                downloadState = 1;
                // Errors pass init true, so the stopped view reloads its percentage from the
                // stored sizes; onPause2 passes false and keeps the last value shown.
                setBtnBlackground(downloadState, true);
            }
        });
        //下次更新
        nextTimeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through the dismiss override, so the download pauses only when
                // pauseOnDismiss is set.
                UpdateDialog.this.dismiss();
            }
        });
    }

    /**
     * 设置按钮状态
     *
     * @param isNextTime
     */
    private void setBtnState(Boolean isNextTime) {
        // True shows the later button beside the right-hand style; false hides it and uses the
        // single-button style.
        if (isNextTime) {
            downloadButton.setBackgroundResource(RUtil.getDrawableId("dialog_btn_right"));
            nextTimeButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setBackgroundResource(RUtil.getDrawableId("pptvvas4_update_btn"));
            nextTimeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a downloadState value to the button text, background and progress visibility. Values
     * outside 0 to 3 change nothing.
     */
    final void setBtnBlackground(int downloadState, Boolean init) {
        switch (downloadState) {
            case 2://完成
                // Marks the info as ready to install, so the click handler's case 1 runs on the
                // next tap.
                downloadInfo.state = 1;
                setBtnState(false);
                setProgressViewShow(false);
                downloadButton.setBackgroundResource(RUtil.getId("drawable", "pptvvas4_update_btn_install"));
                downloadButton.setText("开始安装");
                break;
            case 1://停止
                setBtnState(false);
                setProgressViewShow(true);
                downloadButton.setText("继续更新");
                if (init) {
                    try {
                        downloadButton.setBackgroundResource(RUtil.getId("drawable", "pptvvas4_update_btn"));
                        String[] sizes = DownloadManager.getSizeString();
                        if (sizes != null) {
                            // The percentage is entry 2 over entry 3 of the size record, times
                            // 100. For example, "512" and "2048" give 25.0, so the bar shows 25
                            // and the label shows DownloadHandler.round(25.0, 1) followed by "%".
                            float percent = Float.parseFloat(sizes[2]) / Float.parseFloat(sizes[3]) * 100;
                            progressBar.setProgress((int) percent);
                            percentView.setText(DownloadHandler.round(percent, 1) + "%");
                        }
                    } catch (Exception ex) {
                        LogUtil.e(TAG, ex);
                    }
                }
                break;
            case 0://初始状态
                setBtnState(nextTimeEnabled);
                setProgressViewShow(false);
                downloadButton.setText("立即更新");
                break;
            case 3://下载中
                setBtnState(false);
                setProgressViewShow(true);
                downloadButton.setBackgroundResource(RUtil.getId("drawable", "pptvvas4_update_btn_pause"));
                downloadButton.setText("暂停更新");
                break;
        }
    }

    /**
     * Dialog onKeyDown ,屏蔽返回键；按HomeKey时执行pause()方法。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super, so Dialog's default back handling never runs and the key
        // cannot close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Home pauses the download before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            downloadManager.pause();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dialog cancel
     */
    @Override
    public void cancel() {
        // The pause runs before the dialog closes, even when pauseOnDismiss is false.
        downloadManager.pause();
        super.cancel();
    }

    /**
     * Dialog hide
     */
    @Override
    public void hide() {
        if (downloadInfo.pauseOnDismiss) {
            downloadManager.pause();
        }
        super.hide();
    }

    /**
     * Dialog onStop
     */
    @Override
    protected void onStop() {
        if (downloadInfo.pauseOnDismiss) {
            downloadManager.pause();
        }
        super.onStop();
    }

    @Override
    public void dismiss() {
        if (downloadInfo.pauseOnDismiss) {
            downloadManager.pause();
        }
        super.dismiss();
    }

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout built in initView fills the window; the centred background box inside it
        // keeps the dp size set there.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout, lp);
    }

    final void resetDownload() {
        // The old manager is reset before it is replaced. The new one starts from newInfo, reports
        // to the same listener, and the views go back to the initial state. The click listener
        // reads the field, so later clicks reach the new manager.
        downloadManager.reset(context);
        downloadInfo = newInfo;
        downloadManager = new DownloadManager(context, downloadInfo);
        downloadManager.setDownloadListener(downloadListener);
        setBtnBlackground(0, false);
    }
}
