package com.melnezo.claimRefund;

import com.melnezo.util.BaseActivity;

/**
 * Live status of a refund claim, opened from the claim details. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class RefundLiveStatusActivity extends BaseActivity {
}
