/*
 * Robolectric tests of the banner area the game shows at the bottom of the Unity view. The first
 * test supplies a unit id so a banner loads; the second goes without one. Helpers find the area as
 * the Unity view's last child and check its two children, the placeholder first and the container
 * second.
 */
package com.brirovio.solitaire.greatcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import ad.BannerAdapter;
import ad.config.AltSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    // With a unit id: the area at the bottom shows its placeholder, then the loaded banner and the game hears the show; reset re-attaches it, hide removes it.
    @Test
    public void showLoadResetAndHide() throws Exception {
        // put returns the previous value, which finally restores so other tests see the map
        // unchanged.
        String id = AltSdkInitializer.altIdMapThree.put("", "unit");
        Field banner = BannerAdapter.class.getDeclaredField("bannerView"); // static: start without a loaded banner
        banner.setAccessible(true);
        banner.set(null, null);
        try {
            UnityPlayerActivity activity = launch();
            activity.greatcard_showBannerAdView();
            FrameLayout area = area(activity);
            assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) area.getLayoutParams()).gravity);
            assertVisible(area, View.VISIBLE, View.GONE);
            // Lets the banner's delayed load run on the main looper.
            idle(2000);
            assertVisible(area, View.GONE, View.VISIBLE);
            // The container holds one view, the banner itself.
            assertEquals(1, ((FrameLayout) area.getChildAt(1)).getChildCount());
            assertEquals(2, bannerEvents()); // show and revenue
            // Reset takes the old area off and builds a new one, which shows the already loaded
            // banner at once.
            activity.resetAdConfig();
            assertNull(area.getParent());
            area = area(activity);
            assertVisible(area, View.GONE, View.VISIBLE);
            activity.greatcard_hideBannerAdView();
            assertNull(area.getParent());
        } finally {
            AltSdkInitializer.altIdMapThree.put("", id);
            // The field is cleared again so no loaded banner carries into later tests.
            banner.set(null, null);
        }
    }

    // This build's empty unit id: the placeholder stays and nothing loads; reset while hidden shows no area.
    @Test
    public void emptyUnitIdKeepsPlaceholder() throws Exception {
        UnityPlayerActivity activity = launch();
        // The count is taken before showing, so the final check proves that a reset while hidden
        // adds no area.
        int children = activity.mUnityPlayer.getChildCount();
        activity.greatcard_showBannerAdView();
        FrameLayout area = area(activity);
        idle(2000);
        assertVisible(area, View.VISIBLE, View.GONE);
        assertEquals(0, ((FrameLayout) area.getChildAt(1)).getChildCount());
        assertEquals(0, bannerEvents());
        activity.greatcard_hideBannerAdView();
        activity.resetAdConfig();
        assertEquals(children, activity.mUnityPlayer.getChildCount());
    }

    private static UnityPlayerActivity launch() throws Exception {
        UnityPlayerActivity activity = (UnityPlayerActivity) AppStart.launch().get();
        UnityPlayer.messages.clear();
        return activity;
    }

    private static long bannerEvents() {
        return UnityPlayer.messages.stream().filter(message -> message[2].contains("\"banner\"")).count();
    }

    private static FrameLayout area(UnityPlayerActivity activity) {
        UnityPlayer player = activity.mUnityPlayer;
        // The newest area is added last, so it is the Unity view's last child.
        FrameLayout area = (FrameLayout) player.getChildAt(player.getChildCount() - 1);
        assertSame(player, area.getParent());
        return area;
    }

    private static void assertVisible(FrameLayout area, int placeholder, int container) {
        assertEquals(placeholder, area.getChildAt(0).getVisibility());
        assertEquals(container, area.getChildAt(1).getVisibility());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
