/*
 * The app's view becomes this FrameLayout's only child at construction. render fills that view
 * from a cached NativeStep and wires its call-to-action view to AdClickHandler.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Holds an app's own native ad view and fills the views that the binder names from a native step.
 */
class NativeAdRenderer extends FrameLayout {
    final View view;
    final MagnetNativeViewBinder binder;

    NativeAdRenderer(Context context, View view, MagnetNativeViewBinder binder) {
        super(context);
        this.view = view;
        this.binder = binder;
        // addView throws IllegalStateException if the view already has a parent.
        addView(view);
    }

    void render(final ImpressionDetail detail, final String stepName, final Context context) {
        // stepName must name a NativeStep, and each binder id must find a view of the type it is
        // cast to; otherwise the cast or the null view throws.
        NativeStep step = (NativeStep) detail.getStep(stepName);
        ((TextView) view.findViewById(binder.titleId)).setText(step.title);
        ((TextView) view.findViewById(binder.descriptionId)).setText(step.description);
        // Images are read from the files AdLoader cached under each AdFile's name. A missing file
        // decodes to null and leaves the image empty.
        File directory = MagnetUtils.getAdDirectory(context);
        ((ImageView) view.findViewById(binder.iconImageId)).setImageBitmap(BitmapFactory.decodeFile(new File(directory, step.icon.getName()).getPath()));
        ((ImageView) view.findViewById(binder.imageId)).setImageBitmap(BitmapFactory.decodeFile(new File(directory, step.image.getName()).getPath()));
        TextView callToAction = view.findViewById(binder.callToActionId);
        callToAction.setText(step.callToAction);
        callToAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdClickHandler.INSTANCE.handleClick(detail, stepName, context);
            }
        });
        // The show time is stamped after filling, in wall-clock milliseconds.
        step.setShowTime(MagnetUtils.getTimestamp());
    }
}
