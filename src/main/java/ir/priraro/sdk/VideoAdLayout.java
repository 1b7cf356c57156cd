/*
 * Plays one timed video ad step at full size, with a countdown ring at the bottom-left and a sound
 * toggle at the bottom-right, and reports progress to an AdEventListener. The constructor adds the
 * three child views. prepareVideo then sets the source and registers an OnPreparedListener that
 * starts playback, records the show time, starts a CountDownTimer and notifies the listener. Sound
 * state lives in soundOn, shared by that listener and the toggle. release cancels the timer and
 * drops the views and listener, so pending callbacks do nothing.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import java.io.File;

class VideoAdLayout extends RelativeLayout implements AdView {

    AdEventListener adListener;
    Context context;
    AdVideoView videoView;
    TimedStep step;
    MediaPlayer mediaPlayer;
    String videoFileName;
    SoundButton soundButton;


    long startDelay;
    long closeDelay;


    /**
     * Starts from the global sound setting and then follows the toggle; onPrepared reads it to
     * decide whether to mute the player.
     */
    boolean soundOn = true;

    CountDownTimer countdownTimer;

    VideoAdLayout(ImpressionDetail detail, String stepName, final Context context) {
        super(context);
        this.context = context;
        // A step that is not a TimedStep throws ClassCastException here, which AdViewFactory
        // catches.
        step = (TimedStep) detail.getStep(stepName);

        if (!MagnetSDK.getSettings().isSoundEnabled())
            soundOn = false;

        videoFileName = step.getFile().getName();
        startDelay = step.getStartDelay();
        closeDelay = step.getCloseDelay();


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.removeAllViews();
        this.setLayoutParams(layoutParams);
        this.setGravity(Gravity.CENTER);

        // createVideoView must run first, because the other two views read videoView's id to align
        // themselves to it.
        addView(createVideoView(context));
        addView(createSoundButton(context));
        addView(createSoundSwitcher(context));

        prepareVideo();

        //close button delay for interstitial
        if (isInterstitial())
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // In interstitials the close button is requested closeDelay ms after
                    // construction; onPrepared posts a second request after startDelay.
                    if (null != adListener) {
                        adListener.showCloseButton();
                    }
                }
            }, closeDelay);
    }

    private void prepareVideo() {
        Uri videoUri = null;
        try {
            // prefer the cached file, fall back to the remote url
            File videoFile = new File(MagnetUtils.getAdDirectory(context).toString() + File.separator + step.getFile().getName());
            if (videoFile.exists()) {
                videoUri = Uri.parse(videoFile.toString());
            } else {
                videoUri = Uri.parse(step.getFile().getUrl());
            }
            videoView.setVideoURI(videoUri);
        } catch (Exception e) {
            // A failure to set the source is only logged; the prepared listener is still
            // registered below.
            MagnetLog.logException(e);
        }

        videoView.requestFocus();
        videoView.setClickable(true);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                int videoHeight = mp.getVideoHeight();
                int videoWidth = mp.getVideoWidth();

                // Muting happens before start, so a toggle made before preparation takes effect
                // from the first frame.
                if (!soundOn) {
                    mediaPlayer.setVolume(0, 0);
                }

                videoView.setVideoSize(videoWidth, videoHeight);
                videoView.start(); // start playing

                step.setShowTime(MagnetUtils.getTimestamp());

                // for interstitial notify the listener after startDelay millis and report the start
                if (isInterstitial()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != adListener) {
                                adListener.showCloseButton();
                            }
                        }
                    }, startDelay);
                    // onVideoStarted is reported at once, without waiting for startDelay.
                    if (null != adListener) {
                        adListener.onVideoStarted();
                    }
                }

                final long duration = mp.getDuration();
                // Ticks every 50 ms over the video's duration. Each tick shows the whole seconds
                // left and a sweep angle proportional to the time remaining. For example, 7500 ms
                // left of 10000 shows 7 and gives 7.5 times 36, which is 270 degrees.
                countdownTimer = new CountDownTimer(duration, 50) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (null != soundButton) {
                            int seconds = (int) millisUntilFinished / 1000;

                            soundButton.setText(String.valueOf(seconds));

                            float timeSpent = ((float) millisUntilFinished / 1000);
                            float degreePerSecond = 360 / ((float) duration / 1000);
                            int sweepAngle = (int) (timeSpent * degreePerSecond);

                            soundButton.setSweepAngle(sweepAngle);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completion is reported only while soundButton is set, so after release
                        // onFinish does nothing.
                        if (null != soundButton) {
                            soundButton.setText("0");
                            soundButton.setSweepAngle(0);
                            // action on interstitial on finish
                            if (isInterstitial() && null != adListener) {
                                adListener.onAdCompleted();
                            }
                        }
                    }
                }.start();
            }
        });
    }

    private VideoView createVideoView(Context context) {
        this.videoView = new AdVideoView(context);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A fixed id lets the RelativeLayout rules of the sound button and the switcher align to
        // this view.
        videoView.setId(255);
        MediaController controller = new MediaController(context);
        // The controller is attached but hidden, so no playback controls appear over the ad.
        controller.setVisibility(View.GONE);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);

        return videoView;
    }

    private SoundButton createSoundButton(Context context) {
        this.soundButton = new SoundButton(context);
        // A 40 dp square at the video's bottom-left; the margins are raw pixels, not scaled by
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (40 * context.getResources().getDisplayMetrics().density), (int) (40 * context.getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.ALIGN_BOTTOM, videoView.getId());
        params.addRule(RelativeLayout.ALIGN_LEFT, videoView.getId());
        params.setMargins(15, 0, 0, 5);
        soundButton.setColor(Color.WHITE);
        soundButton.setLayoutParams(params);

        return soundButton;
    }

    private ViewSwitcher createSoundSwitcher(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (35 * context.getResources().getDisplayMetrics().density), (int) (35 * context.getResources().getDisplayMetrics().density));
        params.addRule(RelativeLayout.ALIGN_BOTTOM, this.videoView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, this.videoView.getId());
        params.setMargins(0, 5, 20, 10);

        ViewSwitcher switcher = new ViewSwitcher(context);
        // The icons are read from files named sound and mute in the ad directory.
        File file = new File(MagnetUtils.getAdDirectory(context).toString() + File.separator + "sound");
        // Child 0 is the sound icon and child 1 the mute icon. A missing file leaves its child
        // without an image.
        if (file.exists()) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            switcher.addView(image);
        } else {
            switcher.addView(new ImageView(context));
        }
        file = new File(MagnetUtils.getAdDirectory(context).toString() + File.separator + "mute");
        if (file.exists()) {
            ImageView image = new ImageView(context);
            image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            switcher.addView(image);
        } else {
            switcher.addView(new ImageView(context));
        }

        switcher.setVisibility(View.VISIBLE);

        // The initial icon follows soundOn.
        if (soundOn) {
            switcher.setDisplayedChild(0);
        } else {
            switcher.setDisplayedChild(1);
        }

        switcher.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (switcher.getDisplayedChild() == 0) {
                    switcher.setDisplayedChild(1);
                    // Before the player is prepared only soundOn changes; onPrepared applies it.
                    if (null != mediaPlayer)
                        mediaPlayer.setVolume(0, 0);
                    soundOn = false;
                } else {
                    switcher.setDisplayedChild(0);
                    // Unmuting reads the device music stream volume and converts it with
                    // setVolumeLevel.
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (null != mediaPlayer)
                        setVolumeLevel(volume);
                    soundOn = true;
                }
            }
        });

        switcher.setLayoutParams(params);
        return switcher;
    }

    // maps the device stream volume (0..15) to a logarithmic player volume
    private void setVolumeLevel(int deviceLevel) {
        int maxVolume = 15;
        // Example: device level 5 gives 1 - ln(10)/ln(15), about 0.15. Level 0 gives 0, and levels
        // 14 and 15 give 1 because the log term becomes 0.
        float playerVolume = (float) (1 - (maxVolume - deviceLevel > 0 ? Math.log(maxVolume - deviceLevel) : 0) / Math.log(maxVolume));
        mediaPlayer.setVolume(playerVolume, playerVolume);
    }

    @Override
    public void setAdListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void release() {
        // Cancelling stops further ticks and onFinish, and nulling soundButton also silences a
        // tick that is already queued.
        soundButton = null;
        if (countdownTimer != null)
            countdownTimer.cancel();
        countdownTimer = null;
        videoView = null;
        adListener = null;
    }

    private boolean isInterstitial() {
        // Same class-name test as in HtmlAdView: true when the context is
        // MagnetInterstitialActivity.
        return context.toString().startsWith(MagnetInterstitialActivity.class.getCanonicalName());
    }

}
