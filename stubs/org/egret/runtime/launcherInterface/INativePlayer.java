// Stand-in for the Egret native runtime's player interface (not the real runtime): only what
// MainActivity uses.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A handler for one named message from the page. */
    interface INativeInterface {
        void callback(String message);
    }
}
