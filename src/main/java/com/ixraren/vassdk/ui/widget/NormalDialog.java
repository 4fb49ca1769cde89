/*
 * Builds and shows centred dialogs from named layout resources: a two-button confirm dialog and a
 * one-button message dialog. Each factory inflates its layout, fills the texts and wires small
 * listener classes that call the caller's callback and then cancel the dialog. It then scales the
 * views with SizeUtil, shows the dialog and returns it so the caller can dismiss it later.
 * Cancelling ends in a dismissal, so a caller that also passes an OnDismissDialogListener hears
 * onDismissed after each button callback, as well as after a back press or an outside touch.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.utils.SizeUtil;

public class NormalDialog {

    /**
     * 自定义dialog
     *
     * @param listener    监听事件
     */
    public static Dialog showNormalDialog(Activity context, DialogListenner listener, OnDismissDialogListener dimissListener, String leftBtnTxt,
                                          String rightBtnTxt, boolean isHideLeftBtn) {
        final Dialog dialog = new Dialog(context, RUtil.getStyleId("NormalTheme.DataSheet"));
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(RUtil.getLayoutId("pptvvas4_nomal_dialog"), null);
        TextView centerText = (TextView) dialogView.findViewById(RUtil.getId("center_text"));
        TextView leftBtn = (TextView) dialogView.findViewById(RUtil.getId("dialog_left_btn"));
        TextView rightBtn = (TextView) dialogView.findViewById(RUtil.getId("dialog_right_btn"));
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);

        if (dimissListener != null) {
            dialog.setOnDismissListener(new DismissRelay(dimissListener));
        }

        // A null DialogListenner leaves both buttons without click handlers, so clicks do nothing
        // and the dialog has to be closed some other way, such as an outside touch.
        if (listener != null) {
            // The listener receives the centre TextView itself rather than a string, so it sets
            // the message text, and any other styling, before the dialog is shown.
            listener.setCenterText(centerText);
            leftBtn.setOnClickListener(new LeftButtonClick(listener, dialog));

            rightBtn.setOnClickListener(new RightButtonClick(listener, dialog));
        }

        // Only the right button remains, and it gets a separate background drawable for the
        // one-button case.
        if (isHideLeftBtn) {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setBackgroundResource(RUtil.getDrawableId("dialog_btn_one"));
        }

        // Centring is done by editing the window attributes and pushing them back with
        // onWindowAttributesChanged; touches outside the window cancel the dialog.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(wmlp);
        dialog.setCanceledOnTouchOutside(true);

        // Views are scaled for the screen before setContentView, so the dialog is first laid out
        // at the scaled sizes.
        new SizeUtil(context).scaleView(dialogView);
        dialog.setContentView(dialogView);
        dialog.show();

        return dialog;
    }


    public static Dialog showMessageDialog(Activity context, BtnClickListener listener, String topic, String content, String rightButton) {
        final Dialog dialog = new Dialog(context, RUtil.getStyleId("NormalTheme.DataSheet"));
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = factory.inflate(RUtil.getLayoutId("pptvvas4_pay_pop_msg_dialog"), null);

        // The message layout must hold a PPTVDTextView and a PPTVDButton under these ids, or the
        // casts throw ClassCastException.
        PPTVDTextView mTopicView = (PPTVDTextView) dialogView.findViewById(RUtil.getId("pptvvas4_pay_msg_title"));
        PPTVDTextView mContentView = (PPTVDTextView) dialogView.findViewById(RUtil.getId("pptvvas4_pay_msg_content"));
        PPTVDButton mRightBtn = (PPTVDButton) dialogView.findViewById(RUtil.getId("pptvvas4_pay_msg_sure"));
        mTopicView.setText(topic);
        mContentView.setText(content);
        mRightBtn.setText(rightButton);

        // Without a listener the button has no click handler, and this variant never installs a
        // dismiss callback.
        if (listener != null) {
            mRightBtn.setOnClickListener(new MessageButtonClick(listener, dialog));
        }

        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(wmlp);
        dialog.setCanceledOnTouchOutside(true);

        new SizeUtil(context).scaleView(dialogView);
        dialog.setContentView(dialogView);
        dialog.show();
        return dialog;
    }

    public interface DialogListenner {
        void onLeftClick();

        void onRightClick();

        void setCenterText(TextView centerText);
    }

    public interface OnDismissDialogListener {
        void onDismissed();
    }

    public interface BtnClickListener {
        void onBtnClick();
    }

    /**
     * Relays the platform dismiss event, whatever caused it, to the caller's
     * OnDismissDialogListener.
     */
    private static class DismissRelay implements DialogInterface.OnDismissListener {

        private final NormalDialog.OnDismissDialogListener listener;

        DismissRelay(NormalDialog.OnDismissDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            dialog.dismiss();
            listener.onDismissed();
        }
    }

    private static class LeftButtonClick implements View.OnClickListener {

        private final NormalDialog.DialogListenner listener;

        private final Dialog dialog;

        LeftButtonClick(NormalDialog.DialogListenner listener, Dialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The callback runs first, while the dialog is still showing; cancel then closes it
            // and, through DismissRelay if one was set, triggers onDismissed.
            listener.onLeftClick();
            dialog.cancel();
        }
    }

    private static class RightButtonClick implements View.OnClickListener {

        private final NormalDialog.DialogListenner listener;

        private final Dialog dialog;

        RightButtonClick(NormalDialog.DialogListenner listener, Dialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Same order as the left button: onRightClick, then cancel and any dismiss callback.
            listener.onRightClick();
            dialog.cancel();
        }
    }

    private static class MessageButtonClick implements View.OnClickListener {

        private final NormalDialog.BtnClickListener listener;

        private final Dialog dialog;

        MessageButtonClick(NormalDialog.BtnClickListener listener, Dialog dialog) {
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The caller's callback runs before the message dialog is cancelled.
            listener.onBtnClick();
            dialog.cancel();
        }
    }
}
