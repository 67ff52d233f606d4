// Plain stand-in for the Google Play Billing service (com.android.billingclient), an outside
// service that is not served here. It answers that nothing is paid. Only test code may switch it
// to paid through setPaidForTests; the app itself never does.
package com.android.billingclient;

public final class BillingService {

    private static boolean paidForTests;

    private BillingService() {
    }

    /** Whether a purchase of productId goes through: false unless a test has set it paid. */
    public static boolean purchase(String productId) {
        return paidForTests;
    }

    /** For test code only: makes every purchase succeed (true) or fail as unpaid (false). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }
}
