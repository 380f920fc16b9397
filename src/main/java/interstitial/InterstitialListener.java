/*
 * Interstitial events; each carries the adapter, from which the listener reads its unit, network
 * and format.
 */
package interstitial;

public interface InterstitialListener {
    void onShown(InterstitialBase d);
    void onLoaded(InterstitialBase d);
    void onLoadFailed(InterstitialBase d);
    void onRevenuePaid(InterstitialBase d);
    void onClicked(InterstitialBase d);
    void onClosed(InterstitialBase d);
}
