/*
 * Stand-in for FlycoAnimation's attention animation (not served here): the view grows, wobbles
 * and settles back.
 */
package com.flyco.animation.Attention;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class Tada extends BaseAnimatorSet {
    @Override
    protected AnimatorSet create(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 0.9f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0.9f, 1.1f, 1.1f, 1),
                ObjectAnimator.ofFloat(view, "rotation", 0, -3, 3, -3, 3, 0));
        return set;
    }
}
