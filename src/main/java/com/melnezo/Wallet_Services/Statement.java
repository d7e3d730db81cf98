package com.melnezo.Wallet_Services;

import com.melnezo.util.BaseActivity;

/**
 * The wallet statement, opened from the drawer, the home tile, the success screen and wallet notifications. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class Statement extends BaseActivity {
}
