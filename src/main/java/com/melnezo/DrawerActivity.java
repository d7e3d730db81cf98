/*
 * Builds the app's navigation drawer and routes every drawer tap to its screen. onCreate reads
 * saved session values from the private "myPrefs" preferences, fills the header, hides sections
 * according to two status flags and wires four expandable section headers. onResume collapses
 * those sections again each time the screen returns. The public start(View) method picks a
 * destination by the tapped view's id, launches it and closes the drawer. It does this only when a
 * connection is reported, and its logout branch wipes the saved session before returning to Login.
 */
package com.melnezo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnezo.Wallet_Services.CarHistory;
import com.melnezo.Wallet_Services.Cleanrepair_History;
import com.melnezo.Wallet_Services.OrderHistory;
import com.melnezo.Wallet_Services.Statement;
import com.melnezo.Wallet_Services.WalletTransfer;
import com.melnezo.account.ChangePassword;
import com.melnezo.account.InviteFriendsActivity;
import com.melnezo.account.MyProfile;
import com.melnezo.foodbizz.FoodBizz;
import com.melnezo.foodbizz.SearchByIDRestau;
import com.melnezo.register.Login;
import com.melnezo.support.HelpSupport;
import com.melnezo.util.BaseActivity;
import com.melnezo.utility.Datacard_recharge;
import com.melnezo.utility.Dth_Recharge;
import com.melnezo.utility.ElectricityPayment;
import com.melnezo.utility.GasPayment;
import com.melnezo.utility.InsurancePayment;
import com.melnezo.utility.LandlinePayment;
import com.melnezo.utility.PostpaidMobile;
import com.melnezo.utility.PrepaidMobile;
import com.melnezo.utility.WaterPayment;

import java.io.File;

/**
 * isConnectionAvailable and createSourceFile are called unqualified and are not declared here, so
 * they come from BaseActivity or one of its ancestors.
 */
public class DrawerActivity extends BaseActivity {
    /**
     * The drawer container. Every successful branch of start calls closeDrawers on it right after
     * launching its screen, so the drawer is not left open when the user comes back.
     */
    public DrawerLayout mDrawer;
    public RelativeLayout drawerpane;
    /**
     * Header labels. draweragentid shows the agent name, and tv_version_code gets a fixed version
     * label in onCreate.
     */
    private TextView draweragentid, tv_version_code;
    /**
     * Shows either the email or the agent id, depending on DailyNeedStatus (see onCreate).
     */
    private TextView draweragentemail;
    /**
     * Opened once in onCreate and read again by the about-us branch of start. The logout branch
     * clears the same "myPrefs" file through a second handle.
     */
    private SharedPreferences myPrefs;
    /**
     * Header rows that toggle their lists. The views behind them have ll_ ids even though they are
     * typed as RelativeLayout.
     */
    private RelativeLayout rl_food, rl_billpayment, rl_recharge, rl_history;
    /**
     * Arrow icons beside each header. Up means the list is expanded and down means collapsed.
     */
    private ImageView iv_food,iv_billpayment,iv_recharge,iv_historyopen;
    /**
     * All four start true, which means collapsed, matching the GONE visibility set in onCreate.
     */
    private boolean flagFood = true, flagRecharge = true, flagBill = true, flagHistory = true;
    /**
     * The ll_hide_ layouts are the lists the headers expand. ll_orderhistory and
     * ll_CleanRepairHistory are hidden when cleaning and repair is not enabled.
     */
    private LinearLayout id_complaints, ll_hide_food, ll_hide_recharge, ll_hide_billpayement, ll_hide_history,ll_orderhistory,ll_CleanRepairHistory;

