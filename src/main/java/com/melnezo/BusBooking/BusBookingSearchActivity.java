package com.melnezo.BusBooking;

import com.melnezo.util.BaseActivity;

/**
 * Bus search, opened from the home tile. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class BusBookingSearchActivity extends BaseActivity {
}
