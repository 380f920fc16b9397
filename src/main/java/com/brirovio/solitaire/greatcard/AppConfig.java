/*
 * Holds app-wide keys, addresses and tokens, each produced by StringDecoder.decode once when the
 * class is first initialized. The TOKEN fields are final and fixed after that, while the other
 * keys are plain static fields that any code can later reassign.
 */
package com.brirovio.solitaire.greatcard;

import codec.StringDecoder;

/**
 * App 运行时配置值，均在类加载时解码。
 */
public class AppConfig {
  public static String umengAppKey;
  public static String feedbackEmail;
  public static String apiPath;
  public static String storeUrl;
  public static String tapjoySdkKey;
  public static String ironSourceAppKey;
  /**
   * Built from an int literal as a constant, so it is ready before the static block runs and needs
   * no decoding.
   */
  public static final String PORT = String.valueOf(8006);

  public static final String TOKEN_PRIMARY;
  public static final String TOKEN_SECONDARY;
  public static final String TOKEN_TERTIARY;
  public static final String TOKEN_QUATERNARY;
  public static final String TOKEN_QUINARY;


  static {
    // Every value here is decoded in declaration order during class initialization, so the first
    // access to any AppConfig field pays for all of them.
    TOKEN_PRIMARY = StringDecoder.decode(new byte[]{}, "");
    TOKEN_SECONDARY = StringDecoder.decode(new byte[0], "");
    TOKEN_TERTIARY = StringDecoder.decode(new byte[]{}, "");
    TOKEN_QUATERNARY = StringDecoder.decode(new byte[]{}, "");
    TOKEN_QUINARY = StringDecoder.decode(new byte[]{}, "");
    umengAppKey = StringDecoder.decode(new byte[]{}, "");
    feedbackEmail = StringDecoder.decode(new byte[]{}, "");
    apiPath = StringDecoder.decode(new byte[]{}, "");
    storeUrl = StringDecoder.decode(new byte[]{}, "");
    tapjoySdkKey = StringDecoder.decode(new byte[]{}, "");
    ironSourceAppKey = StringDecoder.decode(new byte[]{}, "");
    // 标志未启用时覆盖 tapjoySdkKey
    if (!WebBridge.isFlagEnabled()) {
      tapjoySdkKey = StringDecoder.decode(new byte[]{}, "");
    }
  }



}
