/*
 * Plain holder with public fields for a product id and its Play product type.
 */
package model;

/** The product the game asks for: {"productId": ..., "productType": "inapp" or "subs"}. */
public class BillingProductBean {
    public String productId;
    public String productType;
}
