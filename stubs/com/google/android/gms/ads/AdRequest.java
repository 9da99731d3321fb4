// Stand-in for Google Mobile Ads (not served by any registry reachable here): no ad ever loads;
// every load reports a failure to its callback on the main thread.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
