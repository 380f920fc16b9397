/*
 * Connects to the Play Install Referrer service and, on a successful setup, reads the referrer
 * once its install or click timestamp is positive. It reports selected query parameters as an
 * analytics event, stores a copy capped at 1024 characters, and hands that copy to a pending
 * AppHolder.stringCallback. When the service disconnects, init is called again. Up to 100 retries
 * run immediately while no referrer has been handled, then retries run 180 s apart until the
 * shared counter reaches 120. The retry counter, the handled flag and the Handler are static, so
 * all retries share one budget.
 */
package com.brirovio.solitaire.greatcard;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.util.Analytics;
import app.util.Analytics2;
import codec.StringDecoder;
import app.state.AppHolder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Install Referrer 跟踪单例
 *
 * <p>基于 Google Play Install Referrer API 实现，获取安装来源（referrer），
 * 提取其中的参数上报事件，并在服务断开时重试连接。</p>
 *
 * <p>主要特性：</p>
 * <ul>
 *   <li>惰性单例（Holder 模式）</li>
 *   <li>先立即重试，之后改为延迟重试</li>
 *   <li>安装与点击时间戳均无效时忽略 referrer</li>
 * </ul>
 *
 * @see com.android.installreferrer.api.InstallReferrerClient
 */
public class InstallReferrerTracker {
  /* Debug Log Tag */
  public static String TAG = StringDecoder.decode(new byte[]{}, "");
 
  /** 单例使用的惰性 Holder */
  private static class InstanceHolder {
    /**
     * Created by JVM class initialization on the first getInstance call, which makes the lazy
     * creation thread-safe without locking.
     */
    private static final InstallReferrerTracker instance = new InstallReferrerTracker();
  }

  /** 标记是否已从 Referrer 中得到处理 */
  private static boolean referrerHandled = false;
  /**
   * Counts every disconnect-driven retry, fast or delayed, across all init calls.
   */
  private static int retryCount = 0;
  /**
   * Created without a Looper argument, so it binds to the Looper of the thread that initializes
   * this class, and delayed retries run on that thread.
   */
  private final static Handler handler = new Handler();
  /**
   * A single Runnable that is reused for every delayed retry, so removeCallbacks can cancel all
   * pending posts at once.
   */
  private Runnable runnable = null;

  private InstallReferrerClient referrerClient;

  /**
   * 获取单例实例
   *
   * @return InstallReferrerTracker 单例
   */
  public static InstallReferrerTracker getInstance() {
    return InstanceHolder.instance;
  }

  private InstallReferrerTracker() {
  }

  /**
   * 初始化并启动 Install Referrer 跟踪
   *
   * <p><b>服务断开时的重试机制：</b></p>
   * <ul>
   *   <li>快速重试：尚未处理到 referrer 且重试不足 100 次时立即重试（无延迟）</li>
   *   <li>慢速重试：否则每次重试之间有 3 分钟延迟（180000 毫秒）</li>
   *   <li>终止：达到 120 次则放弃并清理待执行的重试</li>
   * </ul>
   *
   * @param context Application context
   */
  public void init(final Context context) {
    // 受限 Context 下不启动跟踪
    if (context.isRestricted())
      return;

    // Each init, including each retry, builds a new client and overwrites this reference. The
    // listener callbacks read the field, so they act on the newest client.
    referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
    referrerClient.startConnection(new InstallReferrerStateListener() {
      @Override
      public void onInstallReferrerSetupFinished(int code) {
        switch (code) {
          case InstallReferrerClient.InstallReferrerResponse.OK:
            Log.v(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
            try {
              // This call can throw if the connection is already gone; the catch below only prints
              // the exception, and the connection is still ended afterwards.
              ReferrerDetails response = referrerClient.getInstallReferrer();
              // 安装与点击时间戳均不大于 0 时视为无效来源
              if (response.getInstallBeginTimestampSeconds() > 0
                  || response.getReferrerClickTimestampSeconds() > 0) {
                String referrer = response.getInstallReferrer();
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                    StringDecoder.decode(new byte[]{}, "") + referrer);

                if (!TextUtils.isEmpty(referrer)) {
                  handleReferrer(context.getApplicationContext(), referrer);
                  // Set only after a non-empty referrer has been processed. From then on,
                  // disconnects skip the fast-retry path.
                  referrerHandled = true;
                }
              }

            } catch (Exception e) {
              e.printStackTrace();
            }

            break;

          case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
            Log.v(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
            break;

          case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
            Log.v(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));
            break;

          default:
            break;
        }

        if (referrerClient != null) {
          // The connection is closed after every setup result, whether it succeeded, failed or was
          // unknown, so a connection is only held long enough for one read.
          referrerClient.endConnection();
        }
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
        Log.v(StringDecoder.decode(new byte[]{}, ""),
            StringDecoder.decode(new byte[]{}, ""));
        if (referrerClient != null) {
          referrerClient.endConnection();
        }

        // Trace: the first 100 disconnects take this branch and raise retryCount from 0 to 100,
        // each re-running init at once. The 101st raises it to 101 and goes to the delayed branch.
        // A handled referrer sends every disconnect straight to the delayed branch.
        if (!referrerHandled && retryCount < 100) {
          retryCount++;
          init(context.getApplicationContext());
        } else {
          retryCount++;

          // The count reaches 120 on the 20th delayed-branch call, so after the fast phase at most
          // 19 delayed retries get posted before tracking stops for good.
          if (retryCount >= 120) {
            if (runnable != null) {
              handler.removeCallbacks(runnable);
              runnable = null;
            }
            return;
          }

          if (runnable == null) {
            runnable = new Runnable() {
              public void run() {
                init(context.getApplicationContext());
              }
            };
          }
          // 180秒后再次触发
          handler.postDelayed(runnable, 180000);
        }
      }

    });
  }

