package com.melnezo.utility.CreditLoan;

import com.melnezo.util.BaseActivity;

/**
 * Card/loan payment, opened from the new-payment form. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class CCLoanPayment extends BaseActivity {
}
