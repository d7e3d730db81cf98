package com.melnezo.BusBooking;

import com.melnezo.util.BaseActivity;

/**
 * Card payment for a bus booking, opened from MakePayment. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class CreditDebitCardPayActivity extends BaseActivity {
}
