/*
 * Stand-in's playback of a full-screen video ad: a black view over the activity for the video's
 * length; a tap on it is a click on the ad's bar. Then the view goes and the ad closes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class VideoPlayback {
    /**
     * Every video has this fixed length here; the SDK's videos run their own length.
     */
    static final long VIDEO_LENGTH = 15 * 1000;

    private VideoPlayback() {
    }

    static void play(Activity activity, AdSlot slot, Runnable onShow, Runnable onBarClick, Runnable onEnd) {
        Log.i(TTAdSdk.TAG, "play video " + slot.getCodeId());
        ViewGroup content = activity.findViewById(android.R.id.content);
        View video = new View(activity);
        video.setBackgroundColor(Color.BLACK);
        video.setContentDescription(slot.getCodeId());
        video.setOnClickListener(v -> onBarClick.run());
        content.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        TTAdNative.main().post(onShow);
        TTAdNative.main().postDelayed(() -> {
            content.removeView(video);
            onEnd.run();
        }, VIDEO_LENGTH);
    }
}
