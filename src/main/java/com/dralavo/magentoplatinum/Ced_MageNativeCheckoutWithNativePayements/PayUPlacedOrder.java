package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

/**
 * The order screen of the PayU button: it places and pays the order as PlacedOrderRazorPay does.
 */
public class PayUPlacedOrder extends PlacedOrderRazorPay {
}
