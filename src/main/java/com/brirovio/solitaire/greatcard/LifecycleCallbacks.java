package com.brirovio.solitaire.greatcard;

import android.app.Activity;

/**
 * 基类式的生命周期回调契约（Contract）。
 *
 * <p>该类定义 App 与 Activity 层面可订阅的几个回调：应用创建、Activity 恢复与暂停。
 * 所有方法默认为空实现，子类可按需覆写。</p>
 */
public class LifecycleCallbacks {
  /**
   * 应用创建时的回调。
   *
   * @param app 当前应用实例
   */
  public void onAppCreated(App app) {
  }

  /**
   * 某个 Activity 进入恢复状态时的回调。
   *
   * @param activity 当前进入 Resumed 状态的 Activity 实例
   */
  public void onActivityResumed(Activity activity) {
  }

  /**
   * 某个 Activity 被暂停时的回调。
   *
   * @param activity 当前暂停的 Activity 实例
   */
  public void onActivityPaused(Activity activity) {
  }
}
