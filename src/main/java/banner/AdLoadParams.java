/*
 * Carries the target handle from BannerManager.show to BannerBase.load.
 */
package banner;

/** A banner load: where the banner shows once loaded. */
public class AdLoadParams {
    public final AdHandle handle;

    public AdLoadParams(AdHandle handle) {
        this.handle = handle;
    }
}
