/*
 * Stand-in for FlycoAnimation (not served by any registry here): the base of the dialog
 * animations, written from this project's callers and run with android.animation.
 */
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 500;

    /** Builds the animators that play on the given view. */
    protected abstract AnimatorSet create(View view);

    /** Plays the animation on the view and runs onEnd, if any, when it is over. */
    public void playOn(View view, final Runnable onEnd) {
        AnimatorSet set = create(view);
        set.setDuration(duration);
        if (onEnd != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.run();
                }
            });
        }
        set.start();
    }
}
