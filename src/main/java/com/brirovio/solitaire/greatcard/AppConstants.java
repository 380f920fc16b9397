/*
 * Holds string constants and five nested holder classes, each with three public static mutable
 * maps (rewarded, interstitial, banner). Every key and value is decoded from a byte array through
 * StringDecoder when the owning class is loaded. The one exception is the ChannelMaps banner
 * entry, whose value is a plain literal. Each map gets exactly one entry in a static initializer.
 * That initializer runs once, the first time that nested class is touched. Any code can read or
 * overwrite these maps afterwards, because nothing locks them.
 */
package com.brirovio.solitaire.greatcard;

import java.util.HashMap;
import java.util.Map;

import codec.StringDecoder;

public class AppConstants {
    /**
     * Decoded once during AppConstants class initialisation, so every reader sees the same
     * instance for the life of the process.
     */
    public static final  String KEY_NAME =
            StringDecoder.decode(new byte[]{}, "");

    public static final String KEY_VALUE =
            StringDecoder.decode(new byte[]{}, "");

    public static final String KEY_TYPE =
            StringDecoder.decode(new byte[]{}, "");

    /**
     * Each nested holder is initialised on its own. Touching UrlMaps does not fill ResourceMaps,
     * ExtraMaps, ChannelMaps or ActionMaps.
     */
    public static class UrlMaps {
        public static Map<String, String> rewardedIdMap = new HashMap<String, String>();
        public static Map<String, String> interstitialIdMap = new HashMap<String, String>();
        public static Map<String, String> bannerIdMap = new HashMap<String, String>();

        static {
            rewardedIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            interstitialIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            bannerIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public static class ResourceMaps {
        public static Map<String, String> rewardedIdMap = new HashMap<String, String>();
        public static Map<String, String> interstitialIdMap = new HashMap<String, String>();
        public static Map<String, String> bannerIdMap = new HashMap<String, String>();

        static {
            rewardedIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            interstitialIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            bannerIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public static class ExtraMaps {
        public static Map<String, String> rewardedIdMap = new HashMap<String, String>();
        public static Map<String, String> interstitialIdMap = new HashMap<String, String>();
        public static Map<String, String> bannerIdMap = new HashMap<String, String>();

        static {
            rewardedIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            interstitialIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            bannerIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public static class ChannelMaps {
        public static Map<String, String> rewardedIdMap = new HashMap<String, String>();
        public static Map<String, String> interstitialIdMap = new HashMap<String, String>();
        public static Map<String, String> bannerIdMap = new HashMap<String, String>();

        static {
            rewardedIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            interstitialIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            // Unlike the other entries, the value here is a literal rather than the result of
            // StringDecoder.decode.
            bannerIdMap.put(StringDecoder.decode(new byte[]{}, ""), "");
        }
    }

    public static class ActionMaps {
        public static Map<String, String> rewardedIdMap = new HashMap<String, String>();
        public static Map<String, String> interstitialIdMap = new HashMap<String, String>();
        public static Map<String, String> bannerIdMap = new HashMap<String, String>();

        static {
            rewardedIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            interstitialIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            bannerIdMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Each array holds one element, and all four work out to the same value: 'A' (65) - 60 = 5,
     * 'B' (66) - 61 = 5, 'C' (67) - 62 = 5, 'D' (68) - 63 = 5.
     */
    public static int[] CODES_A = new int[]{ 'A' - 60 };
    public static int[] CODES_B = new int[]{ 'B' - 61 };
    public static int[] CODES_C = new int[]{ 'C' - 62 };
    public static int[] CODES_D = new int[]{ 'D' - 63 };
}
