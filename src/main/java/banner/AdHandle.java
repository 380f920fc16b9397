/*
 * A screen slot for banners: BannerBase stores itself in banner before showing there, and
 * BannerManager.hide clears it.
 */
package banner;

import android.view.View;

/** A place on screen where a banner shows. */
public abstract class AdHandle {
    /** The banner shown here, if any. */
    BannerBase banner;

    /** Tells the manager's listener that the banner shows in view. */
    protected void reportShown(View view) {
        // Revenue is reported on every show, right after the show event.
        BannerManager.listener.onShown(view, banner);
        BannerManager.listener.onRevenuePaid(view, banner);
    }
}
