/*
 * Builds a bottom-aligned banner area inside the Unity view on each resume, registers it with
 * ViewManager and asks BannerManager to fill the holder; onDestroy undoes those steps. The area
 * holds a gray placeholder 50 dp tall and a hidden container for the banner, both shared with
 * BannerManager through the holder.
 */
package unity.bridge;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import app.util.DimenUtils;
import banner.BannerManager;
import ui.ViewManager;

/** A banner area at the bottom of the Unity view, with a banner loaded into it. */
public class BannerAdModule {
    private final Activity activity;
    private final UnityPlayer unityPlayer;
    private final BannerHolder holder = new BannerHolder();
    private FrameLayout area;

    public BannerAdModule(Activity activity, UnityPlayer unityPlayer) {
        this.activity = activity;
        this.unityPlayer = unityPlayer;
    }

    public void onResume() {
        // area stays null until the first onResume, so onDestroy must come after at least one call
        // to this method.
        area = new FrameLayout(activity);
        holder.placeholderView = new View(activity);
        holder.placeholderView.setBackgroundColor(Color.LTGRAY);
        holder.container = new FrameLayout(activity);
        // The container stays hidden until a banner attaches, so the placeholder keeps the space
        // meanwhile.
        holder.container.setVisibility(View.GONE);
        area.addView(holder.placeholderView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(activity, 50));
        area.addView(holder.container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unityPlayer.addView(area, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ViewManager.getContainer().add(area);
        BannerManager.show(holder);
    }

    public void onDestroy() {
        BannerManager.hide(holder);
        holder.showing = false;
        holder.attached = false;
        ViewManager.getContainer().remove(area);
    }
}
