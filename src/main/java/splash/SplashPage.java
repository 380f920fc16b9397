/*
 * Covers the activity's window with a full-size view drawing the launcher background, added on top
 * of the decor view and tagged so hide can find it later.
 */
package splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.brirovio.solitaire.greatcard.R;

/** A full-screen splash (greatcard_launcher_bg) over the whole window, found again by its tag. */
public class SplashPage {
    public static void show(Activity activity, String tag) {
        View splash = new View(activity);
        splash.setTag(tag);
        splash.setBackgroundResource(R.drawable.greatcard_launcher_bg);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splash,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hide(Activity activity, String tag) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // findViewWithTag returns the first view with an equal tag, so each hide removes one
        // splash; if none is found, nothing happens.
        View splash = decor.findViewWithTag(tag);
        if (splash != null) {
            decor.removeView(splash);
        }
    }
}
