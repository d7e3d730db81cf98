/*
 * Walks the hotel screens: the search terms in "Details" fill the list screen's title, dates and
 * rooms. A tapped hotel opens its info screen with an image strip, a full-screen pager, fares,
 * amenities, a map link and a book button. The second test opens and closes the list's floating
 * menu and checks each sort button's toast. show idles the main looper after setup so that posted
 * work is done before assertions, and waitForStarted takes each started intent off the queue so
 * that later checks see only newer ones.
 */
package com.melnezo.HotelBooking;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnezo.AppTest;
import com.melnezo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HotelInfoTest extends AppTest {

    /**
     * setup alone can leave posted work queued, so the looper is idled before the screen is
     * returned.
     */
    private static <T extends android.app.Activity> T show(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * A new row view is inflated for the position, so rows off screen can be read too, such as
     * fare 10 or amenity 15.
     */
    private static String row(ListAdapter adapter, int pos, ListView parent, int id) {
        return ((TextView) adapter.getView(pos, null, parent).findViewById(id)).getText().toString();
    }

    @Test
    public void hotelListOpensHotelInfoWithImagesFaresAmenitiesAndMap() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The destination becomes the list's title, and the check-in date and room count are shown
        // in the header.
        ctx.getSharedPreferences("Details", Context.MODE_PRIVATE).edit().putString("edit_hotel_wish", "Goa")
                .putString("CheckInDate", "03/05/2030").putString("CheckOutDate", "03/06/2030").putString("tv_room", "2").commit();
        DetailsOfHotelListActivity list = show(DetailsOfHotelListActivity.class, new Intent(ctx, DetailsOfHotelListActivity.class));
        assertEquals("Goa", list.getTitle().toString());
        assertEquals("03/05/2030", ((TextView) list.findViewById(R.id.tview_date_in)).getText().toString());
        assertEquals("2", ((TextView) list.findViewById(R.id.tview_selected_room)).getText().toString());
        ListView hotels = list.findViewById(R.id.listview1);
        assertEquals(20, hotels.getAdapter().getCount());
        // getChildAt depends on the list having been laid out, and child 1 is the second hotel.
        // The click goes to the row view itself.
        assertEquals("Birch", ((TextView) hotels.getChildAt(1).findViewById(R.id.tv_hotel_name)).getText().toString());
        hotels.getChildAt(1).performClick();
        Intent toInfo = waitForStarted(list);
        assertEquals("Birch", toInfo.getStringExtra("tv_hotel_name"));

        HotelInfoDetailsActivity info = show(HotelInfoDetailsActivity.class, toInfo);
        assertEquals("Birch", info.getSupportActionBar().getTitle().toString());
        RecyclerView strip = info.findViewById(R.id.recycler_view);
        assertEquals(12, strip.getAdapter().getItemCount());
        // Tapping the third thumbnail opens the pager on page 2, counted from zero, over the same
        // 12 images.
        strip.getChildAt(2).performClick();
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The pager dialog is dismissed so that the next latest dialog is the amenities one.
        ShadowDialog.getLatestDialog().dismiss();

        ListView fares = info.findViewById(R.id.list_view);
        assertEquals(11, fares.getAdapter().getCount());
        assertEquals("1000", row(fares.getAdapter(), 0, fares, R.id.tv_room_fare));
        assertEquals("2000", row(fares.getAdapter(), 10, fares, R.id.tv_room_fare));

        click(info, R.id.linear_amenities);
        Dialog amenities = ShadowDialog.getLatestDialog();
        ListView names = amenities.findViewById(R.id.dialog_listview);
        assertEquals(16, names.getAdapter().getCount());
        // Amenity names are numbered from 1 with a period and two spaces.
        assertEquals("1.  Twin Room", row(names.getAdapter(), 0, names, R.id.tvtext_item));
        assertEquals("16.  Universal Room (Double)", row(names.getAdapter(), 15, names, R.id.tvtext_item));
        amenities.findViewById(R.id.linear_got_it).performClick();
        assertFalse(amenities.isShowing());
        // After the amenities dialog closes, the list is laid out again to check that it still
        // holds 11 fares and that its first visible row shows 1000.
        fares.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, fares.getAdapter().getCount());
        assertEquals("1000", ((TextView) fares.getChildAt(0).findViewById(R.id.tv_room_fare)).getText().toString());

        click(info, R.id.image_location);
        Intent toMap = waitForStarted(info);
        assertEquals(MapHotelViewActivity.class.getName(), toMap.getComponent().getClassName());
        assertEquals("Hotel Map", show(MapHotelViewActivity.class, toMap).getTitle().toString());

        // The map intent was already taken by waitForStarted, so the next started intent is the
        // one from the book button.
        fares.getChildAt(0).findViewById(R.id.btn_book).performClick();
        assertEquals(TravellerDetails.class.getName(), waitForStarted(info).getComponent().getClassName());
    }

    @Test
    public void hotelListFabMenuOpensClosesAndToasts() throws Exception {
        DetailsOfHotelListActivity list = show(DetailsOfHotelListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailsOfHotelListActivity.class));
        View menu = list.findViewById(R.id.frame_hide_show);
        // The menu starts hidden, the main button shows it, and a second click hides it again.
        assertEquals(View.GONE, menu.getVisibility());
        click(list, R.id.btn_fab_main);
        assertEquals(View.VISIBLE, menu.getVisibility());
        String[] toasts = {"Price Wise...", "Rating Wise...", "Alphabet Wise..."};
        int[] fabs = {R.id.btn_fab_price, R.id.btn_fab_rating, R.id.btn_fab_alphabet};
        for (int i = 0; i < 3; i++) {
            // click idles the looper, so each sort button's toast can be read right away.
            click(list, fabs[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        click(list, R.id.btn_fab_main);
        assertEquals(View.GONE, menu.getVisibility());
    }
}