    /**
     * Inflates the drawer layout, applies the saved session state to the header and section
     * visibility, and installs the four header click listeners. The flags and views it sets up are
     * later reset by onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, because the platform rejects window
        // features requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sk_drawer);

        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        // Identity values default to null, so a missing key can be told apart from an empty string
        // in the header check further down.
        String agentID = myPrefs.getString("agent_id_full", null);
        String emailId = myPrefs.getString("emailId", null);
        String agentname = myPrefs.getString("agentName", null);
        // Status values default to "", so equalsIgnoreCase below never runs on null. A missing key
        // counts the same as any value other than "Y".
        String CleaningRepairStatus = myPrefs.getString("CleaningRepairStatus", "");
        String DailyNeedStatus = myPrefs.getString("DailyNeedStatus", "");
        drawerpane = findViewById(R.id.left_side);
        draweragentid = findViewById(R.id.drawer_agent_id);
        tv_version_code = findViewById(R.id.tv_version_code);

        mDrawer = findViewById(R.id.drawer_layout);
        draweragentemail = findViewById(R.id.drawer_email_address);
        iv_recharge = findViewById(R.id.iv_recharge);
        iv_billpayment = findViewById(R.id.iv_billpayment);
        iv_food = findViewById(R.id.iv_food);
        iv_historyopen = findViewById(R.id.iv_historyopen);
        rl_recharge = findViewById(R.id.ll_recharge);
        rl_billpayment = findViewById(R.id.ll_billpayment);
        rl_food = findViewById(R.id.ll_food);
        rl_history = findViewById(R.id.ll_history);
        id_complaints =  findViewById(R.id.id_complaints);
        ll_hide_food =  findViewById(R.id.ll_hide_food);
        ll_hide_recharge =  findViewById(R.id.ll_hide_recharge);
        ll_hide_billpayement =  findViewById(R.id.ll_hide_billpayement);
        ll_hide_history =  findViewById(R.id.ll_hide_history);
        ll_orderhistory =  findViewById(R.id.ll_orderhistory);
        ll_CleanRepairHistory =  findViewById(R.id.ll_CleanRepairHistory);

        // All lists start hidden, consistent with the four flags being true at construction.
        ll_hide_recharge.setVisibility(View.GONE);
        ll_hide_billpayement.setVisibility(View.GONE);
        ll_hide_food.setVisibility(View.GONE);
        ll_hide_history.setVisibility(View.GONE);

        // The match ignores case, so "y" or "Y" keeps both history rows. Any other value, such as
        // "N", or an absent key hides both rows.
        if (!CleaningRepairStatus.equalsIgnoreCase("Y")){
            ll_orderhistory.setVisibility(View.GONE);
            ll_CleanRepairHistory.setVisibility(View.GONE);
        }
        if (!DailyNeedStatus.equalsIgnoreCase("Y")){
            // This hides the food header itself, so its list can never be expanded by a tap.
            rl_food.setVisibility(View.GONE);
        }
        // The four section headers behave as an accordion. Expanding one hides the other three
        // lists, points their arrows down and marks them collapsed. Collapsing one touches only its
        // own list and arrow.
        rl_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each flag is true while its list is collapsed. It is flipped on every tap of its
                // own header, and set back to true when another header's expand hides its list.
                if(flagFood){
                    // This is the expand path. The tapped list is shown and the other three are
                    // forced closed, even if they were already closed.
                    ll_hide_food.setVisibility(View.VISIBLE);
                    ll_hide_billpayement.setVisibility(View.GONE);
                    ll_hide_recharge.setVisibility(View.GONE);
                    ll_hide_history.setVisibility(View.GONE);
                    iv_food.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    iv_billpayment.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_recharge.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_historyopen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    // Clearing this flag makes the next tap on the same header take the collapse
                    // branch.
                    flagFood = false;
                    // A chained assignment. All three other flags become true, matching the lists
                    // that were just hidden.
                    flagRecharge = flagBill = flagHistory = true;
                }else {
                    // The collapse path changes nothing else, since no other list can be open
                    // while this one is.
                    ll_hide_food.setVisibility(View.GONE);
                    iv_food.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagFood = true;
                }
            }
        });
        // Same accordion pattern as the food header, with the recharge list as the one that
        // expands.
        rl_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flagRecharge){
                    ll_hide_recharge.setVisibility(View.VISIBLE);
                    ll_hide_billpayement.setVisibility(View.GONE);
                    ll_hide_food.setVisibility(View.GONE);
                    ll_hide_history.setVisibility(View.GONE);
                    iv_recharge.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    iv_billpayment.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_food.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_historyopen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagRecharge = false;
                    flagFood = flagBill = flagHistory = true;
                }else {
                    ll_hide_recharge.setVisibility(View.GONE);
                    iv_recharge.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagRecharge = true;
                }
            }
        });
        // Same pattern again, with the bill payment list expanding.
        rl_billpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flagBill){
                    ll_hide_billpayement.setVisibility(View.VISIBLE);
                    ll_hide_recharge.setVisibility(View.GONE);
                    ll_hide_food.setVisibility(View.GONE);
                    ll_hide_history.setVisibility(View.GONE);
                    iv_billpayment.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    iv_recharge.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_food.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_historyopen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagBill = false;
                    flagFood = flagRecharge = flagHistory = true;
                }else {
                    ll_hide_billpayement.setVisibility(View.GONE);
                    iv_billpayment.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagBill = true;
                }
            }
        });
        // Same pattern for the history list. Which rows it shows depends on the
        // CleaningRepairStatus check above.
        rl_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flagHistory){
                    ll_hide_history.setVisibility(View.VISIBLE);
                    ll_hide_recharge.setVisibility(View.GONE);
                    ll_hide_food.setVisibility(View.GONE);
                    ll_hide_billpayement.setVisibility(View.GONE);
                    iv_historyopen.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    iv_billpayment.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_recharge.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    iv_food.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagHistory = false;
                    flagFood = flagRecharge = flagBill = true;
                }else {
                    ll_hide_history.setVisibility(View.GONE);
                    iv_historyopen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    flagHistory = true;
                }
            }
        });

        // The header is filled when either the name or the id is saved. For example, with the name
        // absent and an id saved, the block still runs and draweragentid is given a null name.
        // When both are absent, the header and version label keep their layout defaults.
        if (agentname != null || agentID != null) {
            // The same flag that hides the food section also picks the second header line. When
            // DailyNeedStatus is not "Y", that line shows the agent id instead of the email.
            if (!DailyNeedStatus.equalsIgnoreCase("Y")){
                draweragentemail.setText(agentID);
            }else {
                draweragentemail.setText(emailId);
            }
            draweragentid.setText(agentname);
            // The version label is hard-coded here rather than read from the package, and it is
            // only set inside this block.
            tv_version_code.setText("Version 1.9");
        }
    }

    /**
     * Runs after onCreate and again after each return from any launched screen, so sections opened
     * before navigating away come back closed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the foreground collapses all lists and resets the arrows and the flags.
        flagFood = flagRecharge = flagBill = flagHistory = true;
        ll_hide_recharge.setVisibility(View.GONE);
        ll_hide_billpayement.setVisibility(View.GONE);
        ll_hide_food.setVisibility(View.GONE);
        ll_hide_history.setVisibility(View.GONE);

        iv_recharge.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        iv_billpayment.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        iv_food.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
        iv_historyopen.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
    }

    /**
     * Routes a tap by comparing v.getId() against each known id in turn. Every branch launches its
     * screen and then closes the drawer. An id that matches no branch does nothing and leaves the
     * drawer open. The connection check guards every branch, logout included, so logout is blocked
     * while offline.
     */
    public void start(View v) {
        if (isConnectionAvailable()) {
            if (v.getId() == R.id.ll_food_resturent) {
                // The grocery, fruits, vegetable, paan, bakery and flower branches below all open
                // this same FoodBizz screen. Each one differs only in the serviceType extra and
                // the text extra, which are passed as extras under those two keys.
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Food");
                intentFb.putExtra("text", "Search Near By Restaurant");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_search) {
                // Restaurant search by id takes no extras.
                startActivity(new Intent(getApplicationContext(), SearchByIDRestau.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_grocery) {
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Grocery");
                intentFb.putExtra("text", "Search Grocery shop!");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_fruits) {
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Fruits");
                intentFb.putExtra("text", "Search Fruits shop!");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_vegitables) {
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Vegetable");
                intentFb.putExtra("text", "Search Vegetables shop!");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_pann) {
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Paan");
                intentFb.putExtra("text", "Search Paan shop!");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_bakery) {
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Bakery");
                intentFb.putExtra("text", "Search Bakery shop!");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_food_flower) {
                Intent intentFb = new Intent(getApplicationContext(), FoodBizz.class);
                intentFb.putExtra("serviceType", "Flower");
                intentFb.putExtra("text", "Search Flower shop!");
                startActivity(intentFb);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_recharge_prepaid) {
                // The recharge and bill payment branches each open a dedicated screen with no
                // extras.
                startActivity(new Intent(getApplicationContext(), PrepaidMobile.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_recharge_pendrive) {
                startActivity(new Intent(getApplicationContext(), Datacard_recharge.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_recharge_dth) {
                startActivity(new Intent(getApplicationContext(), Dth_Recharge.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_billpayment_postpaid) {
                startActivity(new Intent(getApplicationContext(), PostpaidMobile.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_billpayment_landline) {
                startActivity(new Intent(getApplicationContext(), LandlinePayment.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_billpayment_electric) {
                startActivity(new Intent(getApplicationContext(), ElectricityPayment.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_billpayment_insurance) {
                startActivity(new Intent(getApplicationContext(), InsurancePayment.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_billpayment_water) {
                startActivity(new Intent(getApplicationContext(), WaterPayment.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_billpayment_gas) {
                startActivity(new Intent(getApplicationContext(), GasPayment.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.wallettransfer) {
                startActivity(new Intent(getApplicationContext(), WalletTransfer.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.mprofile) {
                startActivity(new Intent(getApplicationContext(), MyProfile.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.rate_us) {
                // An implicit view intent carrying the store listing URL for this package. The
                // system chooses which app handles it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melnezo"));
                startActivity(i);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.refer_friends) {
                startActivity(new Intent(getApplicationContext(), InviteFriendsActivity.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.ll_walletHistory) {
                // Both ll_walletHistory and wallethistory open Statement, so either view id leads
                // to the same screen.
                startActivity(new Intent(getApplicationContext(), Statement.class));
                mDrawer.closeDrawers();
            }else if (v.getId() == R.id.ll_orderhistory) {
                // OrderHistory is likewise reachable from two ids, ll_orderhistory and
                // orderhistory. Only the first is hidden by CleaningRepairStatus.
                startActivity(new Intent(getApplicationContext(), OrderHistory.class));
                mDrawer.closeDrawers();
            }else if (v.getId() == R.id.ll_carHistory) {
                // CarHistory is not affected by either status flag in onCreate.
                startActivity(new Intent(getApplicationContext(), CarHistory.class));
                mDrawer.closeDrawers();
            }else if (v.getId() == R.id.ll_CleanRepairHistory) {
                startActivity(new Intent(getApplicationContext(), Cleanrepair_History.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.wallethistory) {
                startActivity(new Intent(getApplicationContext(), Statement.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.orderhistory) {
                startActivity(new Intent(getApplicationContext(), OrderHistory.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.cpassword) {
                startActivity(new Intent(getApplicationContext(), ChangePassword.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.about_us) {
                Intent aboutUs = new Intent(getApplicationContext(), WebViewAboutUs.class);
                // The page address is read from the saved "about" key. The literal second argument
                // is only used when that key is absent, for example after logout has cleared the
                // preferences.
                aboutUs.putExtra("url", myPrefs.getString("about", "provider.example"));
                startActivity(aboutUs);
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.help_support) {
                startActivity(new Intent(getApplicationContext(), HelpSupport.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.id_complaints) {
                startActivity(new Intent(getApplicationContext(), Complaint.class));
                mDrawer.closeDrawers();
            } else if (v.getId() == R.id.logout) {
                // Every key in "myPrefs" is removed, including the agent, email and status values
                // that onCreate reads.
                SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                // commit writes synchronously, so the preferences are already empty before Login
                // starts below.
                editor.commit();
                // This passes empty content for melnezo1.txt to createSourceFile.
                createSourceFile(getApplicationContext(), "", "melnezo1.txt");
                // The farewell text uses the app_name_sapce string resource, followed by a line
                // break and a padded second line.
                String message = "Thank you for using " + getString(R.string.app_name_sapce) + "\n" + "           Please visit again";
                Toast.makeText(DrawerActivity.this, message, Toast.LENGTH_LONG).show();
                // Deletes the file at a fixed external storage path. File.delete returns false
                // when the file is absent, and that result is ignored here.
                new File("/storage/sdcard0/Android/data/com.melnezo/files/melnezo1.txt").delete();
                // Starting Login and then calling finish removes this activity from the back
                // stack, so Back from Login does not return to the logged-out drawer.
                startActivity(new Intent(DrawerActivity.this, Login.class));
                finish();
            }
        } else {
            // Shown for any tap while the connection check fails. Nothing is launched and the
            // drawer stays open.
            Toast.makeText(this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
