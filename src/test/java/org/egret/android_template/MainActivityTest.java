/*
 * Tests MainActivity under Robolectric, mostly by calling its nativeAndroid.callFromPage through
 * page() and then reading the effects. The effects are messages logged under "EgretNativeAndroid",
 * calls recorded under the tags "Sdk", "User", "Payment" and "EgretRuntime", the latest dialog and
 * toast, and the content views. Most tests begin with startGame(): launch, agree to the privacy
 * dialog, then clear the log, so the lists compared hold only what the test itself caused. Payment
 * and User are singletons whose state outlives a test, and one test rewrites
 * Build.VERSION.SDK_INT. @After puts all three back, so test order does not matter.
 */
package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quicksdk.Payment;
import com.quicksdk.User;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Role report payload. roleReportsSetCreateFlagOnlyForCreateRole renames party_name and
     * expects no report, so each key here is treated as required. It expects service_id,
     * service_name and role_name to come out as serverID=12, serverName=s1 and gameRoleName=Ann.
     */
    private static final String ROLE = "{service_name:'s1',service_id:'12',role_id:'r9',role_name:'Ann',"
            + "role_level:'3',power_value:'70',money:'5',vip:'1',role_time:'100',party_name:'p'}";
    /**
     * Pay order payload. The payment test expects money '6' to become amount=6.0 and price=6.0,
     * count 2 to pass through, and extrasParams to be remark and service_id joined by an
     * underscore: 'r1' and '12' give r1_12. Renaming good_des must stop the payment.
     */
    private static final String ORDER = "{money:'6',role_name:'Ann',good_id:'g1',good_name:'gem',role_id:'r9',"
            + "game_order_sn:'o1',role_level:'3',remark:'r1',service_name:'s1',service_id:'12',time:'100',"
            + "vip:'1',balance:'5',count:2,good_des:'d'}";

    /**
     * The raw video's resource URI, built from the package name and R.raw.xxjgame_video. It is
     * compared with the URI the VideoView received.
     */
    private static final String VIDEO_URI = "android.resource://org.egret.android_template/" + R.raw.xxjgame_video;

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * ShadowMediaPlayer looks up media info and exceptions by DataSource. These apply to the
     * player only if the activity opens exactly this URI.
     */
    private final DataSource videoSource = DataSource.toDataSource(app, Uri.parse(VIDEO_URI));
    private final int sdkInt = Build.VERSION.SDK_INT;
    /**
     * Set by launch(). Later tests drive pause, resume, stop and destroy through it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void deviceWithGlEs2() {
        // Runs before every test. deviceWithoutGlEs2OnlyGetsAToast overrides it before launching.
        setGlEsVersion(0x20000);
    }

    @After
    public void resetStandIns() {
        // A static field written by reflection stays written for later tests unless it is
        // restored.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        // Payment is a singleton, so a paid flag left on would make later pay tests succeed.
        Payment.getInstance().setPaid(false);
        // Clearing the account makes the next sign-in count as a fresh login rather than an
        // account switch.
        ReflectionHelpers.setField(User.getInstance(), "account", null);
    }

    // --- launch ---

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void firstLaunchShowsAgreementOverCoverOnA320dpWideScreen() {
        launch();
        AlertDialog agreement = dialog();
        assertTrue(agreement.isShowing());
        assertEquals("同意", agreement.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // While the agreement shows, the cover image is already the first content child.
        assertTrue(content().getChildAt(0) instanceof ImageView);
        // Under w411dp-xxhdpi the screen is 411 × 3 = 1233 px wide. Reading 320 dp means the
        // activity has changed the density to about 1233 / 320 ≈ 3.85.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(320f, metrics.widthPixels / metrics.density, 0.01f);
    }

    @Test
    public void deviceWithoutGlEs2OnlyGetsAToast() {
        // This overrides the @Before value and must come before launch() to be seen.
        setGlEsVersion(0x10000);
        launch();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        // Nothing at all may be added to the content view on such a device.
        assertEquals(0, content().getChildCount());
    }

    // --- privacy agreement ---

    @Test
    public void agreeingStoresFlagAndLoadsGameUnderCover() {
        launch();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Agreeing is expected to write the sdkprivacy flag into the my_cache preferences.
        // laterLaunchGoesStraightToGame seeds this same flag.
        assertTrue(app.getSharedPreferences("my_cache", Context.MODE_PRIVATE).getBoolean("sdkprivacy", false));
        // The runtime must be initialized with the game page's address.
        assertTrue(logs("EgretRuntime").contains("initialize https://client.game.example/xxj_zk/index_android_zk7.html"));
        ViewGroup game = activity.findViewById(R.id.xxjgame_EgretGameLayout);
        // The runtime's root frame layout goes in as the first child of the game layout.
        assertEquals(activity.nativeAndroid.getRootFrameLayout(), game.getChildAt(0));
        // The cover is the last content child, so it is drawn over the game.
        assertTrue(content().getChildAt(content().getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void laterLaunchGoesStraightToGame() {
        // commit() writes synchronously, so the flag is stored before launch() reads it.
        app.getSharedPreferences("my_cache", Context.MODE_PRIVATE).edit().putBoolean("sdkprivacy", true).commit();
        launch();
        assertNull(dialog());
        assertNotNull(activity.findViewById(R.id.xxjgame_EgretGameLayout));
    }

    // --- SDK init ---

    @Test
    public void initInitsSdkWithProduct7AndShowsCover() {
        startGame();
        page("init", "");
        // The Sdk class logs "init " followed by the product code. The code read here is the one
        // the activity passes.
        assertTrue(logs("Sdk").contains("init YOUR_PRODUCT_CODE_7"));
        assertTrue(sent().contains("ky_adr_sdk_initcomplete: true"));
        // The cover stays up after init and only goes once sign-in succeeds.
        assertEquals(View.VISIBLE, cover().getVisibility());
    }

    // --- enter button ---

    @Test
    public void enterButtonStartsSignIn() {
        startGame();
        page("showLoginBtn", "");
        // The enter button is added as the topmost content child.
        View button = content().getChildAt(content().getChildCount() - 1);
        assertTrue(button instanceof Button);
        button.performClick();
        // The sign-in dialog opened by User.login carries this title.
        assertEquals("登录", shadowOf(dialog()).getTitle());
    }

    // --- sign-in ---

    @Test
    public void signInSendsUserAndHidesCover() throws Exception {
        startGame();
        signIn("alice");
        // Only the last message is checked, since the login is the final thing sent.
        String message = sent().get(sent().size() - 1);
        assertTrue(message.startsWith("ky_adr_sdk_logincomplete: "));
        // Everything after the prefix must parse as JSON.
        org.json.JSONObject json = new org.json.JSONObject(message.substring("ky_adr_sdk_logincomplete: ".length()));
        assertEquals("alice", json.getString("user_id"));
        assertEquals("alice", json.getString("user_name"));
        assertFalse(json.getString("token").isEmpty());
        // channelId comes from Extend.getChannelType, which gives 0 here.
        assertEquals("0", json.getString("channelId"));
        // A successful sign-in hides the cover.
        assertEquals(View.GONE, cover().getVisibility());
    }

    @Test
    public void signInCancelledOrFailedSendsLogout() {
        startGame();
        page("login", "");
        // The negative button reports onCancel.
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        // An empty name reports onFailed. Both cases must reach the page as the same logout
        // message, giving two identical entries.
        signIn("");
        assertEquals(List.of("logoutcomplete: ", "logoutcomplete: "), sent());
        // Neither a cancel nor a failure takes the cover down.
        assertEquals(View.VISIBLE, cover().getVisibility());
    }

    // --- account switch ---

    @Test
    public void accountSwitchSendsSwitchAndHidesCover() {
        startGame();
        // After alice signs in, User still holds her account, so signing in as bob goes to the
        // switch-account notifier, not the login one.
        signIn("alice");
        // init is called between the two sign-ins, so the switch happens after the cover has been
        // shown again.
        page("init", "");
        signIn("bob");
        String message = sent().get(sent().size() - 1);
        assertTrue(message.startsWith("sdk_switchUserComplete: ") && message.contains("\"user_id\":\"bob\""));
        assertEquals(View.GONE, cover().getVisibility());
    }

    // --- payment ---

    @Test
    public void payHandsOrderToSdkAndOnlyPaidReachesPage() {
        startGame();
        page("pay", ORDER);
        String order = logs("Payment").get(0);
        // The whole order string is passed as the failure message, so a mismatch prints what was
        // actually sent.
        assertTrue(order, order.contains("count=2, amount=6.0") && order.contains("price=6.0, extrasParams=r1_12"));
        // An unpaid result is not forwarded to the page at all.
        assertTrue(sent().isEmpty());

        // From here pay reports success, so the page gets exactly one message; the unpaid attempt
        // sent nothing.
        Payment.getInstance().setPaid(true);
        page("pay", ORDER);
        assertEquals(List.of("payComplete: success"), sent());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payWithMissingKeyStartsNoPayment() {
        startGame();
        // Renaming the key makes good_des absent, and the test expects the order never to reach
        // Payment.
        page("pay", ORDER.replace("good_des", "other"));
        assertTrue(logs("Payment").isEmpty());
    }

    // --- role reports ---

    @Test
    public void roleReportsSetCreateFlagOnlyForCreateRole() {
        startGame();
        page("enterGame", ROLE);
        page("createRole", ROLE);
        page("playerInfo", ROLE);
        page("enterGame", ROLE.replace("party_name", "other"));
        List<String> reports = logs("User");
        // Four calls give three reports, because the last call lacks party_name.
        assertEquals(3, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("update role {serverID=12, serverName=s1, gameRoleName=Ann"));
        // Only createRole sets the create flag; playerInfo is reported as an update.
        assertTrue(reports.get(1).startsWith("create role "));
        assertTrue(reports.get(2).startsWith("update role "));
    }

    // --- sign-out ---

    @Test
    public void signOutSendsLogoutAndNextInitSkipsSdkInit() {
        startGame();
        page("init", "");
        page("cancelAccount", "");
        // After the cancelAccount logout, a second init still answers the page.
        page("init", "");
        assertEquals(List.of("ky_adr_sdk_initcomplete: true", "logoutcomplete: ", "ky_adr_sdk_initcomplete: true"), sent());
        // The filter skips the lifecycle lines also logged under "Sdk", and only one SDK init may
        // occur.
        assertEquals(1, logs("Sdk").stream().filter(line -> line.startsWith("init ")).count());
    }

    // --- exit ---

    @Test
    public void backAndPageLogoutAskBeforeExitAndCancelKeepsGame() {
        startGame();
        activity.onBackPressed();
        // The exit dialog may be posted, so the looper is drained before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = dialog();
        assertEquals("是否退出游戏?", shadowOf(exit).getMessage());
        click(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        // Declining closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());

        // A logout from the page leads to the same exit confirmation.
        page("logout", "");
        assertEquals("退出", shadowOf(dialog()).getTitle());
        assertTrue(dialog().isShowing());
    }

    // --- intro video ---

    @Test
    public void videoPlaysOnSurfaceViewAndItsEndIsSentToPage() {
        // The media info gives a 1000 ms duration with no preparation delay, so idling 2 s below
        // runs past the end and fires completion.
        ShadowMediaPlayer.addMediaInfo(videoSource, new ShadowMediaPlayer.MediaInfo(1000, 0));
        SurfaceView surface = showSurfaceVideo();
        // showJumpBtn is expected to make the skip button visible.
        page("showJumpBtn", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xxjgame_button).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The end must reach the page exactly once, and the surface is then hidden.
        assertEquals(List.of("sendToJS: 视频播放结束"), sent());
        assertEquals(View.GONE, surface.getVisibility());
    }

    @Test
    public void videoThatCannotBeOpenedEndsWithoutCrash() {
        // Opening this source throws, and the activity must treat that as the video having ended.
        ShadowMediaPlayer.addException(videoSource, new IOException("no such resource"));
        SurfaceView surface = showSurfaceVideo();
        assertEquals(List.of("sendToJS: 视频播放结束"), sent());
        assertEquals(View.GONE, surface.getVisibility());
    }

    @Test
    public void videoBelowApi26KeepsPositionOverPauseAndSkipIsSentToPage() {
        // With API 25 reported, the activity takes the CustomVideoView path. @After restores the
        // real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        startGame();
        page("sendToNative", "");
        page("showJumpBtn", "");
        CustomVideoView video = activity.findViewById(R.id.xxjgame_videoView);
        assertEquals(VIDEO_URI, shadowOf(video).getVideoURIString());
        // The position 1500 is set before pausing; after resume it must be 1500 again, so the
        // activity must keep the position across the pause itself.
        video.seekTo(1500);
        controller.pause();
        video.seekTo(0); // the hidden view's surface goes, and the position with it
        controller.resume();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.isPlaying());
        assertEquals(1500, video.getCurrentPosition());

        // Clicking skip sends clickJump and hides the video.
        activity.findViewById(R.id.xxjgame_button).performClick();
        assertEquals(List.of("clickJump: 点击跳过视频"), sent());
        assertEquals(View.GONE, video.getVisibility());
    }

    // --- QQ group ---

    @Test
    public void showQQStartsJoinIntentOrTellsPageThereIsNoApp() {
        startGame();
        // The part after the semicolon is the group key. The join URI carries it URL-encoded,
        // where %26 is & and %3D is =, so "abcd" ends the data as "%26k%3Dabcd".
        page("showQQ", "x;abcd");
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertTrue(join.getDataString().endsWith("%26k%3Dabcd"));
        // A started intent means nothing is sent back.
        assertTrue(sent().isEmpty());

        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, which must turn into the no-app message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page("showQQ", "x;abcd");
        assertEquals(List.of("showQQCall: 未安装手Q或安装的版本不支持"), sent());
    }

    // --- filing link ---

    @Test
    public void filingLinkOpensBrowserChooserOrToastsAndAlwaysAnswers() {
        startGame();
        // With no browser registered, the result is a toast and no started activity.
        page("getPraiseLinkUrl", "");
        assertEquals("链接错误或无浏览器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
        // ResolveInfo for one app handling the view intent, so that a browser now resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        page("getPraiseLinkUrl", "");
        // The link opens through a chooser, not directly.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The page gets onSuccess both with and without a browser.
        assertEquals(List.of("getPraiseLinkUrl: onSuccess", "getPraiseLinkUrl: onSuccess"), sent());
    }

    // --- lifecycle ---

    @Test
    public void lifecycleIsForwardedToSdkAndRuntime() {
        startGame();
        // restart() runs onRestart then onStart, which is why onStart appears after onRestart.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        // Called directly, as no activity result arrives otherwise; request code 7 must reach the
        // SDK.
        activity.onActivityResult(7, 0, null);
        controller.pause().stop().destroy();
        // The launch's own lifecycle lines were cleared by startGame, so the list starts at this
        // pause.
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7", "onPause", "onStop", "onDestroy"), logs("Sdk"));
        // The runtime gets only pause and resume: stop, restart and destroy add nothing there.
        assertEquals(List.of("pause", "resume", "pause"), logs("EgretRuntime"));
    }

    // --- storage permission result ---

    @Test
    public void storagePermissionResultToastsGrantedOrAsks() {
        startGame();
        // The arrays are empty, so the toast must depend on the permissions actually held, not on
        // the result arrays.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // This is the same call after both storage permissions are granted.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("存储权限开启成功", ShadowToast.getTextOfLatestToast());
    }

    // --- helpers ---

    private void setGlEsVersion(int version) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    private void launch() {
        // visible() attaches the window, so views can be laid out and clicked. The controller is
        // kept for later lifecycle steps.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
        activity = controller.get();
        // Runs the work posted during launch, such as the agreement dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First launch, then agree: the game page is loaded. The log starts empty from here. */
    private void startGame() {
        launch();
        click(dialog(), AlertDialog.BUTTON_POSITIVE);
        // Clearing here means lists compared later hold only the test's own calls and messages.
        ShadowLog.clear();
    }

    private void page(String name, String message) {
        activity.nativeAndroid.callFromPage(name, message);
        // Idling lets UI work posted by the handler finish before the test reads anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the sign-in dialog, types the name into its EditText and confirms. An empty name makes
     * User report a failure.
     */
    private void signIn(String name) {
        page("login", "");
        AlertDialog login = dialog();
        ((EditText) shadowOf(login).getView()).setText(name);
        click(login, AlertDialog.BUTTON_POSITIVE);
    }

    private SurfaceView showSurfaceVideo() {
        startGame();
        page("sendToNative", "");
        SurfaceView surface = activity.findViewById(R.id.xxjgame_sfVideoView);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // A SurfaceView under Robolectric never creates its surface, so each registered callback
        // is told by hand that it exists, which starts playback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return surface;
    }

    private static void click(AlertDialog dialog, int button) {
        // Idling after the click lets what the click handler posted take effect.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Gives the most recent dialog, which may already be dismissed, or null when none was
        // shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private View cover() {
        // Scans from the last child backwards, so the topmost ImageView is returned, or null if
        // there is none.
        for (int i = content().getChildCount() - 1; i >= 0; i--) {
            if (content().getChildAt(i) instanceof ImageView) {
                return content().getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Messages keep the order they were logged in.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the activity sent to the page. */
    private static List<String> sent() {
        return logs("EgretNativeAndroid");
    }
}
