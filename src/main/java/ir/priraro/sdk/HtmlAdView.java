/*
 * Shows one HTML or image ad step inside a WebView and reports its lifecycle to an
 * AdEventListener. The constructor picks the ad file, sizes the view, configures the WebView and
 * schedules either the close button or a fade-in. showHtml or showImage must then be called to
 * load the content and install clients that open http links outside the view and report
 * completion. A short tap records a click and hands it to AdClickHandler, or, with flip enabled on
 * dual-file steps, first flips to a FlipView. release clears the listener, which turns pending
 * delayed callbacks into no-ops.
 */
package ir.priraro.sdk;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

class HtmlAdView extends WebView implements AdView {

    /**
     * Read when delayed callbacks run, not when they are posted, so a listener set after
     * construction still receives them.
     */
    AdEventListener adListener;
    Context context;
    /**
     * Time of the last ACTION_DOWN, compared against clickThreshold on ACTION_UP.
     */
    long touchDownTime;
    long clickThreshold = 200; // max press duration in ms counted as a click
    String adUrl;
    /**
     * Delays in ms taken from a TimedStep. For any other step type both stay 0, so the delayed
     * callbacks run almost at once.
     */
    long loadDelay;
    long closeDelay;
    WebClientHelper webClientHelper;
    int width;
    int height;
    /**
     * True while a FlipView sits at index 1 of the parent; the next click removes it.
     */
    boolean expanded = false;
    ImpressionDetail detail;
    String stepName;
    AdStep step;

