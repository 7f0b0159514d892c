/*
 * Sizes a video view so that it fits the space it is offered while keeping the shape of the video,
 * once the video's pixel size is set in videoWidth and videoHeight. Until both are positive, it
 * measures like a plain view.
 */
package com.pelberio.teleprompter.ui.view;

import android.content.Context;
import android.widget.VideoView;

public final class AdapterVideoView extends VideoView {
    public int videoWidth;
    public int videoHeight;

    public AdapterVideoView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        // Shrink one side so the view keeps the video's aspect ratio
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // The two ratios are compared by cross-multiplying, so no division is needed. Example:
            // a 1920x1080 video offered 1000x1000 gives 1920000 > 1080000, so the height drops to
            // 1000*1080/1920 = 562.
            if (this.videoWidth * height > width * this.videoHeight) {
                height = width * this.videoHeight / this.videoWidth;
            } else if (this.videoWidth * height < width * this.videoHeight) {
                width = height * this.videoWidth / this.videoHeight;
            }
        }

        this.setMeasuredDimension(width, height);
    }

}
