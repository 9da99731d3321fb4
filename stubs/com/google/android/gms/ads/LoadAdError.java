// Stand-in for Google Mobile Ads (not served by any registry reachable here): no ad ever loads;
// every load reports a failure to its callback on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Reports a failure on the main thread: the stand-in never fills a request. */
    public static void failLater(java.util.function.Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(
                () -> onFailed.accept(new LoadAdError(3, "No ad: Google Mobile Ads stand-in")));
    }
}
