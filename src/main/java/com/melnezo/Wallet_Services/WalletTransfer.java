package com.melnezo.Wallet_Services;

import com.melnezo.util.BaseActivity;

/**
 * Wallet transfer, opened from the drawer and the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class WalletTransfer extends BaseActivity {
}
