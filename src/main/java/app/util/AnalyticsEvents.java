/*
 * Event id strings for the Analytics wrappers, each produced by StringDecoder once, when the class
 * is first initialized. The field names cover launch timing, new-user resume, push receipt and
 * click, CPU architecture, and request, impression and click for each ad format, plus rewards for
 * video. Callers read the constants directly; nothing else happens here.
 */
package app.util;

import codec.StringDecoder;

/**
 * 统计发点,事件id
 */
public class AnalyticsEvents {
    /**
     * All of these decodes run in the static initializer, so an exception from any one of them
     * fails class initialization with ExceptionInInitializerError.
     */
    public static final String initLauncherEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String newUserInitLauncherEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String launcherTimeEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String newUserOnResumeEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String pushClickEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String pushReceiverEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String emptyEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String videoSdkRequestEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String videoSdkImpressionEvent = StringDecoder.decode(new byte[]{},
            "");
    public static final String videoSdkRewardedEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String videoSdkClickEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String interstitialSdkRequestEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String interstitialSdkImpressionEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String interstitialSdkClickEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String bannerSdkRequestEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String bannerSdkImpressionEvent = StringDecoder.decode(new byte[]{},
            "");
    public static final String bannerSdkClickEvent = StringDecoder.decode(new byte[]{}, "");
    public static final String osArchEvent = StringDecoder.decode(new byte[]{}, "");
    /**
     * This field is not final, unlike the others, so any code can reassign it at runtime.
     */
    public static String pendingEvent = StringDecoder.decode(new byte[]{}, "");
}
