// Stand-in for the channel SDK (not the vendor's SDK): only what MainActivity uses.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
