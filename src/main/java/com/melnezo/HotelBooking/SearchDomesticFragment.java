/*
 * Collects a domestic hotel search: a location, check-in and check-out dates, and one to four
 * rooms, each with one to three adults and zero to two children. On creation it fills in today and
 * tomorrow as default dates. Picker callbacks check each new date against today and against the
 * other date, and an empty date string means no valid date. Room rows are added to and removed
 * from ll_room, with the static room counter kept equal to the row count. The search button checks
 * the inputs, writes them to the "Details" preferences and starts DetailsOfHotelListActivity with
 * one map per room.
 */
package com.melnezo.HotelBooking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SearchDomesticFragment extends Fragment {

    /**
     * Set by the cast in onAttach. It is held here but never called in this class.
     */
    private Communicator comm;

    private EditText edit_hotel_wish;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    private TextView tview_checkin_date, tview_checkin_month_year, tview_checkout_date, tview_checkout_month_year,tv_room;

    /**
     * Static, so every instance of this fragment shares it and it outlives a single view. It must
     * equal the number of rows in ll_room, because addView uses it as the next row's position;
     * onResume resets it from the row count.
     */
    public static int room = 1;
    private ImageView image_checkin_calender, image_checkout_calender;
    private ImageView image_room_min, image_room_plus;
    private LinearLayout  ll_room =null;

    /**
     * pickedDate and currentDate are scratch values for the picker callbacks, both in MM/dd/yyyy.
     */
    private String pickedDate = "";
    private String currentDate = "";
    /**
     * Dates in MM/dd/yyyy; an empty string means not set or rejected, and the search button
     * refuses to go on while either is empty.
     */
    private String CheckInDate = "";
    private String CheckOutDate = "";

    private LinearLayout linear_checkin_date, linear_checkout_date;
    private CoordinatorLayout coordinatorLayout;
    private Button button;
    /**
     * Filled again on each valid search, with one map per room row in display order.
     */
    private ArrayList<HashMap<String, String>> adultChildList = new ArrayList<>();

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Has no methods; the cast in onAttach means the host activity must implement it.
     */
    public interface Communicator {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Communicator.
        // SearchHotelActivity implements it.
        comm = (Communicator) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.testing1, container, false);

        // Pan instead of resize, so the on-screen keyboard shifts the form rather than shrinking
        // it.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The same preferences file name that SearchHotelActivity opens, so both see the values
        // written here.
        sharedPreferences = getActivity().getSharedPreferences("Details",Context.MODE_PRIVATE);
        editor            = sharedPreferences.edit();


        edit_hotel_wish          = (EditText)v.findViewById(R.id.edit_hotel_wish);
        tview_checkin_date       = (TextView) v.findViewById(R.id.tview_checkin_date);
        tview_checkin_month_year = (TextView) v.findViewById(R.id.tview_checkin_month_year);
        tview_checkout_date      = (TextView) v.findViewById(R.id.tview_checkout_date);
        tview_checkout_month_year= (TextView) v.findViewById(R.id.tview_checkout_month_year);
        tv_room                  =(TextView)v.findViewById(R.id.tv_room);

        image_checkin_calender   = (ImageView)v.findViewById(R.id.image_checkin_calender);
        image_checkout_calender  = (ImageView)v.findViewById(R.id.image_checkout_calender);
        image_room_min           = (ImageView)v.findViewById(R.id.image_room_min);
        image_room_plus          = (ImageView)v.findViewById(R.id.image_room_plus);
        ll_room                  =(LinearLayout)v.findViewById(R.id.ll_room);
        coordinatorLayout        =(CoordinatorLayout)v.findViewById(R.id.coordinatorLayout);

        linear_checkin_date      =(LinearLayout)v.findViewById(R.id.linear_checkin_date);
        linear_checkout_date     =(LinearLayout)v.findViewById(R.id.linear_checkout_date);
        button                    =(Button)v.findViewById(R.id.button);

        // Fills both dates before any picker opens. Exceptions are ignored here, so a date that
        // was not set stays empty and the search button rejects it.
        try {
            todayDateTime();
            tomorrowDateTime();
        }
        catch (Exception e){

        }

        linear_checkin_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               setCheckInDateMethod();

            }
        });
        linear_checkout_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setCheckOutDateMethod();

            }
        });

        // Adds "Room #1" at index 0. The static room value may still hold a count from an earlier
        // view until onResume sets it back to the row count.
        addView(1);

        image_room_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps rooms at 4. For example, with room 3 a tap makes it 4, adds "Room #4" at
                // index 3 and then hides the plus button.
                if(room < 4) {
                    room++;
                    addView(room);
                    tv_room.setText(""+room);
                }
                if( room >1){
                    image_room_min.setVisibility(View.VISIBLE);

                }
                if( room ==4){
                    image_room_plus.setVisibility(View.INVISIBLE);

                }

            }
        });




        // Only one room row exists at first, so there is nothing to remove.
        image_room_min.setVisibility(View.INVISIBLE);

        image_room_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with room 2 a tap makes it 1 and removes the last row; the check
                // below then hides minus and shows plus.
                if(room >1) {
                    room--;
                    removeView();
                    tv_room.setText(""+room);
                    image_room_plus.setVisibility(View.VISIBLE);
                }
                if( room ==1){
                    image_room_plus.setVisibility(View.VISIBLE);
                    image_room_min.setVisibility(View.INVISIBLE);

                }

            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Checks run in order and only the first failure shows a message. The location is
               // trimmed, so a location of only spaces is rejected.
               if (TextUtils.isEmpty(edit_hotel_wish.getText().toString().trim())) {
                   edit_hotel_wish.requestFocus();
                   Toast.makeText(getActivity(),"Enter hotel location !!!", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(CheckInDate)) {
                    Toast.makeText(getActivity(),"Select check-in date !!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(CheckOutDate)) {
                    Toast.makeText(getActivity(),"Select check-out date !!!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_room.getText().toString())) {
                    Toast.makeText(getActivity(),"Select No. of room !!!", Toast.LENGTH_SHORT).show();
                } else {

                    // rebuild the per-room list so earlier searches are not carried over
                    adultChildList.clear();

                    // Each row gives a map keyed with its index, so two rooms give [{adult0,
                    // child0}, {adult1, child1}]. A reader must use the same index to find a
                    // room's counts.
                    for(int i = 0; i<ll_room.getChildCount();i++){

                        View linear_layout = ll_room.getChildAt(i);

                        TextView tview_adult_no = (TextView)linear_layout.findViewById(R.id.tview_adult_no);
                        TextView tview_child_no = (TextView)linear_layout.findViewById(R.id.tview_child_no);

                        HashMap<String, String> roomCounts = new HashMap<String, String>();
                        roomCounts.put("adult"+i, tview_adult_no.getText().toString());
                        roomCounts.put("child"+i, tview_child_no.getText().toString());

                        adultChildList.add(roomCounts);

                    }


                    // Shows the search fields back to the user before the next screen opens.
                    Toast.makeText(getActivity(),edit_hotel_wish.getText().toString().trim()+" "+CheckInDate+" "
                            +CheckOutDate+" "+tv_room.getText().toString(), Toast.LENGTH_SHORT).show();


                    Intent intent = new Intent(getActivity(), DetailsOfHotelListActivity.class);

                    // Stores the location text untrimmed, even though the check above used the
                    // trimmed text. commit writes synchronously, so the values are saved before
                    // the next activity starts.
                    editor.putString("edit_hotel_wish",edit_hotel_wish.getText().toString());
                    editor.putString("CheckInDate",CheckInDate);
                    editor.putString("CheckOutDate",CheckOutDate);
                    editor.putString("tv_room",tv_room.getText().toString());
                    editor.commit();

                    // An ArrayList of HashMaps is Serializable, so the list goes into the intent
                    // as a Serializable extra.
                    intent.putExtra("adultChildList",adultChildList);
                    startActivity(intent);

                }

            }
        });

        return v;
    }

    /**
     * Default check-in. It shows the two-digit day in one view and "MMM yyyy, EEE" in the other.
     */
    private void todayDateTime() {
        final Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();

        // Same MM/dd/yyyy pattern the checkout callback uses to parse CheckInDate, so that parse
        // works on this default.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String date = sdf.format(today);

        CheckInDate = date;

        String dayOfTheWeek = (String) DateFormat.format("EEE", today);
        String day          = (String) DateFormat.format("dd", today);
        String monthString  = (String) DateFormat.format("MMM", today);
        String year         = (String) DateFormat.format("yyyy", today);
        tview_checkin_date.setText(day);
        tview_checkin_month_year.setText(monthString + " " + year + ", " + dayOfTheWeek);

        // Saves the display form (two-digit day, a space, short month name) under a key separate
        // from the MM/dd/yyyy value.
        editor.putString("checkInDateView", day+" "+monthString);
        editor.commit();


    }

    private void tomorrowDateTime() {
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();

        // Adding to DAY_OF_YEAR lets Calendar roll over month and year ends, so the last day of a
        // year is followed by the first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String date = sdf.format(tomorrow);

        CheckOutDate = date;

        String dayOfTheWeek = (String) DateFormat.format("EEE", tomorrow);
        String day          = (String) DateFormat.format("dd", tomorrow);
        String monthString  = (String) DateFormat.format("MMM", tomorrow);
        String year         = (String) DateFormat.format("yyyy", tomorrow);
        tview_checkout_date.setText(day);
        tview_checkout_month_year.setText(monthString + " " + year + ", " + dayOfTheWeek);

        editor.putString("checkOutDateView", day+" "+monthString);
        editor.commit();

    }

    /**
     * Opens a picker that starts on today. The callback updates the display and preferences first,
     * then checks the picked date against today and against check-out.
     */
    private void setCheckInDateMethod(){
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // set() keeps the current time of day, but formatting to MM/dd/yyyy and parsing
                // back drops it, so the comparisons below are by day only.
                newDate.set(year, monthOfYear, dayOfMonth);

                pickedDate = dateFormatter.format(newDate.getTime());

                String dayOfTheWeek = (String) DateFormat.format("EEE", newDate);
                String day          = (String) DateFormat.format("dd", newDate);
                String monthString  = (String) DateFormat.format("MMM", newDate);
                String year1         = (String) DateFormat.format("yyyy", newDate);
                tview_checkin_date.setText(day);
                tview_checkin_month_year.setText(monthString + " " + year1 + ", " + dayOfTheWeek);

                // Recomputed at pick time, so "today" is correct even if the dialog stays open
                // past midnight.
                currentDate = dateFormatter.format(Calendar.getInstance().getTime());


                // The display and the stored display text change even when the check below rejects
                // the date.
                editor.putString("checkInDateView", day+" "+monthString);
                editor.commit();

                try
                {

                    Date c = dateFormatter.parse(pickedDate);
                    Date d = dateFormatter.parse(currentDate);

                    // Positive only when the picked day is before today; picking today passes.
                    if (d.compareTo(c) > 0) {

                        CheckInDate = "";
                        Toast.makeText(getActivity(),"Selected date should be greater than or equal to "+currentDate,
                                Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        // For example, with check-out one day after the old check-in, moving
                        // check-in to that same day clears check-out.
                        CheckInDate = pickedDate;
                        // A check-out that no longer follows the new check-in must be picked again.
                        if (!TextUtils.isEmpty(CheckOutDate) && dateFormatter.parse(CheckOutDate).compareTo(c) <= 0)
                            CheckOutDate = "";

                        Toast.makeText(getActivity(), CheckInDate,
                                Toast.LENGTH_SHORT).show();


                    }



                } catch(Exception e) {
                    // A parse failure leaves CheckInDate as it was and only shows a message.
                    e.printStackTrace();

                    Log.v("Exception", "Something went wrong !");
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Something went wrong !!!",Toast.LENGTH_SHORT).show();
                }

            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // A lower bound just under the current time keeps earlier days out of the picker while
        // today stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Same rules as check-in, and the chosen date must also fall after CheckInDate.
     */
    private void setCheckOutDateMethod(){
        // A new formatter on each call, with Locale.US so the month digits parse the same way
        // whatever the device locale.
        dateFormatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                // Scratch value shared with the check-in callback. Only the latest picker writes
                // it.
                pickedDate = dateFormatter.format(newDate.getTime());

                String dayOfTheWeek = (String) DateFormat.format("EEE", newDate);
                String day          = (String) DateFormat.format("dd", newDate);
                String monthString  = (String) DateFormat.format("MMM", newDate);
                String year1         = (String) DateFormat.format("yyyy", newDate);
                tview_checkout_date.setText(day);
                tview_checkout_month_year.setText(monthString + " " + year1 + ", " + dayOfTheWeek);

                // Like the check-in callback, this is recomputed at pick time so the check uses
                // the day of the pick.
                currentDate = dateFormatter.format(Calendar.getInstance().getTime());

                // Written before the checks, as in the check-in callback.
                editor.putString("checkOutDateView", day+" "+monthString);
                editor.commit();



                try
                {

                    Date c = dateFormatter.parse(pickedDate);
                    Date d = dateFormatter.parse(currentDate);

                    // A date equal to today passes this first check; the next one asks for a date
                    // after check-in.
                    if (d.compareTo(c) > 0) {
                        // current date is later than the selected date
                        CheckOutDate = "";
                        // Picked day is before today, so check-out is cleared.
                        Toast.makeText(getActivity(),"Selected date should be greater than or equal to "+currentDate, Toast.LENGTH_SHORT).show();

                    }
                    else if (!TextUtils.isEmpty(CheckInDate) && dateFormatter.parse(CheckInDate).compareTo(c) >= 0) {
                        // Check-out must be strictly after check-in: with check-in on some day,
                        // picking that same day lands here and picking the next day passes. If
                        // CheckInDate is empty, only the today rule applies.
                        CheckOutDate = "";
                        Toast.makeText(getActivity(),"Selected date should be greater than "+CheckInDate, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Accepted only after both the today check and the check-in check pass.
                        CheckOutDate = pickedDate;

                        Toast.makeText(getActivity(), CheckOutDate,
                                Toast.LENGTH_SHORT).show();


                    }



                } catch(Exception e) {
                    // Parse failures leave CheckOutDate unchanged.
                    e.printStackTrace();

                    Log.v("Exception", "Something went wrong !");
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Something went wrong !!!",Toast.LENGTH_SHORT).show();
                }



            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Same lower bound as the check-in picker; the check-in ordering is enforced only in the
        // callback.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Adds one room row labelled "Room #r" at index r-1, with its own adult and child counters.
     * Callers pass r equal to the current row count plus one, so the index is the end of the list;
     * a larger r makes addView throw.
     */
    private void addView(int r) {

        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the row's root layout params from XML are dropped and ll_room
        // applies its defaults.
        final View view = inflater.inflate(R.layout.hotel_adult_child_list_view, null);

        TextView tview_room_number = (TextView)view.findViewById(R.id.tview_room_number);
        TextView tview_adult_no    = (TextView)view.findViewById(R.id.tview_adult_no);
        TextView tview_child_no    = (TextView)view.findViewById(R.id.tview_child_no);


        ImageView image_adult_minus     = (ImageView) view.findViewById(R.id.image_adult_minus);
        ImageView image_adult_plus      = (ImageView) view.findViewById(R.id.image_adult_plus);

        ImageView image_child_minus     = (ImageView) view.findViewById(R.id.image_child_minus);
        ImageView image_child_plus      = (ImageView) view.findViewById(R.id.image_child_plus);


        image_adult_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is read back from the TextView on each click, so that text is the only
                // store and must be a valid integer or parseInt throws.
                int adultCount = Integer.parseInt(tview_adult_no.getText().toString());

                 // Adults go up to 3: for example, 2 becomes 3 and the plus button is then hidden.
                 if(adultCount < 3) {
                     adultCount++;
                     tview_adult_no.setText(""+adultCount);
                }
                if( adultCount > 1){
                    image_adult_minus.setVisibility(View.VISIBLE);

                }
                if( adultCount == 3){
                    image_adult_plus.setVisibility(View.INVISIBLE);

                }

            }
        });




        // Hidden until the adult count rises above 1.
        image_adult_minus.setVisibility(View.INVISIBLE);

        image_adult_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int adultCount = Integer.parseInt(tview_adult_no.getText().toString());

                // Adults never go below 1; reaching 1 hides minus and shows plus.
                if(adultCount>1) {
                    adultCount--;
                    tview_adult_no.setText(""+adultCount);
                    image_adult_plus.setVisibility(View.VISIBLE);
                }
                if( adultCount ==1){
                    image_adult_plus.setVisibility(View.VISIBLE);
                    image_adult_minus.setVisibility(View.INVISIBLE);

                }

            }
        });

        image_child_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int childCount = Integer.parseInt(tview_child_no.getText().toString());

                // Children range from 0 to 2; reaching 2 hides plus.
                if(childCount < 2) {
                    childCount++;
                    tview_child_no.setText(""+childCount);
                }
                if( childCount >0){
                    image_child_minus.setVisibility(View.VISIBLE);

                }
                if( childCount ==2){
                    image_child_plus.setVisibility(View.INVISIBLE);

                }

            }
        });




        // Hidden until the child count rises above 0.
        image_child_minus.setVisibility(View.INVISIBLE);

        image_child_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int childCount = Integer.parseInt(tview_child_no.getText().toString());

                // Children never go below 0; reaching 0 hides minus.
                if(childCount>0) {
                    childCount--;
                    tview_child_no.setText(""+childCount);
                    image_child_plus.setVisibility(View.VISIBLE);
                }
                if( childCount ==0){
                    image_child_plus.setVisibility(View.VISIBLE);
                    image_child_minus.setVisibility(View.INVISIBLE);

                }

            }
        });

        // Labels follow the 1-based room number, while the insert index is 0-based.
        tview_room_number.setText("Room #"+r);


        // The inflated row joins the form here; until then its listeners are attached but nothing
        // shows.
        ll_room.addView(view,r-1);


    }
    private void removeView() {
        // Always removes the last row, so the labels stay numbered 1 to n. It needs at least one
        // row; the minus listener only calls it when room is above 1.
        ll_room.removeViewAt(ll_room.getChildCount()-1);

    }

    @Override
    public void onResume(){
        // Runs after onCreateView has added the first row, so the count read just below is at
        // least 1 on a fresh view.
        super.onResume();
        // The static count may have been reset elsewhere; take it from the rows this form shows.
        room = ll_room.getChildCount();
    }

}
