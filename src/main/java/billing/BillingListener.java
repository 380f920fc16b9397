/*
 * Callbacks made by BillingManager; errorCode is a Play Billing response code.
 */
package billing;

/** What the game's activity hears from BillingManager. */
public interface BillingListener {
    void onBillingPurchasesResult(int errorCode);
    void onBillingQueryItemDetailsFinished();
    void onBillingSubscribePurchased(String jsonInfo);
    void onBillingIapPurchased(String productId, String jsonInfo);
}
