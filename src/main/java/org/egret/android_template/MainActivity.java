/*
 * Hosts an Egret native game page in one Android activity and bridges it to the QuickSDK channel
 * SDK for privacy consent, init, login, logout, account switch, payment, role reporting and exit.
 * onCreate rescales display density, registers the SDK notifiers, then either asks for privacy
 * consent or goes straight to initGame, which registers the page-callable interfaces and loads the
 * page. From there control is event-driven: the page calls named interfaces, handlers call the
 * SDK, and SDK notifiers answer the page through callExternalInterface. A splash image covers the
 * game until login succeeds, and an intro video plays through a VideoView below Android O or a
 * SurfaceView with a MediaPlayer from O on.
 */
package org.egret.android_template;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.IOException;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Points at the current instance from onCreate on; the skip button, the VideoView completion
     * listener and the sendToNative handler reach the activity through it.
     */
    public static MainActivity _staticContext;
    /**
     * Created in onCreate; initGame registers the page-callable interfaces on it and then loads
     * the page URL, and native code answers the page through its callExternalInterface.
     */
    public EgretNativeAndroid nativeAndroid;
    /**
     * Filled on the first PlayVideo call below Android O and kept afterwards, so later calls only
     * restart it.
     */
    private CustomVideoView mVideoView;
    /**
     * Used only from Android O on; its surface callbacks create and release mVideoPlayer.
     */
    private SurfaceView mSfVideoView;
    /**
     * Skip button; null until initGame looks it up.
     */
    private Button mButtonClose = null;
    /**
     * Set by onPause when it hid a playing VideoView, and cleared by onResume once that view is
     * restored.
     */
    private boolean mIsPauseVideoOnPause = false;
    /**
     * Position in milliseconds saved by surfaceDestroyed and sought to by the next onPrepared;
     * CloseVideo resets it to zero.
     */
    private int mMediaPlayerCurrentPosition = 0;
    /**
     * VideoView position in milliseconds saved by onPause below Android O and restored by
     * onResume.
     */
    private int mVideoCurrantPosition = 0;
    /**
     * Tells onPrepared that the player was rebuilt after its surface went away, so it must seek to
     * the saved position instead of starting at zero.
     */
    private boolean mIsSurfaceDestroyed = false;
    /**
     * Exists only while a surface exists: surfaceCreated builds it and surfaceDestroyed releases
     * it and sets it back to null.
     */
    private MediaPlayer mVideoPlayer;
    /**
     * Resource URI of the video, set in initGame from Android O on.
     */
    private String mVideoPath = "";
    /**
     * Assigned in initGame and false until then, so video code run before initGame takes the
     * SurfaceView branch.
     */
    private boolean mIsBelowAndroid_O;
    /**
     * Becomes true when the SDK init notifier reports success; together with mLogout it lets
     * sdkInit skip a second SDK init.
     */
    private boolean mInit = false;
    /**
     * Mirrors the sdkprivacy flag persisted in the my_cache preferences; true once the user
     * accepted the privacy dialog.
     */
    private boolean mPrivaceInit = false;
    /**
     * Selects both the page URL in getUrl and the code/key pair in sdkInit; onCreate sets it to 7
     * before either of them reads it.
     */
    private int mGameType = 1;
    /**
     * Set by the logout notifier and cleared by the short path of sdkInit.
     */
    private boolean mLogout = false;

    /**
     * Unscaled system density captured on the first SetCustomDensity call; 0 means nothing has
     * been captured yet.
     */
    private static float sNonCompatDensity;

    /**
     * System scaledDensity, refreshed on font-scale changes by the callback registered in
     * SetCustomDensity.
     */
    private static float sNonCompatScaledDensity;

    /**
     * Rewrites density, scaledDensity and densityDpi on the application's and the activity's
     * DisplayMetrics so the screen width always measures 320 dp whatever its pixel width, while
     * text keeps the user's font-scale ratio.
     */
    private static void SetCustomDensity(Activity activity, final Application application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();

        // The originals are captured only once, because the lines below overwrite the
        // application's metrics; a second capture would read the already scaled values.
        if (sNonCompatDensity == 0) {
            sNonCompatDensity = appDisplayMetrics.density;
            sNonCompatScaledDensity = appDisplayMetrics.scaledDensity;
            // The callback only refreshes the stored scaledDensity; the new value takes effect the
            // next time SetCustomDensity runs.
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        sNonCompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
        // Float division, so a 1080 px wide screen gives density 3.375 and layouts see exactly
        // 320 dp across.
        final float targetDensity = appDisplayMetrics.widthPixels / 320f;
        // Keeps the system's text-to-layout ratio. Example: a 720 px wide screen gives
        // targetDensity 2.25; with system density 2.0 and scaledDensity 2.2 the ratio is 1.1, so
        // scaledDensity becomes 2.475.
        final float targetScaledDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity);
        // DENSITY_DEFAULT is 160, so density 2.25 gives densityDpi 360 after truncation to int.
        final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        // 修改目标 DisplayMetrics  的参数值
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        // The same values are written to the activity's metrics, which views inflated through this
        // activity read.
        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        // 修改目标 DisplayMetrics  的参数值
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init sdk
        Sdk.getInstance().onCreate(this);

        // Must be set before the skip button, the video callbacks or the sendToNative handler can
        // fire, since they call through this field.
        _staticContext = this;
        //适配全面屏
        SetCustomDensity(this, this.getApplication());
        // Created before the GL check because checkGlEsVersion is a method of the player.
        nativeAndroid = new EgretNativeAndroid(this);
        // is this device support OpenGL ES 2.0
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // These config values must be in place before initialize, which runs later in initGame.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;//是否禁用原生渲染(opengl)
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Notifiers go in before any SDK call that reports back, since init, login, logout,
        // payment and exit answer only through them.
        registerListen();

        // Consent is persisted by showUserAgrement; on a first launch the default false applies.
        mPrivaceInit = getSharedPreferences("my_cache", Activity.MODE_PRIVATE).getBoolean("sdkprivacy", false);
        Log.e("[sdkprivacy]", "sdkprivacy获取授权===" + mPrivaceInit);
        //初始化
        mGameType = 7;
        // Without stored consent the page is not loaded yet: startGame puts the splash image up,
        // and initGame runs only from the dialog's success callback. With consent initGame runs at
        // once and adds the splash itself.
        if (!mPrivaceInit) {
            showUserAgrement();
            startGame();
        } else {
            Log.e("[initGame]", "initGame加载游戏地址===");
            initGame();
        }
    }

    /**
     * Runs once consent exists, either from onCreate or from the consent callback. Interfaces are
     * registered before initialize loads the page, then the layout is inflated and the Egret view
     * is placed inside it.
     */
    private void initGame() {
        setExternalInterfaces();
        String mUrl = getUrl();
        // Load index.html to start the game
        if (!nativeAndroid.initialize(mUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // Decides which video path PlayVideo, CloseVideo, onPause and onResume take.
        mIsBelowAndroid_O = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        LayoutInflater inflater = LayoutInflater.from(this);
        // Layout and view ids are resolved by name at runtime through getResourcesId, so renaming
        // a resource breaks this lookup instead of failing the build.
        View layout = inflater.inflate(getResourcesId(this, "layout", "xxjgame_activity_main"), null);
        setContentView(layout);

        RelativeLayout layoutRoot = findViewById(getResourcesId(this, "id", "xxjgame_RootLayout"));

        FrameLayout layoutEgretGame = findViewById(getResourcesId(this, "id", "xxjgame_EgretGameLayout"));
        // The Egret root frame is placed inside the layout's game frame.
        layoutEgretGame.addView(nativeAndroid.getRootFrameLayout());

        mButtonClose = findViewById(getResourcesId(this, "id", "xxjgame_button"));
        mButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip button always closes with isJump true, so the page receives clickJump.
                MainActivity._staticContext.CloseVideo(true);
            }
        });
        // Stays hidden until the page calls showJumpBtn.
        mButtonClose.setVisibility(View.INVISIBLE);

        // From Android O on, the video uses the SurfaceView; its callback builds and starts the
        // player once the surface exists, which happens when PlayVideo makes the view visible.
        if (!mIsBelowAndroid_O) {
            // Same resource URI as in PlayVideo; both look the video's resource id up by name.
            mVideoPath = "android.resource://" + getPackageName() + "/" + getResourcesId(this, "raw", "xxjgame_video");
            mSfVideoView = findViewById(getResourcesId(this, "id", "xxjgame_sfVideoView"));
            mSfVideoView.getHolder().addCallback(new SurfaceViewCallback());
            mSfVideoView.setVisibility(View.GONE);

            // GONE rather than INVISIBLE, so the button takes no layout space until showJumpBtn
            // shows it.
            mButtonClose.setVisibility(View.GONE);
        }

        // Added after setContentView, so the splash image stacks above the game view.
        startGame();
    }

    /**
     * Maps mGameType to a page URL: 2 to 7 pick the matching zk page, 8 the test page, and any
     * other value the base zk page.
     */
    private String getUrl() {
        Log.e("[getUrl]", "===" + mGameType);
        switch (mGameType) {
            case 2:
                return "https://client.game.example/xxj_zk/index_android_zk2.html";
            case 3:
                return "https://client.game.example/xxj_zk/index_android_zk3.html";
            case 4:
                return "https://client.game.example/xxj_zk/index_android_zk4.html";
            case 5:
                return "https://client.game.example/xxj_zk/index_android_zk5.html";
            case 6:
                return "https://client.game.example/xxj_zk/index_android_zk6.html";
            case 7:
                return "https://client.game.example/xxj_zk/index_android_zk7.html";
            case 8:
                return "https://client.game.example/xxj_zk/index_android_test.html";
            default:
                return "https://client.game.example/xxj_zk/index_android_zk.html";
        }
    }
    /**
     * 初始化sdk
     */
    public void sdkInit() {
        // Case 8 reuses the same code/key pair as case 1, and a type outside 1 to 8 leaves both
        // strings empty.
        String mID = "";
        String mKey = "";
        Log.e("[sdkInit]", "[sdkInit] mGameType===" + mGameType);
        switch (mGameType) {
            case 1:
                mID = "YOUR_PRODUCT_CODE_1";
                mKey = "YOUR_PRODUCT_KEY_1";
                break;
            case 2:
                mID = "YOUR_PRODUCT_CODE_2";
                mKey = "YOUR_PRODUCT_KEY_2";
                break;
            case 3:
                mID = "YOUR_PRODUCT_CODE_3";
                mKey = "YOUR_PRODUCT_KEY_3";
                break;
            case 4:
                mID = "YOUR_PRODUCT_CODE_4";
                mKey = "YOUR_PRODUCT_KEY_4";
                break;
            case 5:
                mID = "YOUR_PRODUCT_CODE_5";
                mKey = "YOUR_PRODUCT_KEY_5";
                break;
            case 6:
                mID = "YOUR_PRODUCT_CODE_6";
                mKey = "YOUR_PRODUCT_KEY_6";
                break;
            case 7:
                mID = "YOUR_PRODUCT_CODE_7";
                mKey = "YOUR_PRODUCT_KEY_7";
                break;
            case 8:
                mID = "YOUR_PRODUCT_CODE_1";
                mKey = "YOUR_PRODUCT_KEY_1";
                break;
            default:
                break;
        }
        Log.e("[sdkInit]", "[sdkInit] mInit===" + mInit);
        Log.e("[sdkInit]", "[sdkInit] mLogout===" + mLogout);
        // After an SDK logout with init already done, Sdk.init is not called again: mLogout is
        // cleared, the splash returns and the page gets the same init-complete message the init
        // notifier sends. Otherwise Sdk.init runs and its answer comes through the InitNotifier.
        if(mInit && mLogout){
            mLogout = false;
            Log.i("Main", "[sdkInit] SDK初始化成功2");
            showAgain();
            nativeAndroid.callExternalInterface("ky_adr_sdk_initcomplete", "true");
        }else{
            // The key comes before the code in this call's arguments.
            Sdk.getInstance().init(this, mKey, mID);
        }
    }


    /**
     * Each call adds a new full-screen ImageView over the content and repoints image, so
     * gameStartEnd and showAgain act only on the newest one. ActionBar.LayoutParams is used
     * because it carries a gravity field.
     */
    public void startGame() {
        imageParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER | Gravity.FILL;
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.xxjgame_sdkbg);
        addContentView(image, imageParams);
    }

    /**
     * Hides the splash and login button after a successful login or account switch; startGame must
     * have run first, or image is null.
     */
    public void gameStartEnd() {
        image.setVisibility(View.GONE);
        if (btn != null) btn.setVisibility(View.GONE);
    }

    /**
     * Brings the splash and login button back after SDK init, both fresh and after a logout.
     */
    public void showAgain() {
        image.setVisibility(View.VISIBLE);
        if (btn != null) btn.setVisibility(View.VISIBLE);
    }

    /**
     * Looks the name up among resources of the given type in this app's package;
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    private int getResourcesId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }

    //视频播放
    public void PlayVideo() {
        // Below Android O the first call binds the VideoView from the layout; later calls only
        // resume that same view.
        if (mIsBelowAndroid_O) {
            if (null != mVideoView) {
                mVideoView.start();
            } else {
                // The video is a raw resource, addressed by package name and numeric resource id.
                Uri uri = Uri.parse("android.resource://" + this.getPackageName()
                        + "/" + getResourcesId(this, "raw", "xxjgame_video"));

                final CustomVideoView videoView = findViewById(getResourcesId(this, "id", "xxjgame_videoView"));
                videoView.setVideoURI(uri);
                videoView.start();
                videoView.requestFocus();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                    }
                });
                // Natural completion closes with isJump false, so the page receives sendToJS
                // instead of clickJump.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("tag", "播放完毕");
                        MainActivity._staticContext.CloseVideo(false);
                    }
                });
                // Cached so the next PlayVideo just restarts it and onPause and onResume can find
                // it.
                mVideoView = videoView;
            }

            mVideoView.setVisibility(View.VISIBLE);
        } else {
            // Making the surface visible leads to surfaceCreated, which builds and prepares a new
            // player itself; prepareAsync here only applies when a player already exists.
            mSfVideoView.setVisibility(View.VISIBLE);
            if (mVideoPlayer != null) {
                mVideoPlayer.prepareAsync();
            }
        }
    }

    //关闭视频
    public void CloseVideo(boolean isJump) {
        // Hides the video on either path and tells the page how it ended: isJump is true for the
        // skip button and false for completion or a data source error.
        if (mIsBelowAndroid_O) {
            if (mVideoView != null) {
                mVideoView.pause();
                mVideoView.setVisibility(View.GONE);
                mButtonClose.setVisibility(View.GONE);
            }
        } else {
            if (mSfVideoView != null) {
                // A stopped MediaPlayer must be prepared again before it can play, which PlayVideo
                // does through prepareAsync.
                mVideoPlayer.stop();
                mSfVideoView.setVisibility(View.GONE);

                mButtonClose.setVisibility(View.GONE);
                // Clears the saved position so the next onPrepared seek starts the video from the
                // beginning.
                mMediaPlayerCurrentPosition = 0;
            }
        }

        if (isJump) {
            nativeAndroid.callExternalInterface("clickJump", "点击跳过视频");
        } else {
            nativeAndroid.callExternalInterface("sendToJS", "视频播放结束");
        }
    }

    /**
     * Acts only on request code 1 and only on API 23 and later, where runtime permissions exist; a
     * toast reports whether both storage permissions are now granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    String mssg = "存储权限开启成功";
                    Toast.makeText(this, mssg, Toast.LENGTH_SHORT).show();
                } else {
                    String mssg = "请开启存储权限";
                    Toast.makeText(this, mssg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The SDK sees every activity result after the framework's own handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward result
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //forward result
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back never finishes the activity directly; it always goes through the SDK exit flow.
     */
    public void onBackPressed() {
        Log.i("SDKEndGame", "SDKEndGame00 onBackPressed");
        SDKEndGame();
    }

    /**
     * If the SDK shows its own exit dialog, exit is called at once; otherwise a local confirm
     * dialog asks first. In both cases the process ends only in the ExitNotifier's onSuccess.
     */
    private void SDKEndGame() {

        Log.i("SDKEndGame", "SDKEndGame0 enter SDKEndGame");
        Log.e("SDKEndGame", "SDKEndGame1  isShowExitDialog==" + QuickSDK.getInstance().isShowExitDialog());
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Log.i("SDKEndGame", "SDKEndGame2 sdk.exit");
            Sdk.getInstance().exit(this);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Log.i("SDKEndGame", "SDKEndGame3 sdk.exit");
                    Sdk.getInstance().exit(MainActivity.this);
                }

            }).setNegativeButton("取消", null).show();
        }
    }

    /**
     * Both keys are required; a missing key or malformed JSON throws JSONException, which is
     * caught and printed.
     */
    public void SDKCanEnter(String args) {
        String service_name = "";
        String service_id = "";
        JSONObject json = null;
        try {
            json = new JSONObject(args);
            service_name = json.getString("service_name");
            service_id = json.getString("service_id");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success flags mInit, brings back the splash and login button and tells the page through
     * ky_adr_sdk_initcomplete; failure is only logged, so the page receives no answer.
     */
    public void NotifySDKInit() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //SDK初始化成功
                Log.i("Main", "[sdkInit] SDK初始化成功");
                mInit = true;
                showAgain();
                nativeAndroid.callExternalInterface("ky_adr_sdk_initcomplete", "true");
            }

            @Override
            public void onFailed(String code, String msg) {
                //SDK初始化失败
                Log.i("Main", "SDK初始化失败");
            }
        });
    }

    /**
     * The result comes back through the LoginNotifier set in NotifySDKLogin.
     */
    public void SDKLogin() {
        Log.i("Main", "[SDKLogin] 请求sdk登录");
        User.getInstance().login(this);
    }

    /**
     * On success the page receives user id, name, token and channel as one JSON string through
     * ky_adr_sdk_logincomplete and the splash is hidden; failure and cancel both send
     * logoutcomplete with an empty string, the same message a real logout sends.
     */
    public void NotifySDKLogin() {
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                //登录成功
                JSONObject json = new JSONObject();
                try {
                    json.put("user_id", userInfo.getUID());
                    json.put("user_name", userInfo.getUserName());
                    json.put("token", userInfo.getToken());
                    // Channel type in string form, from SDKChannelId.
                    json.put("channelId", SDKChannelId());
                    // the token is left out of the log
                    Log.e("SDK登录成功", "[SDKLogin] result===" + userInfo.getUID());
                    nativeAndroid.callExternalInterface("ky_adr_sdk_logincomplete", json.toString());

                    // The splash is hidden only after the page has been told about the login.
                    gameStartEnd();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                //登录失败
                Log.e("SDK登录失败", code + "===" + msg);
                nativeAndroid.callExternalInterface("logoutcomplete", "");
            }

            @Override
            public void onCancel() {
                //取消登录
                nativeAndroid.callExternalInterface("logoutcomplete", "");
            }
        });
    }

    /**
     * Registers the logout notifier; the logout itself starts from the "cancelAccount" interface.
     */
    public void NotifySDKLogout() {
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.e("主动注销成功1", "");
                // Makes the next sdkInit take the short path that skips Sdk.init.
                mLogout = true;
                nativeAndroid.callExternalInterface("logoutcomplete", "");
            }

            @Override
            public void onFailed(String code, String msg) {
                //退出登录出错
            }
        });
    }

    /**
     * Like the other lifecycle callbacks, this forwards to the SDK after calling super.
     */
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Sdk.getInstance().onPause(this);

        // The game loop pauses with the activity and resumes in onResume.
        nativeAndroid.pause();
        Log.i("tag", "onPause");

        // Below Android O a playing, visible VideoView is paused, its position saved and it is
        // hidden with the skip button; the flag lets onResume tell this apart from a video that
        // was not playing. From O on, surfaceDestroyed saves the position instead.
        if (mIsBelowAndroid_O && mVideoView != null && mVideoView.isPlaying() && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.pause();
            mVideoCurrantPosition = mVideoView.getCurrentPosition();
            mVideoView.setVisibility(View.GONE);
            mButtonClose.setVisibility(View.GONE);
            mIsPauseVideoOnPause = true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Sdk.getInstance().onResume(MainActivity.this);
        nativeAndroid.resume();
        // Restores only what onPause hid: shows the video and skip button, seeks to the saved
        // position and plays.
        if (mIsBelowAndroid_O && mVideoView != null && mIsPauseVideoOnPause) {
            mVideoView.setVisibility(View.VISIBLE);
            mButtonClose.setVisibility(View.VISIBLE);
            mVideoView.seekTo(mVideoCurrantPosition);
            mVideoView.start();
            mIsPauseVideoOnPause = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs; the super call still handles the back key, which ends in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("SDKEndGame", "SDKEndGame-1 click KEYCODE_BACK");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds role and order data from the page's JSON and starts SDK payment. Besides the listed
     * keys, time, vip, balance, count and good_des are required; a missing one throws
     * JSONException before pay, so no payment starts and the page gets no answer.
     */
    public void SDKPay(String args) {
        String money = "";
        String role_name = "";
        String good_id = "";
        String good_name = "";
        String role_id = "";
        String game_order_sn = "";
        String role_level = "";
        String remark = "";
        String service_name = "";
        String service_id = "";
        JSONObject json = null;
        try {
            json = new JSONObject(args);
            money = json.getString("money");
            role_name = json.getString("role_name");
            good_id = json.getString("good_id");
            good_name = json.getString("good_name");
            role_id = json.getString("role_id");
            game_order_sn = json.getString("game_order_sn");
            role_level = json.getString("role_level");
            remark = json.getString("remark");
            service_name = json.getString("service_name");
            service_id = json.getString("service_id");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();

            gameRoleInfo.setServerID(service_id);//服务器id

            gameRoleInfo.setServerName(service_name);//服务器名称

            gameRoleInfo.setGameRoleName(role_name);//角色名称

            gameRoleInfo.setGameRoleID(role_id);			//角色id

            gameRoleInfo.setRoleCreateTime(json.getString("time"));  //角色创建时间

            gameRoleInfo.setGameUserLevel(role_level);//角色等级

            gameRoleInfo.setVipLevel(json.getString("vip"));	//vip等级

            gameRoleInfo.setGameBalance(json.getString("balance"));		//游戏币余额

            // Guild name is a fixed string; the payment message carries none.
            gameRoleInfo.setPartyName("暂无"); //工会、帮派

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(game_order_sn);
            orderInfo.setGoodsName(good_name);
            orderInfo.setCount(json.getInt("count"));
            // money is parsed as a decimal and used for both amount and price: "6" gives 6.0 for
            // each, and count is not multiplied in.
            orderInfo.setAmount(Double.parseDouble(money));
            orderInfo.setGoodsID(good_id);
            orderInfo.setGoodsDesc(json.getString("good_des"));
            orderInfo.setPrice(Double.parseDouble(money));
            // Joined with an underscore: remark "r1" and service_id "12" give "r1_12".
            orderInfo.setExtrasParams(remark + "_" + service_id);//自定义参数参数

            Log.d("[pay]", "发送充值: " + good_id);
            //发起支付
            Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only success answers the page, through onPayComplete; the cancel and failure bodies are
     * empty, so the page receives no callback for them.
     */
    public void NotifySdkPay() {
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                onPayComplete(sdkOrderID);
            }

            @Override
            public void onCancel(String cpOrderID) {
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
            }
        });
    }

    /**
     * Only the toast with the given message reaches the user.
     */
    public void onPayError(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", "0");
            json.put("msg", "支付失败");
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast and sends payComplete with the literal "success"; sdkOrderID is not part of
     * what the page receives.
     */
    public void onPayComplete(String sdkOrderID) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", "1");
            json.put("msg", "支付完成");
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            nativeAndroid.callExternalInterface("payComplete", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenation with an empty string turns the channel type into its string form for the login
     * and switch JSON.
     */
    public String SDKChannelId() {
        Log.i("Main11", "" + Extend.getInstance().getChannelType());
        return "" + Extend.getInstance().getChannelType();
    }

    /**
     * Reports an existing role, so isCreateRole is false.
     */
    public void SDKLoginGame(String args) {
        SDKSetData(args, false);
    }

    /**
     * Same report with isCreateRole true, so the SDK treats it as role creation.
     */
    public void SDKCreateRole(String args) {
        SDKSetData(args, true);
    }

    /**
     * Submits role data to the SDK; all ten listed keys are required, and a missing one throws
     * JSONException before submission, so nothing is reported.
     */
    public void SDKSetData(String args, boolean isCreateRole) {
        Log.e("SDK上报数据", "===" + args);
        String service_name = "";
        String service_id = "";
        String role_id = "";
        String role_name = "";
        String role_level = "";
        String power_value = "";
        String money = "";
        String vip = "";
        String role_time = "";
        String party_name = "";
        JSONObject json = null;
        try {
            json = new JSONObject(args);
            service_name = json.getString("service_name");
            service_id = json.getString("service_id");
            role_id = json.getString("role_id");
            role_name = json.getString("role_name");
            role_level = json.getString("role_level");
            power_value = json.getString("power_value");
            money = json.getString("money");
            vip = json.getString("vip");
            role_time = json.getString("role_time");
            party_name = json.getString("party_name");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(service_id);//服务器id
            gameRoleInfo.setServerName(service_name);//服务器名称
            gameRoleInfo.setGameRoleName(role_name);//角色名称
            gameRoleInfo.setGameRoleID(role_id);			//角色id
            gameRoleInfo.setGameBalance(money);		//游戏币余额
            gameRoleInfo.setVipLevel(vip);	//vip等级
            gameRoleInfo.setGameUserLevel(role_level);//角色等级
            gameRoleInfo.setPartyName(party_name); //工会、帮派
            gameRoleInfo.setRoleCreateTime(role_time);  //角色创建时间

            // The page sends no data for these fields, so fixed values are filled in.
            gameRoleInfo.setPartyId("1");   //工会、帮派id
            gameRoleInfo.setGameRoleGender("男");   //性别
            gameRoleInfo.setGameRolePower(power_value);     //角色战力
            gameRoleInfo.setPartyRoleId("1"); //工会角色id
            gameRoleInfo.setPartyRoleName("1");   //工会角色名称
            gameRoleInfo.setProfessionId("1"); //职业ID
            gameRoleInfo.setProfession("1");   //职业名称
            gameRoleInfo.setFriendlist("1");   //好友关系列表
            //提交游戏角色信息
            User.getInstance().setGameRoleInfo(this, gameRoleInfo, isCreateRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs; nothing is sent to the SDK.
     */
    public void SDKRegister(String args) {
        Log.i("Main", "SDKRegister");
    }

    /**
     * Same report as enterGame, with isCreateRole false.
     */
    public void SDKPlayerInfo(String args) {
        SDKSetData(args, false);
    }

    //sdk隐私政策
    public void showUserAgrement() {
        Log.d("[showUserAgrement]", "showUserAgrement: " + mPrivaceInit);
        // Acceptance persists the flag and loads the game; refusal ends the process.
        Sdk.getInstance().showPrivace(MainActivity.this, new BaseCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                // SDK初始化
                Log.i("点击同意协议", "sdkprivacy===" + true);
                mPrivaceInit = true;
                SharedPreferences sp = getSharedPreferences("my_cache", Activity.MODE_PRIVATE);
                sp.edit().putBoolean("sdkprivacy", mPrivaceInit).apply();//apply是先执行到内存中后再异步进行保存到文件中
                // initGame runs from the SDK callback here and calls startGame again, adding a
                // second splash image above the one onCreate added.
                MainActivity.this.initGame();
            }

            // Refusal ends the process with System.exit(0) before anything is persisted, so the
            // dialog appears again on the next launch.
            @Override
            public void onFailed(Object... objects) {
                // 用户不同意协议
                System.exit(0);
            }
        });
    }

    /**
     * Opens a fixed URL through a chooser when some activity can view it, otherwise shows a toast;
     * the page receives getPraiseLinkUrl with "onSuccess" in both cases.
     */
    public void getPraiseLinkUrl() {
        String mUrl = "https://beian.miit.gov.cn/";
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(mUrl);
        intent.setData(content_url);
        // A null result means no installed app handles the VIEW intent, and startActivity would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.resolveActivity(getPackageManager());
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(MainActivity.this, "链接错误或无浏览器", Toast.LENGTH_SHORT).show();
        }

        nativeAndroid.callExternalInterface("getPraiseLinkUrl", "onSuccess");
    }

    /**
     * Registers the init, login, logout, account switch, payment and exit notifiers; called once
     * from onCreate before consent or SDK init.
     */
    private void registerListen() {
        NotifySDKInit();

        //登录回调
        NotifySDKLogin();

        //注销回调
        NotifySDKLogout();

        //切换账号
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Switch success mirrors login success but answers the page through
                // sdk_switchUserComplete.
                Log.e("SDKSwitch", "切换账号成功");
                //切换账号成功,获取用户信息
                JSONObject json = new JSONObject();
                try {
                    json.put("user_id", userInfo.getUID());
                    json.put("user_name", userInfo.getUserName());
                    json.put("token", userInfo.getToken());

                    json.put("channelId", SDKChannelId());
                    // the token is left out of the log
                    Log.e("SDK登录成功", "" + userInfo.getUID());
                    nativeAndroid.callExternalInterface("sdk_switchUserComplete", json.toString());
                    gameStartEnd();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                //切换账号失败,获取错误信息
            }

            @Override
            public void onCancel() {
                //取消切换
            }
        });

        NotifySdkPay();

        //退出游戏回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("SDKEndGame", "SDKEndGame5  setExitNotifier success");
                System.exit(0);
                //sdk退出成功
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i("SDKEndGame", "SDKEndGame6 setExitNotifier fail");
                //sdk退出失败
            }
        });
    }

    /**
     * Registers every name the page can call; each callback receives the page's string message.
     * Runs at the start of initGame, before initialize loads the page.
     */
    private void setExternalInterfaces() {
        Log.d("[ExternalInterface] ", "Start...");
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "Get message: " + message);
                // The message is ignored; any sendToNative call starts the video.
                MainActivity._staticContext.PlayVideo();
            }
        });

        Log.d("[ExternalInterface] ", "init...");
        nativeAndroid.setExternalInterface("init", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[init]", "Get message: " + message);
                Log.d("[mPrivaceInit]", "mPrivaceInit: " + mPrivaceInit);
                // Without consent the dialog is shown, and its success runs initGame; with consent
                // the SDK is initialised.
                if (!mPrivaceInit) {
                    showUserAgrement();
                } else {
                    sdkInit();
                }
            }
        });

        nativeAndroid.setExternalInterface("showLoginBtn", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[showLoginBtn]", "Get message: " + message);
                // Each call adds another button of fixed 368 by 114 pixels at x 180, y 1000; btn
                // points to the newest, so gameStartEnd and showAgain affect only that one.
                btnParams = new ActionBar.LayoutParams(368, 114);
                btn = new Button(MainActivity.this);//参数是activity
                btn.setX(180);
                btn.setY(1000);
                btn.setBackgroundResource(R.drawable.xxjgame_enter);
                btn.setClickable(true);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SDKLogin();
                    }
                });
                addContentView(btn, btnParams);
            }
        });

        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[login]", "Get message: " + message);
                SDKLogin();
            }
        });

        nativeAndroid.setExternalInterface("switchUser", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[switchUser]", "Get message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[pay]", "Get message: " + message);
                SDKPay(message);
            }
        });

        nativeAndroid.setExternalInterface("enterGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[enterGame]", "Get message: " + message);
                SDKLoginGame(message);
            }
        });

        nativeAndroid.setExternalInterface("createRole", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[createRole]", "Get message: " + message);
                SDKCreateRole(message);
            }
        });

        nativeAndroid.setExternalInterface("playerInfo", message -> {
            Log.d("[upLevel]", "Get message: " + message);
            SDKPlayerInfo(message);
        });

        nativeAndroid.setExternalInterface("loginRole", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[loginRole]", "Get message: " + message);
                SDKCanEnter(message);
            }
        });

        nativeAndroid.setExternalInterface("otherEvent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[otherEvent]", "Get message: " + message);

                String[] array = message.split(";");

            }
        });

        nativeAndroid.setExternalInterface("logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[SDKEndGame]", "Get message: " + message);
                SDKEndGame();
            }
        });

        nativeAndroid.setExternalInterface("cancelAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[exitGame]", "Get message: " + message);
                // Logout goes through the SDK; the notifier set in NotifySDKLogout then sets
                // mLogout.
                User.getInstance().logout(MainActivity.this);
            }
        });

        nativeAndroid.setExternalInterface("showJumpBtn", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get showJumpBtn: " + message);
                // The null check matters because mButtonClose is assigned in initGame after these
                // interfaces are registered.
                if (mButtonClose != null)
                    mButtonClose.setVisibility(View.VISIBLE);
            }
        });

        nativeAndroid.setExternalInterface("showUserAgrement", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
            }
        });

        nativeAndroid.setExternalInterface("helpService", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[helpService]", "Get message: " + message);
                // The message needs at least four ';'-separated fields, as in "a;b;c;d"; fewer
                // throw ArrayIndexOutOfBoundsException.
                String[] array = message.split(";");
                helpService(array[0], array[1], array[2], array[3]);
            }
        });

        nativeAndroid.setExternalInterface("getPraiseStatus", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[getPraiseStatus]", "Get message: " + message);
                String[] array = message.split(";");
                getPraiseStatus();
            }
        });

        nativeAndroid.setExternalInterface("getPraiseLinkUrl", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[getPraiseLinkUrl]", "Get message: " + message);
                String[] array = message.split(";");
                getPraiseLinkUrl();
            }
        });

        nativeAndroid.setExternalInterface("submitPraiseImage", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[submitPraiseImage]", "Get message: " + message);
                String[] array = message.split(";");
                // Needs seven ';'-separated fields; fewer throw ArrayIndexOutOfBoundsException.
                submitPraiseImage(array[0], array[1], array[2], array[3], array[4], array[5], array[6]);
            }
        });

        nativeAndroid.setExternalInterface("getPraiseGift", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("[getPraiseGift]", "Get message: " + message);
                String[] array = message.split(";");
                // Needs seven ';'-separated fields; fewer throw ArrayIndexOutOfBoundsException.
                getPraiseGift(array[0], array[1], array[2], array[3], array[4], array[5], array[6]);
            }
        });

        nativeAndroid.setExternalInterface("showQQ", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get showQQ: " + message);
                String[] array = message.split(";");
                // Only the second field is used as the key: "x;k1" passes "k1", and a message
                // without ';' throws ArrayIndexOutOfBoundsException.
                joinQQGroup(array[1]);
            }
        });
    }

    /**
     * Opens the join page for key through a custom URI scheme and returns true once started; when
     * no app handles the scheme, startActivity throws, the page is told through showQQCall and
     * false is returned.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        Log.e("MainActivity", "Get showQQ: " + key);
        // 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The key is appended as-is to the end of the already percent-encoded query.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            Log.e("MainActivity", "Get showQQ:11111111 ");
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            Log.i("tag", "未安装手Q或安装的版本不支持");
            nativeAndroid.callExternalInterface("showQQCall", "未安装手Q或安装的版本不支持");
            return false;
        }
    }

    public void getPraiseGift(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
    }

    public void getPraiseStatus() {
    }

    public void helpService(String s, String s1, String s2, String s3) {
    }

    public void submitPraiseImage(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
    }

    /**
     * Owns the MediaPlayer on the Android O path: surfaceCreated builds and prepares it,
     * onPrepared starts it, surfaceDestroyed saves the position and releases it; a rebuilt player
     * resumes from the saved position.
     */
    class SurfaceViewCallback implements SurfaceHolder.Callback {
        @Override
        //一被创建就播放视频
        public void surfaceCreated(SurfaceHolder holder) {
            if (mVideoPlayer == null) {
                mVideoPlayer = new MediaPlayer();
                try {
                    // The data source is the resource URI built in initGame.
                    mVideoPlayer.setDataSource(MainActivity.this, Uri.parse(mVideoPath));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A player without a data source cannot be prepared, so the video ends here.
                    CloseVideo(false);
                    return;
                }
                //视频缩放以适应画面
                mVideoPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                //监听异步处理
                mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The guard keeps a playing player from restarting. Example: if the
                        // surface was lost at 12000 ms, the rebuilt player seeks to 12000 before
                        // starting.
                        if (!mVideoPlayer.isPlaying()) {
                            if (mIsSurfaceDestroyed) {
                                mIsSurfaceDestroyed = false;
                                mVideoPlayer.seekTo(mMediaPlayerCurrentPosition);
                            }
                            // The display is bound to the current holder again right before start.
                            mVideoPlayer.setDisplay(mSfVideoView.getHolder());
                            mVideoPlayer.start();

                            mSfVideoView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        CloseVideo(false);
                    }
                });
                // The display is bound before preparing; playback starts in onPrepared.
                mVideoPlayer.setDisplay(mSfVideoView.getHolder());
                mVideoPlayer.prepareAsync();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mVideoPlayer != null) {
                // The position must be read before release, which frees the player; setting the
                // field to null lets the next surfaceCreated build a new one.
                mIsSurfaceDestroyed = true;
                mMediaPlayerCurrentPosition = mVideoPlayer.getCurrentPosition();
                mVideoPlayer.release();
                mVideoPlayer = null;
            }
        }
    }

    /**
     * Login button from the latest showLoginBtn call; null until then, hence the null checks.
     */
    private Button btn;
    /**
     * Layout params of the latest splash image.
     */
    private ActionBar.LayoutParams imageParams;
    /**
     * Splash image from the latest startGame call; null before the first one.
     */
    private ImageView image;

    /**
     * Layout params of the latest login button.
     */
    private ActionBar.LayoutParams btnParams;
}
