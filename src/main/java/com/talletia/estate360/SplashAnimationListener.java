/*
 * Splash animation callback: when the animation ends, it starts MainGroupActivity from the splash
 * activity and finishes the splash, so back does not return to it.
 */
package com.talletia.estate360;

import android.content.Intent;
import android.view.animation.Animation;

import com.talletia.ar.MainGroupActivity;

/**
 * When the splash has faded, opens the tab host and closes the splash.
 */
class SplashAnimationListener implements Animation.AnimationListener
{
    final Estate360Activity activity;

    SplashAnimationListener(Estate360Activity estate360Activity)
    {
        this.activity = estate360Activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.startActivity(new Intent(activity, MainGroupActivity.class));
        activity.finish();
    }

    /**
     * Repeat and start need no action; only the end of the animation moves on.
     */
    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
