package com.dralavo.magentoplatinum.Ced_MageNativeCheckoutWithNativePayements;

/**
 * Has no fields or methods.
 */
public class PayUPlacedOrder {
}