    HtmlAdView(ImpressionDetail detail, String stepName, Context context) {
        super(context);
        this.context = context;
        this.stepName = stepName;
        this.detail = detail;
        this.step = detail.getStep(stepName);
        // The show time is stamped at construction, before any content has loaded.
        step.setShowTime(MagnetUtils.getTimestamp());

        // with two files the current orientation picks one
        int position = 0;
        // For dual-file steps, getAdFiles lists the portrait file first and the landscape file
        // second.
        List<AdFile> files = getAdFiles();
        if (files.size() > 1) {
            int orientation = context.getResources().getConfiguration().orientation;
            // Android orientation values are 1 for portrait and 2 for landscape, so subtracting 1
            // gives index 0 for portrait and 1 for landscape, matching the list order.
            position = orientation - 1;
        }

        if (step instanceof TimedStep) {
            this.loadDelay = ((TimedStep) step).getStartDelay();
            this.closeDelay = ((TimedStep) step).getCloseDelay();
        }

        // An empty file list makes this get throw; AdViewFactory catches the exception and returns
        // null.
        this.adUrl = files.get(position).getUrl();

        FrameLayout.LayoutParams layoutParams = null;
        // Full-screen timed steps fill the parent. Otherwise the file's size in dp is scaled by
        // display density; for example, 320 by 50 at density 2.0 becomes 640 by 100 pixels.
        if ((step instanceof TimedStep) && (((TimedStep) step).isFullScreen())) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            width = files.get(position).getSize().getWidth();
            height = files.get(position).getSize().getHeight();
            layoutParams = new FrameLayout.LayoutParams((int) (width * context.getResources().getDisplayMetrics().density), (int) (height * context.getResources().getDisplayMetrics().density));
        }
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        // With overview mode and wide viewport off, the page lays out at the view's own size
        // instead of a desktop-width viewport.
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setUseWideViewPort(false);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setAppCacheEnabled(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        //close button delay for interstitial
        if (isInterstitial())
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler belongs to the constructing thread, which therefore needs a
                    // Looper; for interstitials the close button is requested closeDelay ms after
                    // construction.
                    if (null != adListener) {
                        adListener.showCloseButton();
                    }
                }
            }, closeDelay);
        else
            fadeIn();

        // Without an OnClick start or end event, no touch listener is set and touches go to the
        // WebView as usual.
        if (step.getStartEvent().equals(StepEvents.OnClick) || step.getEndEvent().equals(StepEvents.OnClick))
            enableTouch();
    }

    /**
     * DualFileStep is tested first, then SingleFileStep, then TimedStep, so a step matching more
     * than one type takes the earliest matching branch.
     */
    private List<AdFile> getAdFiles() {
        List<AdFile> result = new ArrayList<AdFile>();
        if (step instanceof DualFileStep) {
            result.add(((DualFileStep) step).getPortraitFile());
            result.add(((DualFileStep) step).getLandscapeFile());
        } else if (step instanceof SingleFileStep) {
            result.add(((SingleFileStep) step).getFile());
        } else if (step instanceof TimedStep) {
            result.add(((TimedStep) step).getFile());
        }

        return result;
    }


    private void enableTouch() {
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // handleTouch always returns true, so the WebView itself never receives these
                // touches.
                return handleTouch(motionEvent);
            }
        });
    }

    void showHtml() {
        loadUrl(adUrl);
        setVisibility(VISIBLE);

        // opens links that request a new window in an external activity
        setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
                // The URL comes from the hit test result of the tapped element and is opened
                // through an ACTION_VIEW intent; returning false tells the WebView that no window
                // was created.
                WebView.HitTestResult result = view.getHitTestResult();
                String data = result.getExtra();

                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                MagnetUtils.prepareIntent(context, intent);

                HtmlAdView.this.context.startActivity(intent);
                return false;
            }
        });

        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the view instead of showing an error page.
                view.setVisibility(GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only interstitials act on page finish. Completion is reported at once, and the
                // close button is requested after loadDelay, in addition to the closeDelay request
                // from the constructor.
                if (isInterstitial()) {

                    if (null != adListener)
                        adListener.onAdCompleted();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != adListener)
                                adListener.showCloseButton();
                        }
                    }, loadDelay);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Non-http schemes return false so the WebView loads them itself. http and
                    // https links open outside the view and return true, which keeps the ad page
                    // in place.
                    if (!(url.startsWith("http"))) {
                        return false;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    MagnetUtils.prepareIntent(context, intent);

                    HtmlAdView.this.context.startActivity(intent);

                    return true;
                } catch (Exception e) {
                    // If starting the activity fails, for example when nothing can handle the
                    // intent, the error is logged and false lets the WebView load the URL itself.
                    MagnetLog.logException(e);
                    return false;
                }
            }
        });
    }

    void showImage() {
        // The image becomes a CSS background scaled to the full view width with its aspect ratio
        // kept, anchored to the bottom-left. encodeStyleUrl keeps the URL from breaking out of the
        // quoted url() or the style attribute.
        loadDataWithBaseURL(null, "<html><body style=\"background:url('" + encodeStyleUrl(adUrl) + "') no-repeat; background-size:100% auto; background-position:left bottom; \"></body></html>", "text/html", "utf-8", null);
        setVisibility(VISIBLE);

        // This client behaves as in showHtml, but no chrome client is set here, so new-window
        // requests are not turned into intents.
        setWebViewClient(new WebViewClient() {
                             @Override
                             public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
                                 view.setVisibility(GONE);
                                 super.onReceivedError(view, errorCode, description, failingUrl);
                             }

                             @Override
                             public void onPageFinished(WebView view, String url) {
                                 if (isInterstitial()) {
                                     if (null != adListener)
                                         adListener.onAdCompleted();
                                     new Handler().postDelayed(new Runnable() {
                                         @Override
                                         public void run() {
                                             if (null != adListener)
                                                 adListener.showCloseButton();
                                         }
                                     }, loadDelay);
                                 }
                             }

                             @Override
                             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                 try {
                                     if (!(url.startsWith("http"))) {
                                         return false;
                                     }

                                     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                     MagnetUtils.prepareIntent(context, intent);
                                     HtmlAdView.this.context.startActivity(intent);
                                     return true;
                                 } catch (Exception e) {
                                     MagnetLog.logException(e);
                                     return false;
                                 }
                             }
                         }

        );
    }

    // percent-encodes quotes and markup characters, then encodes the result for an HTML attribute
    private static String encodeStyleUrl(String url) {
        if (url == null) {
            return "";
        }
        // Example: a b<c becomes a%20b%3Cc. A kept character such as & is then written as &amp;. A
        // null url gives an empty string.
        return TextUtils.htmlEncode(Uri.encode(url, ":/?#[]@!$&()*+,;=%-._~"));
    }

    @Override
    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void release() {
        // Dropping the listener keeps pending close-button and completion callbacks from reaching
        // it, because each one checks for null when it runs.
        this.webClientHelper = null;
        this.adListener = null;
    }

    private boolean isInterstitial() {
        // A context's default toString begins with its class name, so this matches when the view
        // is hosted in MagnetInterstitialActivity.
        return context.toString().startsWith(MagnetInterstitialActivity.class.getCanonicalName());
    }

    private void fadeIn() {
        // Fades from transparent to opaque over 1500 ms, slowing toward the end; non-interstitial
        // views use this instead of the close-button timer.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(1500);
        this.setAnimation(animation);
    }

    // flips the first child of the parent away and shows a FlipView in its place
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void expand(Context context) throws Exception {
        final FlipView flipView = new FlipView(context, width, height);
        // Touches on the FlipView run the same tap logic, so a quick tap on it collapses it again.
        flipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleTouch(event);
                return true;
            }
        });

        // Timeline: the parent's first child turns from 360 to 270 degrees over 100 ms. At 100 ms
        // it is hidden, the FlipView is inserted at index 1 and turned from 90 to 0 degrees. At
        // 200 ms the child turns back to 360 over 10 ms, and at 210 ms it is made visible again.
        final View child = ((ViewGroup) getParent()).getChildAt(0);

        // Below Honeycomb, or when the parent has no child, nothing happens and expanded stays
        // false, so that tap records no click.
        if (null != child && null != flipView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator.ofFloat(child, "rotationX", 360, 270).setDuration(100).start();

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    child.setVisibility(View.INVISIBLE);
                    ((ViewGroup) getParent()).addView(flipView, 1);
                    expanded = true;

                    ObjectAnimator.ofFloat(flipView, "rotationX", 90, 0).setDuration(100).start();
                }
            }, 100);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator.ofFloat(child, "rotationX", 270, 360).setDuration(10).start();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            child.setVisibility(View.VISIBLE);
                        }
                    }, 10);
                }
            }, 200);
        }
    }

    /**
     * A tap counts as a click only when ACTION_UP comes within clickThreshold of the last
     * ACTION_DOWN. Down at 0 ms and up at 150 ms is a click; up at 250 ms is ignored.
     */
    private boolean handleTouch(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
        }

        if ((motionEvent.getActionMasked() == MotionEvent.ACTION_UP) && ((System.currentTimeMillis() - touchDownTime) < clickThreshold)) {
            MagnetLog.log("Magnet SDK", "Magnet adView touch detected.");
            if (MagnetSDK.getSettings().isFlipEnabled() && step instanceof DualFileStep) {
                // On the flip path, the first click expands without recording a click. A click is
                // recorded when expanding throws, or when the second click removes the FlipView at
                // index 1.
                if (!expanded) {
                    try {
                        expand(context);
                    } catch (Exception e) {
                        onAdClicked();
                        MagnetLog.logException(e);
                    }
                } else {
                    ((ViewGroup) getParent()).removeViewAt(1);
                    expanded = false;
                    onAdClicked();
                }
            } else {
                onAdClicked();
            }
        }
        return true;
    }

    private void onAdClicked() {
        // The click time is stamped on the step before AdClickHandler handles the click for this
        // impression and step.
        step.setClickTime(MagnetUtils.getTimestamp());
        AdClickHandler.INSTANCE.handleClick(detail, stepName, context);
    }

}
