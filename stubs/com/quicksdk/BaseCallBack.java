// Stand-in for the channel SDK (not the vendor's SDK): only what MainActivity uses.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);
    void onFailed(Object... objects);
}
