package com.melnezo.MoneyTransfer;

import com.melnezo.util.BaseActivity;

/**
 * Money transfer sender search, opened from the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class FindSenderActivity extends BaseActivity {
}
