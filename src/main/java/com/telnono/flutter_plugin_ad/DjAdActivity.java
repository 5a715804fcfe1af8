/*
 * Shows a short-drama video feed from the OSET SDK, with an optional overlay for reward progress
 * and the reward amount. onCreate reads every setting from the launching Intent: ad slot ids, the
 * starting amount, the watch time, episode counts and, when "leave" is nonzero, colours, icon URLs
 * and tip settings. It then configures the window and loads the feed fragment into
 * R.id.short_content. Reward updates come back through the static EventBus.djRewardCallback, which
 * is registered in onCreate and cleared in onDestroy. Each onResume sends an "onRefreshReward"
 * event through the plugin delegate. startProgress, stopProgress and resumeProgress drive the
 * progress animation using the wait state held in lastRewardDate and lastTimeSecond.
 */
package com.telnono.flutter_plugin_ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kc.openset.config.OSETSDK;
import com.kc.openset.video.OSETVideoContent;
import com.kc.openset.video.OSETVideoTuBeListener;
import com.kc.openset.video.VideoContentResult;
import com.kc.openset.video.VideoTubeConfig;
import com.telnono.flutter_plugin_ad.callback.ClickItem;
import com.telnono.flutter_plugin_ad.entity.AdEvent;
import com.telnono.flutter_plugin_ad.entity.EventBus;
import com.telnono.flutter_plugin_ad.entity.ShowRewardCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

import rjsv.circularview.CircleView;

public class DjAdActivity extends FragmentActivity {
    public static final String AD_ID = "adId";
    private static final String TAG = "ADSET_djvideocontent";
    private int mount = 0;
    boolean isStop = false;
    /**
     * Static and volatile, so it is shared by all instances of this activity and read across
     * threads; setProgressText pushes it into the circle view.
     */
    static volatile float currentProgress;
    float timeAddValue = 0;

    /**
     * Static, so it outlives any single activity; it is set through onClickItem and cleared in
     * onDestroy.
     */
    private static ClickItem mClickItem;
    Thread thread;
    HashMap<String, Float> reads = new HashMap<>();
    volatile String currentVideoId = "";
    boolean isVideoStop = true;
    int showRewardText = 100;
    int level = 0;

    ValueAnimator playAnimation;
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    //进度条标识
    CircleView circleView;
    TextView amountText;
    //获取奖励的金额ui
    LinearLayout rewardLy;
    TextView rewardTv;
    ImageView redImageView;
    ImageView addImageView;
    Bitmap redBitMap;
    Bitmap addBitMap;
    //短剧广告位ID
    private String adId;
    private String rewardId;
    //获取奖励的观看时间，默认5秒
    private int watchTime;
    /**
     * Seconds left to wait before the next reward cycle; zero means the wait is over, and
     * startProgress then restarts or resumes the animation.
     */
    int lastTimeSecond = 0;
    /**
     * Null means no reward has been granted yet, so startProgress begins a fresh cycle from zero
     * progress.
     */
    Date lastRewardDate;

    TextView lastTimeTv;
    boolean showLastTv = false;
    /**
     * Taken from the "video_interval" extra and defaults to 0. It is read before the level check,
     * so it is set even when the overlay is off.
     */
    int waitTimeSecond = 0;
    String lastPlayId;

    /**
     * Stays "0" unless setColor reaches the tip extras, which happens only when the level is
     * nonzero.
     */
    String tip_data_is_open = "0";
    String tip_data_tip;
    String tip_data_bg_color;
    String tip_data_tip_color;
    String tip_data_num_color;

