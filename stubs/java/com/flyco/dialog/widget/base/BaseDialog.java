/*
 * Stand-in for FlycoDialog's BaseDialog (not served by any registry here), written from this
 * project's dialogs: a Dialog whose content comes from onCreateView(), whose listeners are set in
 * setUiBeforShow() each time it is shown, sized to a share of the screen width and animated in
 * and out.
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;
    private float widthScale = 1f;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View content;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builds the dialog's content. */
    public abstract View onCreateView();

    /** Sets up the content's listeners; runs every time the dialog is shown. */
    public abstract void setUiBeforShow();

    public void widthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
    }

    public void dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
    }

    public int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = onCreateView();
        setContentView(content);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dismissing = false;
        content.setTranslationY(0);
        content.setAlpha(1);
        setUiBeforShow();
        if (showAnim != null) showAnim.playOn(content, null);
    }

    /** Plays the dismiss animation, if any, and closes the dialog when it ends. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || content == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(content, new Runnable() {
                @Override
                public void run() {
                    BaseDialog.super.dismiss();
                }
            });
        }
    }
}
