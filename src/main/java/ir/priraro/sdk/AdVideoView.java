/*
 * setVideoSize stores the size and requests a new layout, and onMeasure then fits that size inside
 * the space given.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.widget.VideoView;

/**
 * A VideoView that keeps the video's aspect ratio inside the space it is given.
 */
class AdVideoView extends VideoView {
    int videoWidth;
    int videoHeight;

    AdVideoView(Context context) {
        super(context);
    }

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // Example: a 1920 by 1080 video in a 1000 by 1000 space keeps width 1000 and gets height
        // 1000 * 1080 / 1920 = 562. Until a size is set, the default sizes are used unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight)
                height = width * videoHeight / videoWidth;
            else
                width = height * videoWidth / videoHeight;
        }
        setMeasuredDimension(width, height);
    }
}
