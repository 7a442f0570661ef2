/*
 * Stand-in for the ad network SDK's express (template) ad. render() builds a blank view of the
 * slot's accepted size, marked with the code id and place in the batch; a tap on it is a click on
 * the ad, a tap on its corner mark is the user's dislike.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Rendering always succeeds here, whereas the SDK can report onRenderFail; onAdShow is never
 * called; setDislikeCallback ignores the activity the SDK shows its dislike dialog on, and tapping
 * the mark reports choice 0 at once.
 */
public class TTNativeExpressAd {
    private final Context mContext;
    private final AdSlot mSlot;
    private final int mIndex;
    private ExpressAdInteractionListener mListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.mContext = context;
        this.mSlot = slot;
        this.mIndex = index;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.mListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.mDislikeCallback = callback;
    }

    public void render() {
        float density = this.mContext.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(this.mContext);
        view.setMinimumWidth((int) (this.mSlot.getExpressWidth() * density));
        view.setMinimumHeight((int) (this.mSlot.getExpressHeight() * density));
        view.setBackgroundColor(Color.LTGRAY);
        view.setContentDescription(this.mSlot.getCodeId() + "#" + this.mIndex);
        view.setOnClickListener(v -> this.mListener.onAdClicked(v, 0));

        TextView dislike = new TextView(this.mContext);
        dislike.setText("X");
        dislike.setTextColor(Color.BLACK);
        dislike.setContentDescription("dislike");
        dislike.setOnClickListener(v -> {
            Log.i(TTAdSdk.TAG, "dislike " + view.getContentDescription());
            this.mDislikeCallback.onSelected(0, "not interested");
        });
        view.addView(dislike, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        Log.i(TTAdSdk.TAG, "render " + view.getContentDescription());
        TTAdNative.main().post(() -> this.mListener.onRenderSuccess(view, this.mSlot.getExpressWidth(), this.mSlot.getExpressHeight()));
    }
}
