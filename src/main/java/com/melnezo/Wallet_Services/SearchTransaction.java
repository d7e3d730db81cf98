package com.melnezo.Wallet_Services;

import com.melnezo.util.BaseActivity;

/**
 * Transaction search, opened from the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class SearchTransaction extends BaseActivity {
}
