/*
 * The sizes are density-independent and are scaled by the screen density. For example, 300 by 250
 * at density 2 gives 600 by 500 pixels, centered in a FrameLayout.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The plain panel of the ad's size that a flip shows.
 */
class FlipView extends View {
    FlipView(Context context, int width, int height) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new FrameLayout.LayoutParams((int) (width * density), (int) (height * density), Gravity.CENTER));
        setBackgroundColor(Color.DKGRAY);
    }
}
