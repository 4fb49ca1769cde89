/*
 * A compound input row inflated from a layout resource, holding an optional left icon, a text
 * field, a small right button and a large right text button. After construction a caller runs
 * setButtonStyles to choose which buttons show, and can call setPasswordInputType or
 * setPasswordMask to hide typed text. The getters expose the child views so callers can attach
 * their own listeners. setButtonStyles adds a new text watcher on each call in which the right
 * icon is disabled, so it is meant to run once per instance.
 */
package com.ixraren.vassdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ixraren.android.vas.common.util.RUtil;
import com.ixraren.vassdk.utils.SizeUtil;

public class MyEdittext extends RelativeLayout {
    private Context context;
    private View contentView;
    private Button leftIcon;
    PPTVDEditText edit;
    private PPTVDButton rightBigBtn;
    Button rightSmallBtn;
    private View leftBtn;

    private Boolean rightIconEnabled = true;
    public MyEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public MyEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MyEdittext(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Because the layout is inflated with this view as root and attached, the returned contentView
     * is this layout itself. Child ids are resolved by name through RUtil at run time, so a
     * missing id yields null and fails only when that child is used.
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(
                RUtil.getLayoutId("pptvvas4_editview_widget"), this, true);
        leftIcon = (Button) contentView.findViewById(RUtil.getId("pptvvas_left_icon"));
        edit = (PPTVDEditText) contentView.findViewById(RUtil.getId("pptvvas_edt"));
        rightBigBtn = (PPTVDButton) contentView.findViewById(RUtil.getId("pptvvas_right_btn"));
        rightSmallBtn = (Button) contentView.findViewById(RUtil.getId("pptvvas_right_icon_btn"));
        leftBtn = contentView.findViewById(RUtil.getId("pptvas_left_btn"));
    }
    /**
     * The visibility rules run in order and later ones win. The small button is hidden when the
     * right icon is disabled or no icon name is given, and it is always hidden when big-button
     * text is given. For example, (true, "", "eye", "Send") shows the big button and hides both
     * the left icon area and the small button.
     */
    public void setButtonStyles(boolean rightIconEnabled, String leftIconName,
                         String pwdIconName, String rightBigBtnText) {
        if (!TextUtils.isEmpty(leftIconName)) {
            leftIcon.setBackgroundResource(RUtil
                    .getDrawableId(leftIconName));
        } else {
            // No left icon: hide it and give the text field a scaled left padding instead
            leftBtn.setVisibility(View.GONE);
            // The context must be an Activity here or the cast throws. The padding is 25 times
            // SizeUtil's scale factor, truncated to whole pixels, so a scale of 1.5 gives 37.
            getEdit().setPadding((int)(25*(new SizeUtil((Activity) context)).scale), 0, 0, 0);
        }
        this.rightIconEnabled = rightIconEnabled;
        if (!rightIconEnabled) {
            rightSmallBtn.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pwdIconName)) {
            rightSmallBtn.setBackgroundResource(RUtil
                    .getDrawableId(pwdIconName));
            if (!rightIconEnabled) {
                rightSmallBtn.setVisibility(View.GONE);
            }
        } else {
            rightSmallBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightBigBtnText)) {
            rightBigBtn.setText(rightBigBtnText);
            rightBigBtn.setVisibility(View.VISIBLE);
            rightSmallBtn.setVisibility(View.GONE);
        } else {
            rightBigBtn.setVisibility(View.GONE);
        }
        // With the right icon disabled, the small button becomes a clear button. The watcher below
        // shows it while the field holds text and hides it when the field is empty, which
        // overrides the GONE set above once the user types.
        if (!rightIconEnabled) {
            rightSmallBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    edit.setText("");
                }
            });
            edit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (TextUtils.isEmpty(s)) {
                        rightSmallBtn.setVisibility(View.GONE);
                    } else {
                        rightSmallBtn.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Only true changes anything: false leaves the current input type as it is rather than
     * switching back to plain text.
     */
    public void setPasswordInputType(boolean isPwdeyeClicked){
        if (isPwdeyeClicked) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    public PPTVDEditText getEdit() {
        return edit;
    }

    public Button getLeftIcon() {
        return leftIcon;
    }

    public PPTVDButton getRightBigBtn() {
        return rightBigBtn;
    }

    public Button getRightSmallBtn() {
        return rightSmallBtn;
    }

    /**
     * Masks the characters through a transformation, whatever the input type is.
     */
    public void setPasswordMask(){
        edit.setTransformationMethod(new PasswordTransformationMethod());
    }
}
