/*
 * Stand-in for FlycoDialog's BottomBaseDialog (not served by any registry here): a BaseDialog
 * across the whole width at the bottom of the screen, which slides up over the given view and
 * down again.
 */
package com.flyco.dialog.widget.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomBaseDialog extends BaseDialog {

    /**
     * The animateView argument is ignored in this stub, while FlycoDialog animates that view
     * behind the dialog.
     */
    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        showAnim(new Slide(true));
        dismissAnim(new Slide(false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private static class Slide extends BaseAnimatorSet {
        private final boolean in;

        Slide(boolean in) {
            this.in = in;
            duration = 250;
        }

        @Override
        protected AnimatorSet create(View view) {
            float height = view.getResources().getDisplayMetrics().heightPixels / 3f;
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(view, "translationY", in ? height : 0, in ? 0 : height));
            return set;
        }
    }
}
