// Stand-in for the channel SDK (not the vendor's SDK): only what MainActivity uses.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String msg);
}
