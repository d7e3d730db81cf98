package com.melnezo.HotelBooking;

import com.melnezo.util.BaseActivity;

/**
 * The hotel on a map, opened from the hotel info. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class MapHotelViewActivity extends BaseActivity {
}
