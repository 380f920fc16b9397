/*
 * Static wrapper around one Play Billing client tied to the game's activity: register builds and
 * connects it, queryProductDetails caches product details, launchFlow buys from that cache, and
 * purchases from the purchase screen or from queryPurchaseHistory go through handlePurchase.
 * register must come before the other calls, which do nothing while client is null, and unregister
 * ends the connection. Product types given by the game, or reported by a purchase query, decide
 * how each purchase is reported.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play Billing for the game's activity. A purchase reaches the game only when Play
 * reports it purchased: a subscription as onBillingSubscribePurchased, an in-app product as
 * onBillingIapPurchased. Product types are those the game gave when it asked for a product.
 */
public class BillingManager {
    private static BillingClient client;
    private static Activity activity;
    private static BillingListener listener;
    private static boolean initSuccess;
    private static String uid = "";
    /**
     * Filled only by queryProductDetails replies; prices and launchFlow find nothing for a product
     * not yet queried.
     */
    private static final Map<String, ProductDetails> details = new HashMap<>();
    /**
     * Maps a product id to "inapp" or "subs"; ids missing here are reported as in-app purchases.
     */
    private static final Map<String, String> productTypes = new HashMap<>();

    static final PurchasesUpdatedListener purchasesUpdated = (result, purchases) -> {
        // A cancelled or failed purchase brings no purchases here, but the listener still gets the
        // response code below.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        if (listener != null) listener.onBillingPurchasesResult(result.getResponseCode());
    };

    public static void register(Activity hostActivity, BillingListener billingListener) {
        activity = hostActivity;
        listener = billingListener;
        // Play Billing requires pending purchases to be enabled to build a client; pending ones
        // are then held back by handlePurchase until they become purchased.
        client = BillingClient.newBuilder(hostActivity)
                .setListener(purchasesUpdated)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        connect();
    }

    public static void unregister(Activity hostActivity) {
        if (client != null) client.endConnection();
        client = null;
        activity = null;
        listener = null;
        initSuccess = false;
    }

    /** Reconnects if needed, else picks up purchases made while the game was away. */
    public static void onResume(Activity hostActivity) {
        if (client == null) return;
        if (client.isReady()) {
            // A ready client replays owned purchases; a disconnected one only reconnects, and its
            // purchases wait for the next resume or query.
            queryPurchaseHistory();
        } else {
            connect();
        }
    }

    private static void connect() {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Setup is asynchronous, so isInitSuccess stays false right after register until
                // this runs.
                initSuccess = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost service connection is only recorded here; onResume reconnects.
                initSuccess = false;
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** The account id a purchase carries. */
    public static void setUid(String userId) {
        uid = userId;
    }

    public static void queryProductDetails(String productId, String productType) {
        // The type is stored even without a client, so later purchase reports still route by it.
        productTypes.put(productId, productType);
        if (client == null) return;
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(productType).build()))
                .build();
        client.queryProductDetailsAsync(params, (result, list) -> {
            if (list != null) {
                for (ProductDetails product : list) {
                    details.put(product.getProductId(), product);
                }
            }
            // The listener hears every reply, including errors that bring no details.
            if (listener != null) listener.onBillingQueryItemDetailsFinished();
        });
    }

    /** The price the player pays now (a subscription's first pricing phase), or "" before the product is known. */
    public static String getProductPrice(String productId) {
        List<ProductDetails.PricingPhase> phases = pricingPhases(productId);
        // Subscriptions read the first offer's first pricing phase, such as an introductory phase
        // priced below the regular one.
        if (phases != null) return phases.get(0).getFormattedPrice();
        ProductDetails product = details.get(productId);
        return product == null || product.getOneTimePurchaseOfferDetails() == null ? "" : product.getOneTimePurchaseOfferDetails().getFormattedPrice();
    }

    /** The price without an introductory offer (a subscription's last pricing phase). */
    public static String getProductOriginalPrice(String productId) {
        List<ProductDetails.PricingPhase> phases = pricingPhases(productId);
        // The last phase is the recurring price; for in-app products both prices are the same.
        return phases != null ? phases.get(phases.size() - 1).getFormattedPrice() : getProductPrice(productId);
    }

    private static List<ProductDetails.PricingPhase> pricingPhases(String productId) {
        ProductDetails product = details.get(productId);
        if (product == null || product.getSubscriptionOfferDetails() == null || product.getSubscriptionOfferDetails().isEmpty()) return null;
        // Only the first offer counts, matching the offer token launchFlow uses.
        return product.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
    }

    /** Starts Play's purchase screen for a product the game asked for before. */
    public static void launchFlow(String productId) {
        ProductDetails product = details.get(productId);
        if (client == null || product == null) return;
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product);
        if (product.getSubscriptionOfferDetails() != null && !product.getSubscriptionOfferDetails().isEmpty()) {
            // Subscriptions need an offer token; the first offer's is used, so its prices are the
            // ones the game shows.
            productParams.setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingResult result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams.build()))
                .setObfuscatedAccountId(uid)
                .build());
        // An OK result only means the screen opened; the outcome arrives through purchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && listener != null) {
            listener.onBillingPurchasesResult(result.getResponseCode());
        }
    }

    /** Asks Play for the player's purchases of both kinds; each purchased one reaches the game. */
    public static void queryPurchaseHistory() {
        if (client == null) return;
        // Both product types are queried separately, so each call reports two results to the
        // listener.
        for (String type : new String[]{BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS}) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (result, purchases) -> {
                for (Purchase purchase : purchases) {
                    // The type this query reports replaces what the game gave, so a subscription
                    // is routed as one even if the game never asked for it.
                    for (String productId : purchase.getProducts()) productTypes.put(productId, type);
                    // An owned purchase is reported again on every query, so the game can receive
                    // the same purchase many times.
                    handlePurchase(purchase);
                }
                if (listener != null) listener.onBillingPurchasesResult(result.getResponseCode());
            });
        }
    }

    private static void handlePurchase(Purchase purchase) {
        // Pending purchases are skipped; with no listener, nothing is reported or acknowledged.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || listener == null) return;
        // Only the first product of a purchase decides its type and is reported.
        String productId = purchase.getProducts().get(0);
        if (BillingClient.ProductType.SUBS.equals(productTypes.get(productId))) {
            listener.onBillingSubscribePurchased(purchase.getOriginalJson());
        } else {
            listener.onBillingIapPurchased(productId, purchase.getOriginalJson());
        }
        if (!purchase.isAcknowledged() && client != null) {
            // Unacknowledged purchases are acknowledged after reporting, and the acknowledge
            // result is ignored.
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
        }
    }
}
