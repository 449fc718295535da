package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the ViewAnimator library (com.github.florent37:viewanimator, not on Maven Central):
 * the calls the conference screen makes, run on Android's ObjectAnimator - animate a view's
 * vertical translation with an interpolator and a duration, and be told when it stops.
 */
public class ViewAnimator
{
    private final View view;

    private float[] translationY;

    private Interpolator interpolator;

    /**
     * Defaults to 300 ms in this stub, unlike the ViewAnimator library, whose default duration is
     * 3000 ms.
     */
    private long duration = 300L;

    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view)
    {
        this.view = view;
    }

    /**
     * Returns this class itself here, while the library's animate returns an AnimationBuilder
     * whose start gives the ViewAnimator.
     */
    public static ViewAnimator animate(View view)
    {
        return new ViewAnimator(view);
    }

    public ViewAnimator translationY(float... values)
    {
        translationY = values;
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator)
    {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator duration(long duration)
    {
        this.duration = duration;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop stopListener)
    {
        this.stopListener = stopListener;
        return this;
    }

    public ViewAnimator start()
    {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                translationY == null ? new float[] {view.getTranslationY()} : translationY);
        animator.setDuration(duration);
        if (interpolator != null)
        {
            animator.setInterpolator(interpolator);
        }
        if (stopListener != null)
        {
            animator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    stopListener.onStop();
                }
            });
        }
        animator.start();
        return this;
    }
}
