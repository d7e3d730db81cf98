/*
 * Builds an international hotel search from a location field, two calendars and a stack of room
 * rows. Each row carries its own adult and child counters. Each date row opens pickDate on its own
 * calendar, and showDates redraws all four date labels after any pick. The room buttons add or
 * remove the last row. showRooms then derives the count label and the visibility of both buttons
 * from ll_int_room's child count. search checks the location and dates, stores the dates and
 * count, and passes per-room counts as an intent extra.
 */
package com.melnezo.HotelBooking;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * International search tab: location, check-in and check-out dates and 1 to 4 room rows. It saves
 * the search to the same "Details" prefs as the domestic tab and opens DetailsOfHotelListActivity.
 * The room count is the number of rows, so it cannot drift from them.
 */
public class SearchInternationalFragment extends Fragment {

    private EditText edit_int_location;
    private TextView tview_int_checkin_date, tview_int_checkin_month_year, tview_int_checkout_date,
            tview_int_checkout_month_year, tv_int_room;
    private ImageView image_int_room_min, image_int_room_plus;
    private LinearLayout ll_int_room;
    private Communicator comm;
    private final Calendar checkIn = Calendar.getInstance();
    /**
     * checkIn starts at the current moment and the constructor moves checkOut one day later, so a
     * fresh tab shows a one-night stay.
     */
    private final Calendar checkOut = Calendar.getInstance();

    public interface Communicator {
    }

