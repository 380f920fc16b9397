package com.brirovio.solitaire.greatcard;

import codec.StringDecoder;

/**
 * App 运行时配置值，均在类加载时解码。
 */
public class AppConfig {
  public static String serverUrl;
  public static String apiHost;
  public static String apiPath;
  public static String storeUrl;
  public static String fallbackUrl;
  public static String backupUrl;
  public static final String PORT = String.valueOf(8006);

  public static final String TOKEN_PRIMARY;
  public static final String TOKEN_SECONDARY;
  public static final String TOKEN_TERTIARY;
  public static final String TOKEN_QUATERNARY;
  public static final String TOKEN_QUINARY;


  static {
    TOKEN_PRIMARY = StringDecoder.decode(new byte[]{}, "");
    TOKEN_SECONDARY = StringDecoder.decode(new byte[0], "");
    TOKEN_TERTIARY = StringDecoder.decode(new byte[]{}, "");
    TOKEN_QUATERNARY = StringDecoder.decode(new byte[]{}, "");
    TOKEN_QUINARY = StringDecoder.decode(new byte[]{}, "");
    serverUrl = StringDecoder.decode(new byte[]{}, "");
    apiHost = StringDecoder.decode(new byte[]{}, "");
    apiPath = StringDecoder.decode(new byte[]{}, "");
    storeUrl = StringDecoder.decode(new byte[]{}, "");
    fallbackUrl = StringDecoder.decode(new byte[]{}, "");
    backupUrl = StringDecoder.decode(new byte[]{}, "");
    // 标志未启用时覆盖 fallbackUrl
    if (!WebBridge.isFlagEnabled()) {
      fallbackUrl = StringDecoder.decode(new byte[]{}, "");
    }
  }



}
