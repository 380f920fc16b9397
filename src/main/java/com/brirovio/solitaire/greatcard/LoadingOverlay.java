/*
 * Puts a full-screen splash overlay, a background image with a bottom progress bar, on top of a
 * given container, and later fades it out and detaches it. A lazily created singleton keeps the
 * last shown view, so hide acts only on the overlay from the most recent show call. Calling hide
 * before any show does nothing.
 */
package com.brirovio.solitaire.greatcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 启动页 LoadingOverlay —— 原生启动加载覆盖层
 *
 * <p>该类负责在 Activity 的根布局上展示一个启动加载覆盖层，并在需要时淡出移除。
 *
 * <p>主要功能：
 * <ul>
 *   <li>构建并展示一个包含背景与进度条的覆盖层</li>
 *   <li>淡出并移除覆盖层</li>
 *   <li>通过单例提供全局访问点</li>
 * </ul>
 */
public class LoadingOverlay {
  /** 单例实例 */
  @SuppressLint("StaticFieldLeak")
  private static LoadingOverlay instance;

  /** 覆盖层根视图，引用保持用于移除/动画操作 */
  private View overlayView;

  /**
   * 获取单例实例（首次调用时创建）。
   *
   * @return LoadingOverlay 的唯一实例
   */
  public static LoadingOverlay getInstance() {
    // Created on the first call and kept for the whole process, together with the view it last
    // built and that view's Activity context.
    if (instance == null) {
      instance = new LoadingOverlay();
    }

    return instance;
  }

  /**
   * 在指定 Activity 的根布局上展示加载覆盖层。
   *
   * @param activity 宿主 Activity，用于访问上下文
   * @param contentContainer 要在其上添加覆盖层的根容器
   */
  public void show(Activity activity, FrameLayout contentContainer) {
    // Replaces the stored reference, so a later hide targets only this newest overlay.
    overlayView = buildView(activity);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT,
        Gravity.CENTER);
    // Added after the existing children, so it draws above them and fills the container.
    contentContainer.addView(overlayView, lp);
  }

  /**
   * 构建覆盖层视图（背景 + 底部的进度条）。
   *
   * @param context 用于创建视图的上下文
   * @return 返回覆盖层根视图引用
   */
  private View buildView(Activity context) {
    // 根布局：使用背景图片作为启动页背景
    RelativeLayout root = new RelativeLayout(context);
    root.setLayoutParams(new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    root.setBackgroundResource(R.drawable.greatcard_launcher_bg);

    // 底部的 ProgressBar，显示加载状态。
    ProgressBar progressBar = new ProgressBar(context);
    RelativeLayout.LayoutParams pbLp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    pbLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Layout margins are in pixels, so this gap varies in physical size with screen density.
    pbLp.bottomMargin = 16;
    progressBar.setLayoutParams(pbLp);
    root.addView(progressBar);
    return root;
  }

  /**
   * 隐藏并移除覆盖层。
   * 淡出动画结束后从父容器移除覆盖层。
   */
  public void hide() {
    // Skips the fade when no overlay exists or it is already detached.
    if (overlayView != null && overlayView.getParent() != null) {
      // Fades alpha to 0 over 500 ms; the view stays attached and covers the content until the end
      // callback removes it.
      overlayView.animate().alpha(0f).setDuration(500).setListener(new android.animation.Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(android.animation.Animator animation) {

        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
          // Reads the field again when the animation ends and checks the parent again, since the
          // view may have been detached during the 500 ms.
          if (overlayView != null && overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
          }
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {

        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {

        }
      }).start();
    }
  }
}
