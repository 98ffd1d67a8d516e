// Stand-in for Razorpay's payment callback (the Razorpay checkout is not served here).
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
