package com.melnezo.collectBanks;

import com.melnezo.util.BaseActivity;

/**
 * Bank details for collections, opened from the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class CollectBankActivity extends BaseActivity {
}
