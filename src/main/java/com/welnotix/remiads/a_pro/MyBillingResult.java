package com.welnotix.remiads.a_pro;

/** Outcome of MyBilling.makePurchase. */
public abstract class MyBillingResult {

    public abstract void onPurchasesDone();

    public abstract void onPurchasesProcessing();

    public abstract void onPurchasesCancel();

    public abstract void onNotConnect();
}
