package com.github.florent37.viewanimator;

/**
 * Stand-in for the ViewAnimator library's listeners (see ViewAnimator): told when an animation stops.
 */
public class AnimationListener
{
    public interface Stop
    {
        void onStop();
    }
}
