package com.melnezo.utility;

import com.melnezo.util.BaseActivity;

/**
 * Landline bill payment, opened from the drawer and the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class LandlinePayment extends BaseActivity {
}
