/*
 * Collects a cleaning or repair service request. spin1 is filled with a service list from the
 * server, and selecting a service loads its subservices into spin2. The date and time come from
 * two pickers, the time picker opening after the date is chosen. On submit, the validated fields
 * are posted to the server. Two pairs of parallel key/value lists map each spinner position to the
 * id sent to the server and the name shown and stored. The order is driven by callbacks: selecting
 * an item in spin1, including the first selection Android reports after its adapter is set,
 * requests the subservices. A successful submit saves the form values and the returned order id in
 * the "myPrefsCleanRepair" preferences, then starts the next screen.
 */
package com.melnezo.cleaning_repairing;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.melnezo.R;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.util.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener only through the empty methods at the end, since the two
 * spinners use their own anonymous listeners. It is the OnTimeSetListener for the radial time
 * picker opened after a date is picked.
 */
public class CleanRepair extends BaseActivity implements OnItemSelectedListener, RadialTimePickerDialogFragment.OnTimeSetListener{
	private Spinner spin1,spin2;
	private String servicekey,subservicekey,servicevalue,subservicevalue,cleanrepair;
	private String mobileno;
	private EditText txt_name,txt_email,txt_mob,txt_address,txt_datetime,txt_description;
	private Button btn_submit;
	/**
	 * arrayListServiceKey and arrayListServiceValue are filled together by spinnerService1, so
	 * index i in both is the same service and matches spin1 position i.
	 */
	private List<String> arrayListServiceKey = new ArrayList<String>();
	private List<String> arrayListServiceValue= new ArrayList<String>();
	/**
	 * Same pairing for subservices and spin2, rebuilt on each spinnerCategory2 response.
	 */
	private List<String> arrayListCategoryvalue= new ArrayList<String>();
	private List<String> arrayListCategorykey= new ArrayList<String>();
	/**
	 * date_time holds the formatted date from the date picker until onTimeSet appends the chosen
	 * time to it.
	 */
	private String date_time,agentID;
	private boolean flag = false;
	private static final String FRAG_TAG_TIME_PICKER = "";
	private Dialog dialog_status;
	private SharedPreferences sharedPreferences_cleanrepair,sharedPreferences;
	private SharedPreferences.Editor editor_cleanrepair;
	private ProgressDialog pd;
	private String url_services_spinner1 = "https://services.example/api/GetAllServices";
	private String url_subservices_category = "https://services.example/api/GetAllSubServices";
	private String url_submitcleanrepair = "https://services.example/api/SubmitRequest";
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_repair);
		context=this;
		// The mobile number from the previous screen prefills txt_mob but stays editable. The
		// stored "mobileno" uses the edited field, as the request does.
		mobileno = getIntent().getStringExtra("mobileno");
		cleanrepair=getIntent().getStringExtra("clean_repair");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(cleanrepair);
		sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		sharedPreferences_cleanrepair = getSharedPreferences("myPrefsCleanRepair", Context.MODE_PRIVATE);
		editor_cleanrepair = sharedPreferences_cleanrepair.edit();
		// Read from the shared "myPrefs" file and null when absent; a null AgentId is left out of
		// the submit body, since JSONObject.put with a null value removes the key.
		agentID=sharedPreferences.getString("agentonlyid",null);
		spin1 = (Spinner) findViewById(R.id.spinner1);
		spin2 = (Spinner) findViewById(R.id.spinner2);
		txt_name = (EditText) findViewById(R.id.name);
		txt_email = (EditText) findViewById(R.id.email);
		txt_mob = (EditText) findViewById(R.id.mob);
		txt_address = (EditText) findViewById(R.id.address);
		txt_datetime = (EditText) findViewById(R.id.date_time);
		txt_description=(EditText)findViewById(R.id.description);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		txt_mob.setText(mobileno);
		txt_datetime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						try {
							// DatePicker months are zero-based, hence month+1 before parsing with
							// "dd/MM/yyyy"; the round trip through Date rewrites the numbers as
							// "dd MMM yyyy", with the month as a short name.
							String   stringDate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
							Date date = new SimpleDateFormat("dd/MM/yyyy").parse(stringDate);
							SimpleDateFormat sdf=new SimpleDateFormat("dd MMM yyyy");
							date_time = sdf.format(date);

						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The date is only held in date_time here; the field itself is written in
						// onTimeSet, so cancelling the time picker leaves the field unchanged.
						tiemPicker();
					}
				}, year, month, day);
				dialog.show();

			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Checks run in this order and stop at the first empty or short field, which gets
				// both an inline error and a toast. Email is not required.
				if(txt_name.getText().toString().trim().equalsIgnoreCase("")){
					txt_name.setError("Please enter your name");
					Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show();
				}
				else if(txt_mob.getText().toString().trim().equalsIgnoreCase("")){
					txt_mob.setError("Please enter mobile number");
					Toast.makeText(context, "Please enter mobile number", Toast.LENGTH_SHORT).show();
				}else if(txt_mob.getText().toString().trim().length()< 10){
					txt_mob.setError("Please enter a valid mobile number");
					Toast.makeText(context, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
				}else if(txt_address.getText().toString().trim().equalsIgnoreCase("")){
					txt_address.setError("Please enter address");
					Toast.makeText(context, "Please enter address", Toast.LENGTH_SHORT).show();
				}else if(txt_datetime.getText().toString().trim().equalsIgnoreCase("")) {
					txt_datetime.setError("Please enter date and time");
					Toast.makeText(context, "Please enter date and time", Toast.LENGTH_SHORT).show();
				}else if(txt_description.getText().toString().trim().equalsIgnoreCase("")) {
					txt_description.setError("Please enter description");
					Toast.makeText(context, "Please enter description", Toast.LENGTH_SHORT).show();
				}else{
					// Committed synchronously before submit so the values can be read back later,
					// as showDiallog does; servicevalue and subservicevalue are the names shown in
					// the spinners, not the ids.
					editor_cleanrepair.putString("mobileno", txt_mob.getText().toString().trim());
					editor_cleanrepair.putString("dateTime", txt_datetime.getText().toString().trim());
					editor_cleanrepair.putString("address", txt_address.getText().toString().trim());
					editor_cleanrepair.putString("servicevalue", servicevalue);
					editor_cleanrepair.putString("subservicevalue", subservicevalue);
					editor_cleanrepair.putString("description",txt_description.getText().toString().trim());
					editor_cleanrepair.commit();
					submit();
				}
			}
		});
		// Starts the chain: the service list loads asynchronously, and spin2 is filled only after
		// a service is selected.
		try {
			spinnerService1();
		} catch (Exception e) {
			e.printStackTrace();
		}
		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
									   int position, long id) {
				// The spinner position indexes both parallel lists; the newly chosen service then
				// triggers a fresh subservice request.
				int i = spin1.getSelectedItemPosition();
				servicekey = arrayListServiceKey.get(i);
				servicevalue = arrayListServiceValue.get(i);
				try {
					spinnerCategory2();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spin2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView,
									   int position, long id) {

				// Keeps the subservice id, which is sent as SubServiceId, and the name, which is
				// saved in preferences.
				int i = spin2.getSelectedItemPosition();
				subservicekey= arrayListCategorykey.get(i);
				subservicevalue=arrayListCategoryvalue.get(i);

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	//Time Picker

	private void tiemPicker() {
		// Passing this makes onTimeSet below receive the chosen hour and minute.
		RadialTimePickerDialogFragment timePickerDialogFragment = new RadialTimePickerDialogFragment()
				.setOnTimeSetListener(this);
		timePickerDialogFragment.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);

	}

	@Override
	public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
		// This text and the one after it are both overwritten by the final setText below.
		txt_datetime.setText(date_time+",  \t"+
				getString(R.string.radial_time_picker_result_value, hourOfDay, minute));
		// Hours 0–11 are AM and 12–23 PM; with the formula below, hour 0 shows as "12:mm AM" style
		// "12:00AM" and hour 12 as "12:00PM".
		String am_pm = "AM";
		if(hourOfDay < 12) {
			am_pm = "AM";
		}
		else {
			am_pm = "PM";
		}
		txt_datetime.setText(date_time+", "+hourOfDay+":"+minute+am_pm);
		// Only this last setText remains on screen and is what gets submitted: hour 14, minute 5
		// gives "<date>, 02:05PM".
		txt_datetime.setText(date_time+", "+String.format("%02d:%02d", (hourOfDay+11)%12+1, minute)+am_pm);
		txt_datetime.setTextColor(Color.BLACK);
	}


	private void spinnerService1() {
		// isConnectionAvailable is inherited from BaseActivity; without a connection only a toast
		// is shown and spin1 stays empty.
		if (isConnectionAvailable()) {
			// The service list request sends an empty JSON body.
			JSONObject jsonObject= new JSONObject();
			Log.e("Request--SenderHistory",jsonObject.toString());
			JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(com.android.volley.Request.Method.POST, url_services_spinner1, jsonObject, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.d("Services-->",response.toString());
					try {
						// Status "0" means success; any other status shows the server's "message"
						// text and leaves spin1 without entries.
						if(response.getString("status").equalsIgnoreCase("0")) {
							Log.d("url data--SenderHist", response.toString());
							JSONArray jArray = response.getJSONArray("Services");

							// The lists are appended to, not cleared; spinnerService1 is called
							// only from onCreate.
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject object = jArray.getJSONObject(i);
								String serviceId = object.getString("ServiceId");
								String serviceName = object.getString("ServiceName");
								arrayListServiceValue.add(serviceName);
								arrayListServiceKey.add(serviceId);

							}

							// With no services, spin1 gets no adapter, so no selection fires and
							// spin2 never loads.
							if (arrayListServiceValue.size() > 0) {
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayListServiceValue);
								adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spin1.setAdapter(adapter);
							}

						}else{
							Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// pd is created only by submit, so at startup it is usually null and this
						// check skips the dismissal.
						if (pd != null) {
							pd.dismiss();
						}
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (pd != null) {
						pd.dismiss();
					}
					Toast.makeText(context, "Server Error : "+error.toString(), Toast.LENGTH_SHORT).show();
				}
			});
			// Passes the request through BaseActivity.getSocketTimeOut before adding it to the
			// Mysingleton queue; Volley delivers the callbacks later on the main thread.
			BaseActivity.getSocketTimeOut(jsonObjectRequest);
			Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
		}else{
			Toast.makeText(context,"No Internet Connection!",Toast.LENGTH_SHORT).show();
		}
	}

	private void spinnerCategory2() throws JSONException {
		if (isConnectionAvailable()) {
			JSONObject jsonObject= new JSONObject();
			// Asks for the subservices of the service currently selected in spin1.
			jsonObject.put("ServiceId",servicekey);
			Log.e("Request--SenderHistory",jsonObject.toString());
			JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(com.android.volley.Request.Method.POST, url_subservices_category, jsonObject, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					Log.d("Services-->",response.toString());
					try {
						if(response.getString("status").equalsIgnoreCase("0")) {
							Log.d("url data--Subservice", response.toString());
							// Both subservice lists are emptied before refilling, so they always
							// hold only the current service's entries, in matching order. The
							// previous service's choice goes with them.
							arrayListCategoryvalue.clear();
							arrayListCategorykey.clear();
							subservicekey = null;
							subservicevalue = null;

							JSONArray jArray = response.getJSONArray("SubServices");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject object = jArray.getJSONObject(i);
								String subserviceId = object.getString("SubServiceId");
								String subserviceName = object.getString("SubServiceName");
								arrayListCategoryvalue.add(subserviceName);
								arrayListCategorykey.add(subserviceId);
							}
							// An empty "SubServices" array empties spin2.
							if (arrayListCategoryvalue.size() > 0) {
								ArrayAdapter<String> dataAdapterForSpinner = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, arrayListCategoryvalue);
								dataAdapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spin2.setAdapter(dataAdapterForSpinner);
							} else {
								spin2.setAdapter(null);
							}

						}else{
							Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						if (pd != null) {
							pd.dismiss();
						}
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error, the subservice lists, spin2 and the current subservice
					// choice are left as they were.
					Toast.makeText(context, "Server Error : "+error.toString(), Toast.LENGTH_SHORT).show();
				}
			});
			BaseActivity.getSocketTimeOut(jsonObjectRequest);
			Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
		}else{
			Toast.makeText(context,"No Internet Connection!",Toast.LENGTH_SHORT).show();
		}
	}

	public void submit(){
		if (isConnectionAvailable()) {
			// The blocking progress dialog stays up until the response arrives, the request
			// errors, or an exception while building the request dismisses it.
			pd = new ProgressDialog(context);
			pd =  ProgressDialog.show(context, "" , "Loading. Please wait...", true);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

			Log.d("test",url_submitcleanrepair);
			try {
				JSONObject jsonObject= new JSONObject();
				jsonObject.put("Name",txt_name.getText().toString().trim());
				// subservicekey is the id from spin2's selection; the other fields are the trimmed
				// inputs, including the formatted date-time text from onTimeSet.
				jsonObject.put("SubServiceId",subservicekey);
				jsonObject.put("QueryDescription",txt_description.getText().toString().trim());
				jsonObject.put("Email",txt_email.getText().toString().trim());
				jsonObject.put("Mobile",txt_mob.getText().toString().trim());
				jsonObject.put("Address",txt_address.getText().toString().trim());
				jsonObject.put("ReqDateTime",txt_datetime.getText().toString().trim());
				jsonObject.put("AgentId",agentID);
				Log.d("test",jsonObject.toString());
				JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(com.android.volley.Request.Method.POST, url_submitcleanrepair, jsonObject, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						try {
							pd.dismiss();
							// status is compared as an Object, so only a string "0" or "1"
							// matches; any other status just dismisses the dialog and shows
							// nothing.
							if (response.get("status") != null && response.get("status").equals("0")) {
								// The returned "oderId" is stored next to the form values before
								// opening Clean_repair_submit_request. finish() closes this form,
								// so Back does not return to it.
								editor_cleanrepair.putString("oderId",(String) response.get("oderId"));
								editor_cleanrepair.commit();

								Intent intent= new Intent(context,Clean_repair_submit_request.class);
								startActivity(intent);
								finish();

							} else if (response.get("status") != null && response.get("status").equals("1")) {
								 // The failure text is read from the "mesage" key; if that key is
								 // missing, get throws and the catch below only logs it.
								 Toast.makeText(context, (String) response.get("mesage"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							pd.dismiss();
							Log.d("Volley", "Error " + e.toString());
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pd.dismiss();
						Log.d("Volley", "Error " + error.toString());
						Toast.makeText(context, "Something Error Occur ..!! Please Try Later " + error.toString(), Toast.LENGTH_SHORT).show();
					}
				});
				getSocketTimeOut(jsonObjectRequest);
				Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);
			} catch (Exception e) {
				pd.dismiss();
				Log.d("Exception", "Error " + e.toString());
				e.printStackTrace();
			}
		}else{
			Toast.makeText(context,"No Internet Connection!",Toast.LENGTH_SHORT).show();
		}
	}

	//Request status dialog
	private void showDiallog(JSONObject response) {
		// Builds a status dialog from the response's "mesage" text and the values saved in
		// "myPrefsCleanRepair" at submit time. A value that was never saved falls back to null,
		// which shows as empty text.
		dialog_status = new Dialog(context);
		dialog_status.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_status.setContentView(R.layout.clean_repair_submit_request);
		dialog_status.setCancelable(true);
		ImageView statusImage=(ImageView) dialog_status.findViewById(R.id.statusImage);
		TextView txt_message = (TextView) dialog_status.findViewById(R.id.TextView01);
		TextView txt_date = (TextView) dialog_status.findViewById(R.id.TextView_date);
		TextView txt_mobilenumber = (TextView) dialog_status.findViewById(R.id.TextView_mobileno);
		TextView txt_service = (TextView) dialog_status.findViewById(R.id.TextView_service);
		TextView txt_address = (TextView) dialog_status.findViewById(R.id.TextView_address);
		try {
			txt_message.setText(""+(String) response.get("mesage"));

			txt_date.setText(sharedPreferences_cleanrepair.getString("dateTime", null));
			txt_mobilenumber.setText(sharedPreferences_cleanrepair.getString("mobileno", null));
			txt_service.setText(sharedPreferences_cleanrepair.getString("subservicevalue", null));
			txt_address.setText(sharedPreferences_cleanrepair.getString("address", null));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		Button dialogButton = (Button) dialog_status.findViewById(R.id.trans_status_button);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				if (!flag) {
					dialog_status.dismiss();

				} else {
					dialog_status.dismiss();
				}
			}
		});
		dialog_status.show();
	}
	// Move Back
	private void goBack(){
		// Back and Up both start CleanRepairVarifymobile again with the same "clean_repair" extra
		// and finish this screen, rather than returning to whatever started it.
		Intent intent= new Intent(CleanRepair.this,CleanRepairVarifymobile.class);
		intent.putExtra("clean_repair",cleanrepair);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Routes Up through the same back handling; returning true marks the navigation as
		// handled.
		onBackPressed();
		return true;
	}

	/**
	 * Empty, because neither spinner is registered with the activity itself; both get anonymous
	 * listeners in onCreate.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
