package com.melnezo.HotelBooking;

import com.melnezo.util.BaseActivity;

/**
 * The booked hotel, opened after the booking is confirmed. Only its opening is in this code: a plain screen titled by its manifest label.
 */
public class BookedHotelDetails extends BaseActivity {
}
