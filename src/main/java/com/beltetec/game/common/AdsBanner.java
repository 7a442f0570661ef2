package com.beltetec.game.common;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Banner shown at the bottom centre of the activity. Each rendered view stays for the display
 * period, timed by an animation; when it ends the subclass renders the next view, which is shown in
 * turn until the banner is hidden.
 */
public abstract class AdsBanner extends AdsBase implements Animation.AnimationListener {
    /**
     * Each rendered view stays 30 000 ms, the length of the timing animation below.
     */
    private static final long DISPLAY_PERIOD = 30 * 1000;
    /**
     * While no new view is rendered, the check repeats every 200 ms.
     */
    private static final long RENDER_CHECK_PERIOD = 200;

    protected View mBannerView;
    private View mEndedView;
    private boolean mShown = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so that removeCallbacks can cancel whatever check is pending.
     */
    private final Runnable mShowRendered = new Runnable() {
        @Override
        public void run() {
            AdsBanner.this.showRendered();
        }
    };

    @Override
    protected void showAds() {
        this.mShown = true;
        this.showRendered();
    }

    /**
     * Puts the rendered view on screen; until the subclass has rendered a view whose display period
     * has not ended, checks again shortly.
     */
    private void showRendered() {
        // Dropping any pending check first keeps at most one check queued at a time.
        this.mHandler.removeCallbacks(this.mShowRendered);
        // Once hidden, the polling stops; a view already attached is left alone.
        if (!this.mShown || this.mBannerView != null && this.mBannerView.getParent() != null) {
            return;
        }
        // The view whose period ended is never re-added; the check waits until the subclass
        // replaces mBannerView.
        if (this.mBannerView == null || this.mBannerView == this.mEndedView) {
            this.mHandler.postDelayed(this.mShowRendered, RENDER_CHECK_PERIOD);
            return;
        }
        ViewGroup content = this.mActivity.findViewById(android.R.id.content);
        content.addView(this.mBannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Alpha from 1 to 1 changes nothing on screen; the animation only times the display period
        // and ends through onAnimationEnd.
        Animation animation = new AlphaAnimation(1f, 1f);
        animation.setDuration(DISPLAY_PERIOD);
        animation.setAnimationListener(this);
        this.mBannerView.startAnimation(animation);
    }

    @Override
    protected void hideAds() {
        this.mShown = false;
        this.mHandler.removeCallbacks(this.mShowRendered);
        if (this.mBannerView == null) {
            return;
        }
        Animation animation = this.mBannerView.getAnimation();
        if (animation != null) {
            // Clearing a running animation ends it; the listener goes first so no rotation starts.
            animation.setAnimationListener(null);
            this.mBannerView.clearAnimation();
        }
        if (this.mBannerView.getParent() != null) {
            ((ViewGroup) this.mBannerView.getParent()).removeView(this.mBannerView);
        }
    }

    @Override
    protected void destroyAds() {
        // Destroying only hides; mBannerView is not released here.
        this.hideAds();
    }

    @Override
    public boolean isShown() {
        return this.mShown;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs before the subclass takes this view off and renders the next one, which is shown then.
        this.mEndedView = this.mBannerView;
        this.mHandler.post(this.mShowRendered);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
