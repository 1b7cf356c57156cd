/*
 * Builds the view for one step of an impression based on the step's format. Format None gives
 * native rendering, Html or Image gives an HtmlAdView, and Video gives a VideoAdLayout. Any
 * exception while building, or any unhandled combination, returns null instead of a view.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.view.View;

class AdViewFactory {

    static View create(NativeAdRenderer nativeBannerRenderer, ImpressionDetail detail, String stepName, final Context context) {


        MagnetStepType sType=detail.getStep(stepName).getStepType();
        MagnetFormats format=detail.getStep(stepName).getFormat();

        switch (format) {
            case None:
                try {

                        // For format None, only a Native step with a renderer gives a view; the
                        // renderer fills itself and is returned as the view.
                        if(sType==MagnetStepType.Native&&nativeBannerRenderer!=null){
                            nativeBannerRenderer.render(detail,stepName,context);
                            return nativeBannerRenderer;
                        }

                } catch (Exception e) {

                }
                break;

            case Html:
                try {
                    final HtmlAdView view = new HtmlAdView(detail, stepName, context);
                    view.showHtml();
                    return view;
                } catch (Exception e) {
                }
                break;

            // Image reuses HtmlAdView, which wraps the image URL in a generated HTML page instead
            // of loading the URL directly.
            case Image:
                try {
                    final HtmlAdView htmView = new HtmlAdView(detail, stepName, context);
                    htmView.showImage();
                    return htmView;
                } catch (Exception e) {

                }
                break;

            case Video:
                try {
                    return new VideoAdLayout(detail, stepName, context);
                } catch (Exception e) {

                }
                break;
        }
        return null;
    }
}
