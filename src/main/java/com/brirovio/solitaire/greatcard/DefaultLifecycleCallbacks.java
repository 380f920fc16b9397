package com.brirovio.solitaire.greatcard;

/**
 * 默认（空实现）的生命周期回调。
 *
 * <p>此类为 {@link LifecycleCallbacks} 的一个简单实现，所有回调均为空方法。</p>
 */
public class DefaultLifecycleCallbacks extends LifecycleCallbacks {
}
