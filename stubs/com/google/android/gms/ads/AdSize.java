// Stand-in for the Google Mobile Ads service (not served here): only what MainActivity calls.
package com.google.android.gms.ads;

public final class AdSize {
    /** 320 by 50 dp. */
    public static final AdSize BANNER = new AdSize(320);
    /** As wide as the screen, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(-1);

    final int widthDp;

    private AdSize(int widthDp) {
        this.widthDp = widthDp;
    }
}
