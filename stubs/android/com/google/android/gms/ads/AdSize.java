/* Stand-in for the ads SDK's banner size (see MobileAds). */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
