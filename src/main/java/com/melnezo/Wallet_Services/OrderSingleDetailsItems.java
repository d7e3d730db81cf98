package com.melnezo.Wallet_Services;

/**
 * One ordered item of an order; OrderHistoryDetailsBYOrderID only declares a list of these.
 */
public class OrderSingleDetailsItems {
}
