// Stand-in for the billing library's shared types (a wrapper over Google Play Billing), which is
// not served here. Purchase, PurchaseVerifier, Product and BillingManager all take their Result,
// ConsumeType and ProductType from here, so each is one type under every name.
package billing;

public interface BillingTypes {
    enum Result { SUCCESS, NOT_PURCHASED }

    enum ConsumeType { Consumable, NonConsumable }

    enum ProductType { INAPP, SUBS }
}
