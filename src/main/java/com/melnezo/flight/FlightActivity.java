package com.melnezo.flight;

import com.melnezo.util.BaseActivity;

/**
 * Flight search, opened from the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class FlightActivity extends BaseActivity {
}
