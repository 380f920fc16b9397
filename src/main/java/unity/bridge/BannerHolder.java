/*
 * Handle that BannerManager uses for one area: the placeholder, the container a banner goes into,
 * and flags that BannerAdModule clears on destroy.
 */
package unity.bridge;

import android.view.View;
import android.view.ViewGroup;

import banner.AdHandle;

/** A banner area: a placeholder until a banner attaches in the container. */
public class BannerHolder extends AdHandle {
    public boolean showing;
    public boolean attached;
    public View placeholderView;
    public ViewGroup container;

    public void onBannerAttached() {
        reportShown(container);
    }
}
