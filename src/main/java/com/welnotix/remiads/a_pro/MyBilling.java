package com.welnotix.remiads.a_pro;

import android.app.Activity;

import com.android.billingclient.BillingService;
import com.welnotix.remiads.utils.RmSave;

/** Premium purchase through the billing service. */
public class MyBilling {

    /** Told when a purchase has been recorded as paid. */
    public interface OnPaidListener {
        void onPaid();
    }

    private Activity activity;
    private OnPaidListener listener;

    /**
     * @param checkOnStart unused: the billing service has no earlier purchases to restore
     * @param listener     may be null
     */
    public MyBilling(Activity activity, boolean checkOnStart, OnPaidListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Buys productId. If the billing service says paid, the payment is recorded (RmSave.getPay
     * becomes true) and onPurchasesDone is called; otherwise, and after onDestroy, onNotConnect.
     */
    public void makePurchase(String productId, MyBillingResult result) {
        if (activity != null && BillingService.purchase(productId)) {
            RmSave.putPay(activity);
            if (listener != null) {
                listener.onPaid();
            }
            if (result != null) {
                result.onPurchasesDone();
            }
        } else if (result != null) {
            result.onNotConnect();
        }
    }

    /** Lets go of the activity and listener. */
    public void onDestroy() {
        activity = null;
        listener = null;
    }
}