  /**
   * 处理获取到的 Referrer 字符串
   *
   * <p>上报参数、保存截断后的 referrer，并在 AppHolder.stringCallback 存在时通知它一次。</p>
   *
   * @param context Application context
   * @param referrer Install referrer string
   */
  private void handleReferrer(Context context, String referrer) {
    // 上报referrer
    reportReferrer(context, referrer);
    //截断至最多1024个字符
    if (referrer.length() > 1024) {
      // Only the stored and callback copies are truncated; reportReferrer has already received the
      // full string.
      referrer = referrer.substring(0, 1024);
    }
    Analytics2.putString(context, StringDecoder.decode(new byte[]{}, ""), referrer);

    if(AppHolder.stringCallback != null) {
      AppHolder.stringCallback.onResult(referrer);
      // Cleared after use, so a registered callback receives at most one referrer.
      AppHolder.stringCallback = null;
    }
  }

  /**
   * 将 referrer 中关心的参数提取并上报
   *
   * @param context Context
   * @param referrer 完整 referrer 字符串
   */
  private void reportReferrer(Context context, String referrer) {
    // A decoded prefix is prepended before parsing, and the query lookups in addQueryParam run on
    // the resulting Uri.
    Uri referrerUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);

    final List<String> KEYS = Arrays.asList(
        StringDecoder.decode(new byte[]{}, ""),
        StringDecoder.decode(new byte[]{}, ""),
        StringDecoder.decode(new byte[]{}, ""),
        StringDecoder.decode(new byte[]{}, ""),
        StringDecoder.decode(new byte[]{}, "")
    );

    // Insertion order follows KEYS, so the log lines and the event map list the parameters in that
    // order.
    Map<String, String> dataMap = new LinkedHashMap<>();
    for (String key : KEYS) {
      addQueryParam(referrerUri, key, dataMap);
    }

    for (Map.Entry<String, String> entry : dataMap.entrySet()) {
      Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
    }

    // Sent once for each handled referrer, even when none of the keys matched and dataMap is
    // empty.
    Analytics.onEvent(context, StringDecoder.decode(new byte[]{}, ""), dataMap);
  }

  /**
   * 从 uri 的 query 中取出 name 对应值并放入 dataMap（若非空）。
   *
   * @param referrerUri 原始 referrer 的 Uri
   * @param name 参数名
   * @param dataMap 输出映射
   */
  private void addQueryParam(Uri referrerUri, String name, Map<String, String> dataMap) {
    String value = referrerUri.getQueryParameter(name);
    // getQueryParameter returns null for an absent key; null and empty values are both left out of
    // the map.
    if (!TextUtils.isEmpty(value)) {
      dataMap.put(name, value);
    }
  }
}
