package app.ads;

/**
 * The statistics events, in trigger order: trigger t is the (t - 1)th constant. Ad events are
 * named after the callback that starts them.
 */
public enum StatisticsEvent {
    update, share, connect, install, geoip, open, check,
    ad_native_clicked, ad_native_closed, ad_native_loaded, ad_native_opened, ad_native_impression, ad_native_failed,
    ad_banner_clicked, ad_banner_closed, ad_banner_loaded, ad_banner_opened, ad_banner_impression, ad_banner_failed,
    ad_interstitial_show_failed, ad_interstitial_impression, ad_interstitial_dismissed, ad_interstitial_loaded,
    ad_interstitial_shown, ad_interstitial_load_failed;

    public static StatisticsEvent ofTrigger(int trigger) {
        return values()[trigger - 1];
    }
}