    public SearchInternationalFragment() {
        checkOut.add(Calendar.DAY_OF_YEAR, 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement Communicator, or this cast throws ClassCastException.
        comm = (Communicator) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.hotel_search_international, container, false);

        edit_int_location = (EditText) v.findViewById(R.id.edit_int_location);
        tview_int_checkin_date = (TextView) v.findViewById(R.id.tview_int_checkin_date);
        tview_int_checkin_month_year = (TextView) v.findViewById(R.id.tview_int_checkin_month_year);
        tview_int_checkout_date = (TextView) v.findViewById(R.id.tview_int_checkout_date);
        tview_int_checkout_month_year = (TextView) v.findViewById(R.id.tview_int_checkout_month_year);
        tv_int_room = (TextView) v.findViewById(R.id.tv_int_room);
        image_int_room_min = (ImageView) v.findViewById(R.id.image_int_room_min);
        image_int_room_plus = (ImageView) v.findViewById(R.id.image_int_room_plus);
        ll_int_room = (LinearLayout) v.findViewById(R.id.ll_int_room);

        // This must run after the four date labels are found, since showDates writes into them.
        showDates();

        v.findViewById(R.id.linear_int_checkin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(checkIn);
            }
        });
        v.findViewById(R.id.linear_int_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(checkOut);
            }
        });

        View.OnClickListener roomClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row count is the room count. Plus does nothing at 4 rows and minus does
                // nothing at 1, and showRooms runs either way to resync the label and buttons.
                int n = ll_int_room.getChildCount();
                if (view == image_int_room_plus && n < 4) {
                    addRoom(n + 1);
                } else if (view == image_int_room_min && n > 1) {
                    // Only the last row is removed, so the remaining rows keep their labels Room
                    // #1 to Room #n in order.
                    ll_int_room.removeViewAt(n - 1);
                }
                showRooms();
            }
        };
        image_int_room_plus.setOnClickListener(roomClick);
        image_int_room_min.setOnClickListener(roomClick);
        // Exactly one row exists before showRooms first runs, so the count starts at 1 with minus
        // hidden.
        addRoom(1);
        showRooms();

        v.findViewById(R.id.button_int_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        return v;
    }

    private void pickDate(final Calendar date) {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only year, month and day change; the time of day from creation stays. search
                // compares day strings only, so that time does not matter.
                date.set(year, month, dayOfMonth);
                showDates();
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The minimum is now minus one second, so today stays selectable while earlier days are
        // disabled. The same limit applies to both calendars, and only search enforces that
        // check-out follows check-in.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void showDates() {
        tview_int_checkin_date.setText(DateFormat.format("dd", checkIn));
        tview_int_checkin_month_year.setText(DateFormat.format("MMM yyyy, EEE", checkIn));
        tview_int_checkout_date.setText(DateFormat.format("dd", checkOut));
        tview_int_checkout_month_year.setText(DateFormat.format("MMM yyyy, EEE", checkOut));
    }

    private void showRooms() {
        int n = ll_int_room.getChildCount();
        tv_int_room.setText(String.valueOf(n));
        // INVISIBLE rather than GONE keeps each button's space, so the count label does not shift
        // when a limit is reached.
        image_int_room_min.setVisibility(n > 1 ? View.VISIBLE : View.INVISIBLE);
        image_int_room_plus.setVisibility(n < 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /** Builds one room row and wires its counters as the domestic tab does: adults 1..3, children 0..2. */
    private void addRoom(int r) {
        // The parent is passed so the row gets the container's layout params, but attachToRoot is
        // false because addView attaches it below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_adult_child_list_view, ll_int_room, false);
        TextView tview_room_number = (TextView) view.findViewById(R.id.tview_room_number);
        final TextView tview_adult_no = (TextView) view.findViewById(R.id.tview_adult_no);
        final TextView tview_child_no = (TextView) view.findViewById(R.id.tview_child_no);
        final ImageView image_adult_minus = (ImageView) view.findViewById(R.id.image_adult_minus);
        final ImageView image_adult_plus = (ImageView) view.findViewById(R.id.image_adult_plus);
        final ImageView image_child_minus = (ImageView) view.findViewById(R.id.image_child_minus);
        final ImageView image_child_plus = (ImageView) view.findViewById(R.id.image_child_plus);

        // Each counter's value lives only in its label text, which is parsed on every click, so
        // the layout's initial text must be a number. Plus hides itself at the cap and shows minus
        // once the count is above the floor.
        image_adult_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adultCount = Integer.parseInt(tview_adult_no.getText().toString());
                if (adultCount < 3) {
                    adultCount++;
                    tview_adult_no.setText("" + adultCount);
                }
                if (adultCount > 1) {
                    image_adult_minus.setVisibility(View.VISIBLE);
                }
                if (adultCount == 3) {
                    image_adult_plus.setVisibility(View.INVISIBLE);
                }
            }
        });
        // A new row starts at its minimum, so minus stays hidden until plus is used. For example,
        // from 2 adults, minus gives 1, shows plus again and hides minus.
        image_adult_minus.setVisibility(View.INVISIBLE);
        image_adult_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adultCount = Integer.parseInt(tview_adult_no.getText().toString());
                if (adultCount > 1) {
                    adultCount--;
                    tview_adult_no.setText("" + adultCount);
                    image_adult_plus.setVisibility(View.VISIBLE);
                }
                if (adultCount == 1) {
                    image_adult_minus.setVisibility(View.INVISIBLE);
                }
            }
        });
        image_child_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int childCount = Integer.parseInt(tview_child_no.getText().toString());
                if (childCount < 2) {
                    childCount++;
                    tview_child_no.setText("" + childCount);
                }
                if (childCount > 0) {
                    image_child_minus.setVisibility(View.VISIBLE);
                }
                if (childCount == 2) {
                    image_child_plus.setVisibility(View.INVISIBLE);
                }
            }
        });
        image_child_minus.setVisibility(View.INVISIBLE);
        image_child_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int childCount = Integer.parseInt(tview_child_no.getText().toString());
                if (childCount > 0) {
                    childCount--;
                    tview_child_no.setText("" + childCount);
                    image_child_plus.setVisibility(View.VISIBLE);
                }
                if (childCount == 0) {
                    image_child_minus.setVisibility(View.INVISIBLE);
                }
            }
        });

        tview_room_number.setText("Room #" + r);
        // Inserting at r - 1 is the same as appending, because roomClick passes n + 1 when n rows
        // exist and the first call passes 1 into an empty container.
        ll_int_room.addView(view, r - 1);
    }

    private void search() {
        String location = edit_int_location.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            edit_int_location.requestFocus();
            Toast.makeText(getActivity(), "Enter hotel location !!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Comparing yyyyMMdd strings orders the dates by calendar day and ignores time. The same
        // day on both sides compares as 0 and is rejected, so at least one night is required.
        if (DateFormat.format("yyyyMMdd", checkOut).toString().compareTo(DateFormat.format("yyyyMMdd", checkIn).toString()) <= 0) {
            Toast.makeText(getActivity(), "Select check-out date !!!", Toast.LENGTH_SHORT).show();
            return;
        }

        // One map is built per row, with keys suffixed by the row's position: row 0 holds "adult0"
        // and "child0", row 1 holds "adult1" and "child1". Values are the label texts.
        ArrayList<HashMap<String, String>> adultChildList = new ArrayList<>();
        for (int i = 0; i < ll_int_room.getChildCount(); i++) {
            View row = ll_int_room.getChildAt(i);
            HashMap<String, String> room = new HashMap<>();
            room.put("adult" + i, ((TextView) row.findViewById(R.id.tview_adult_no)).getText().toString());
            room.put("child" + i, ((TextView) row.findViewById(R.id.tview_child_no)).getText().toString());
            adultChildList.add(room);
        }

        // Locale.US keeps the MM/dd/yyyy digits and separators ASCII whatever the device locale
        // is.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // tv_room is read from the label that showRooms keeps equal to the row count. commit
        // finishes before startActivity, so the list screen reads the new values.
        getActivity().getSharedPreferences("Details", Context.MODE_PRIVATE).edit()
                .putString("edit_hotel_wish", location)
                .putString("CheckInDate", dateFormatter.format(checkIn.getTime()))
                .putString("CheckOutDate", dateFormatter.format(checkOut.getTime()))
                .putString("tv_room", tv_int_room.getText().toString())
                .putString("checkInDateView", DateFormat.format("dd MMM", checkIn).toString())
                .putString("checkOutDateView", DateFormat.format("dd MMM", checkOut).toString())
                .commit();

        Intent intent = new Intent(getActivity(), DetailsOfHotelListActivity.class);
        // ArrayList and HashMap are both Serializable, so the list travels as a serializable
        // extra.
        intent.putExtra("adultChildList", adultChildList);
        startActivity(intent);
    }
}
