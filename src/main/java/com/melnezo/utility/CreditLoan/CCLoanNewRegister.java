package com.melnezo.utility.CreditLoan;

import com.melnezo.util.BaseActivity;

/**
 * Card/loan customer registration, opened after a lookup of an unregistered number. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class CCLoanNewRegister extends BaseActivity {
}
