// Stand-in for the Egret native runtime (not the real engine or renderer): it loads no page and
// renders nothing. Messages to the page are logged under the tag "EgretNativeAndroid", its own
// steps under "EgretRuntime"; callFromPage plays the page's side.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers given to setExternalInterface are kept by name and reached only through callFromPage;
 * no config field is ever read, so setting them changes nothing.
 */
public class EgretNativeAndroid {

    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();
    private final Context context;
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        this.context = context;
        rootFrameLayout = new FrameLayout(context);
    }

    /** True when the device reports OpenGL ES 2.0 or newer. */
    public boolean checkGlEsVersion() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /**
     * Always returns true and ignores the url.
     */
    public boolean initialize(String url) {
        Log.i("EgretRuntime", "initialize " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        interfaces.put(name, handler);
    }

    /** Sends a message to the page; here the page is the log. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + ": " + message);
    }

    public void pause() {
        Log.i("EgretRuntime", "pause");
    }

    public void resume() {
        Log.i("EgretRuntime", "resume");
    }

    /** The page sends a named message, as the game's JavaScript does in the real runtime. */
    public void callFromPage(String name, String message) {
        // A name with no handler is dropped silently; a later handler under the same name replaces
        // the earlier one.
        INativePlayer.INativeInterface handler = interfaces.get(name);
        if (handler != null) {
            handler.callback(message);
        }
    }
}