    /**
     * These defaults are replaced in onCreate by the extras of the same names. They must hold
     * integer text because getShortVideo parses them.
     */
    String first_period = "3";
    String show_adv_period = "1";

    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adks_dj);
        //返回按钮
        ImageView btn_back = findViewById(R.id.btn_back);
        circleView = findViewById(R.id.circle_view);
        amountText = findViewById(R.id.tv_amount);
        rewardLy = findViewById(R.id.ly_add);
        rewardTv = findViewById(R.id.tv_add_text);
        redImageView = findViewById(R.id.image_red_icon);
        addImageView = findViewById(R.id.image_add_icon);
        lastTimeTv = findViewById(R.id.tv_last_time);
        userId = getIntent().getStringExtra("user_id");
        // Any failure while applying colours or icons is logged instead of stopping the activity,
        // so the video feed still loads.
        try {
            setColor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored in a static slot so code outside the activity can push a new reward value into
        // this screen while it is alive.
        EventBus.djRewardCallback = new ShowRewardCallback() {
            @Override
            public void callBack(MethodCall methodCall, MethodChannel.Result result) {
                try {
                    // The "reward" argument must arrive as a Double. A missing or non-double value
                    // throws here, is caught, and leaves the displayed amount unchanged.
                    double reward = (Double) methodCall.argument("reward");
                    amountText.setText(decimalFormat.format(reward));
                    Log.d(TAG, "更新奖励数值：" + reward);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        //返回按钮
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        adId = getIntent().getStringExtra(AD_ID);
        rewardId = getIntent().getStringExtra("rewardId");
        Log.d("videocontent_adId", adId);
        Log.d("videocontent_rewardId", rewardId);
        mount = getIntent().getIntExtra("amount", 0);
        watchTime = getIntent().getIntExtra("watchTime", 5);
        first_period = getIntent().getStringExtra("first_period");
        show_adv_period = getIntent().getStringExtra("show_adv_period");
        Log.d(TAG, String.valueOf(mount));
        Log.d(TAG, String.valueOf(watchTime));
        //每次增加进度的值
        timeAddValue = (float) (100.0 / (watchTime * 100.0));
        Log.d("timeAddValue", String.valueOf(timeAddValue));

        // The amount extra is in hundredths, so 150 becomes 1.50, as set by the "0.00" format.
        String amount = decimalFormat.format(mount / 100.0);
        amountText.setText(amount);
        // The feed is loaded last because getShortVideo needs the ad ids, user id and episode
        // counts read above.
        configureWindowForTransparency();
        getShortVideo();
    }

    /**
     * Only a true argument changes anything: it shows the reward views and hides the
     * remaining-time text. Passing false leaves visibility as it is.
     */
    public void showReward(boolean show) {
        if (show) {
            findViewById(R.id.ry_main_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.ly_add).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_amount).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_last_time).setVisibility(View.GONE);
        }
    }

    private void configureWindowForTransparency() {
        // 将窗口背景颜色设置为透明
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen edges, so the transparent
        // window can draw under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setColor() {
        // A level of 0 turns off all reward styling. The method returns early, so no colours,
        // icons or tip settings are read.
        level = getIntent().getIntExtra("leave", 0);
        waitTimeSecond = getIntent().getIntExtra("video_interval", 0);
        if (level == 0) {
            showReward(false);
            return;
        }
        String arc_color = getIntent().getStringExtra("bg_color");
        String scheme_color = getIntent().getStringExtra("scheme_color");
        String red_bg_color = getIntent().getStringExtra("red_bg_color");
        String reward_bg_color = getIntent().getStringExtra("reward_bg_color");
        String reward_color = getIntent().getStringExtra("reward_color");
        String receive_reward_color = getIntent().getStringExtra("receive_reward_color");
        String receive_reward_icon_url = getIntent().getStringExtra("receive_reward_icon_url");
        String red_packet_icon_url = getIntent().getStringExtra("red_packet_icon_url");
        userId = getIntent().getStringExtra("user_id");
        Log.d("djvideocontent", "userId " + userId);
        // Each colour goes through getMyColor, so a missing or malformed string shows as opaque
        // red instead of throwing.
        circleView.setArcColor(getMyColor(arc_color));
        circleView.setProgressColor(getMyColor(scheme_color));
        LinearLayout ly_red_bg = findViewById(R.id.ly_red_bg);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getMyColor(red_bg_color));
        // A radius of 100 px rounds the short sides of these backgrounds into pill shapes.
        gradientDrawable.setCornerRadius(100);
        ly_red_bg.setBackground(gradientDrawable);
        amountText.setTextColor(getMyColor(reward_color));
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(getMyColor(reward_bg_color));
        gradientDrawable2.setCornerRadius(100);
        amountText.setBackground(gradientDrawable2);
        rewardTv.setTextColor(getMyColor(receive_reward_color));
        setRedImage(red_packet_icon_url);
        setAddImage(receive_reward_icon_url);
        tip_data_is_open = getIntent().getStringExtra("tip_data_is_open");
        tip_data_tip = getIntent().getStringExtra("tip_data_tip");
        tip_data_bg_color = getIntent().getStringExtra("tip_data_bg_color");
        tip_data_tip_color = getIntent().getStringExtra("tip_data_tip_color");
        tip_data_num_color = getIntent().getStringExtra("tip_data_num_color");
    }

    /**
     * The downloaded bitmap is kept in a field, so a later call reuses it instead of fetching the
     * URL again.
     */
    public void setRedImage( String url) {
        if (redBitMap != null) {
            redImageView.setImageBitmap(redBitMap);
            return;
        }
        // The network fetch runs on a new thread because Android forbids network access on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                redBitMap = getHttpBitmap(url);
                // The image is set back on the UI thread because views may only be touched there.
                // If the download failed, the bitmap is null and the view is cleared.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        redImageView.setImageBitmap(redBitMap);
                    }
                });
            }
        }).start();
    }

    public void setAddImage( String url) {
        if (addBitMap != null) {
            addImageView.setImageBitmap(addBitMap);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                addBitMap = getHttpBitmap(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addImageView.setImageBitmap(addBitMap);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the data cannot be decoded.
     * Failures are logged, not thrown.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        Log.d("loadImage", url);
        try {
            Log.d(TAG, url);
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // A timeout of 0 means the connection attempt waits indefinitely.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public int getMyColor(String color1) {
        // Opaque red is returned if the string is null or cannot be parsed.
        int mColor = 0xffff0000;
        try {
            // #RRGGBBAA 转为 #AARRGGBB
            if (color1.length() == 9) {
                color1 = "#" + color1.substring(7, 9) + color1.substring(1, 7);
            }
            mColor = Color.parseColor(color1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mColor;
    }

    void setProgressText() {
        circleView.setProgressValue(currentProgress);
    }

    /**
     * Only acts while the animation has not started or is paused. When it has not started, there
     * are three cases: no reward yet, which starts from zero; a finished wait with a nonzero
     * level, which shows the overlay and starts; or a wait still running, which hides the overlay
     * and flags the remaining-time text when the level is nonzero.
     */
    public void startProgress() {

        Date now = new Date();
        if (playAnimation.isStarted() == false) {
            if (lastRewardDate == null) {

                currentProgress = 0;
                playAnimation.start();
                showLastTv = false;
            } else {
                if (lastTimeSecond == 0) {
                    //等待结束
                    if (level > 0) {
                        showReward(true);
                        playAnimation.start();
                        showLastTv = false;
                        lastTimeTv.setVisibility(View.GONE);
                    }
                } else {
                    showReward(false);
                    if (level > 0) {
                        showLastTv = true;
                    } else {
                        showLastTv = false;
                    }
                }
            }
        }

        // A paused animation resumes only when no wait time remains.
        if (playAnimation.isPaused()) {
            if (lastTimeSecond == 0) {
                playAnimation.resume();
            }
        }
    }

    public void resumeProgress() {
        playAnimation.resume();
    }

    public void stopProgress() {
        playAnimation.pause();
    }

    /**
     * Scales by the horizontal physical DPI against a baseline of 160. For example, 10 dp at 320
     * xdpi gives 10 × 2 = 20 px.
     */
    public static int dpToPx(Context context, float dp) {
        // 获取设备的参考 DPI 为 160
        float referenceDpi = 160f;
        // 获取当前设备的 DPI
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float deviceDpi = metrics.xdpi;
        // 将 dp 值转换为像素
        float pixels = dp * (deviceDpi / referenceDpi);
        return Math.round(pixels);
    }

    public void resetProgress() {
        currentProgress = 0;
    }

    /**
     * The listener is kept in a static field, so it can be registered before or outside an
     * activity instance.
     */
    public static void onClickItem(ClickItem clickItem) {
        mClickItem = clickItem;
    }


    /**
     * Both period strings are parsed as integers; non-numeric text throws NumberFormatException.
     */
    private void getShortVideo() {
        Log.d(TAG, "免费集数" + first_period + "  " + "每次解锁集数" + show_adv_period + "user_id" + userId);
        Log.d(TAG, "短剧广告位：" + adId + "  " + "激励视频广告位：" + rewardId);
        VideoTubeConfig config;
        // With an empty reward slot id, the config is built without rewardPosId. Otherwise the
        // same config also carries the reward slot.
        if (rewardId.isEmpty()) {
            config = new VideoTubeConfig.VideoTubeConfigBuilder().userId(userId).unlockEpisodeCount(Integer.parseInt(show_adv_period)).freeEpisodeCount(Integer.parseInt(first_period)).build();
        } else {
            config = new VideoTubeConfig.VideoTubeConfigBuilder().userId(userId).unlockEpisodeCount(Integer.parseInt(show_adv_period)).freeEpisodeCount(Integer.parseInt(first_period)).rewardPosId(rewardId).build();
        }
        Log.d("djvideocontent", "userId " + userId);
        // The user id is set on the SDK before the feed loads.
        OSETSDK.getInstance().setUserId(userId);
        OSETVideoContent.getInstance().setPosId(adId).loadTuBe(DjAdActivity.this, config, new OSETVideoTuBeListener() {
            @Override
            public void onLoadSuccess(VideoContentResult videoContentResult) {
                // The SDK-supplied fragment is placed into R.id.short_content.
                // commitAllowingStateLoss lets the commit go through even if the activity state
                // has already been saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.short_content, videoContentResult.getFragment())
                        .commitAllowingStateLoss();

            }

            @Override
            public void onLoadFail(String msg, String errMsg) {

            }

            @Override
            public void unlockFail(String msg, String errMsg) {

            }

            @Override
            public void unlockSuccess() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        //获取剧广告的奖励
        PluginAdSetDelegate.getInstance().addEvent(new AdEvent("onRefreshReward", "", "djvideoContent"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        // Both static references are cleared so that the static callback and listener do not keep
        // this destroyed activity reachable.
        mClickItem = null;
        EventBus.djRewardCallback = null;
        super.onDestroy();
    }


}
