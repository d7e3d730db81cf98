/*
 * Serves as the signed-in home screen. It puts the dashboard layout inside the drawer inherited
 * from DrawerActivity, reads the cached agent id, transaction key, balance and per-service "Y"/"N"
 * flags from the "myPrefs" preferences, and uses those flags to hide tiles and choose which image
 * carousel to show. Each carousel is filled by a Volley POST and then advanced by a Timer whose
 * task posts to a main-thread Handler. onResume refreshes the wallet balance, click() routes every
 * tile tap by view id, and the card and loan dialog saves the entered mobile number before a
 * lookup request decides the next screen. onDestroy stops the location service and cancels the
 * carousel timer.
 */
package com.melnezo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.melnezo.Animation.PagerAnimation;
import com.melnezo.BusBooking.BusBookingSearchActivity;
import com.melnezo.CarBooking.DropPickLocation;
import com.melnezo.HotelBooking.SearchHotelActivity;
import com.melnezo.MoneyTransfer.FindSenderActivity;
import com.melnezo.NetworkConnection.NetworkConnection;
import com.melnezo.Wallet_Services.BalanceRequest;
import com.melnezo.Wallet_Services.MyEarning;
import com.melnezo.Wallet_Services.SearchTransaction;
import com.melnezo.Wallet_Services.Statement;
import com.melnezo.Wallet_Services.WalletTransfer;
import com.melnezo.account.MyProfile;
import com.melnezo.bannerImage.BannerUtils_model;
import com.melnezo.claimRefund.ClaimRefundActivity;
import com.melnezo.cleaning_repairing.CleanRepairVarifymobile;
import com.melnezo.collectBanks.CollectBankActivity;
import com.melnezo.commission.CommissionActivity;
import com.melnezo.flight.FlightActivity;
import com.melnezo.foodbizz.FoodBizz;
import com.melnezo.foodbizz.RequestSingleton.Mysingleton;
import com.melnezo.foodbizz.SearchByIDRestau;
import com.melnezo.promotion.PromotionUtils_model;
import com.melnezo.receiver.LocationReceiver;
import com.melnezo.register.Login;
import com.melnezo.register.SignUp;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.L;
import com.melnezo.util.MyDexterPermissions;
import com.melnezo.util.MyLocationService;
import com.melnezo.utility.CreditLoan.CCLoanCustomerDetails;
import com.melnezo.utility.CreditLoan.CCLoanNewRegister;
import com.melnezo.utility.Datacard_recharge;
import com.melnezo.utility.Dth_Recharge;
import com.melnezo.utility.ElectricityPayment;
import com.melnezo.utility.GasPayment;
import com.melnezo.utility.InsurancePayment;
import com.melnezo.utility.LandlinePayment;
import com.melnezo.utility.PostpaidMobile;
import com.melnezo.utility.PrepaidMobile;
import com.melnezo.utility.WaterPayment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the superclass for mDrawer and drawerpane, which onCreate and the drawer icon listener
 * use directly.
 */
public class MainActivity extends DrawerActivity {

    /**
     * These are static, so the pagers and page counters belong to the class rather than to one
     * instance and keep their values while the class stays loaded.
     */
    private static ViewPager mPager, mPromotionPager;
    private static int currentPage, currentPromotioPage;
    public static JSONObject jsonObjectStatic = new JSONObject();
    CirclePageIndicator indicator;
    private ArrayList<BannerUtils_model> imageModelArrayList;
    private ArrayList<PromotionUtils_model> promotion_list;
    SharedPreferences myPrefs;
    private int i = 0, j = 2;
    private ImageView img;
    private TextView comsoon;
    private String agentID;
    /**
     * The empty initial value never reaches a request, because onCreate overwrites it with the
     * stored "txn-key", which is null when that key is missing.
     */
    private String txn_key = "";
    private String balance;
    private TextView balanceview;
    private String propertyHome;
    private String flightStatus;
    private String busStatus;
    private String HotelStatus;
    private NetworkConnection netcon = null;
    /**
     * Endpoint POSTed by onResume on every resume to fetch the current wallet balance.
     */
    private String url = "https://service.example/B2CMRA1.9/resources/SKWS/WalletBalance";
    private ImageView gridViewImage;
    private ImageView iv_add;
    private TextView textView;
    private ImageView imageView2;
    private String supportnumber1;
    private String correctno;
    private ProgressDialog pd, pd1;
    /**
     * Endpoint used by sendRegistrationToServer to register the push token against the agent.
     */
    private String fcm_url = "https://service.example/B2CMRA1.9/resources/SKLogin/generatetoken";
    private Context context;
    private String sellerUrl;
    private String partnerUrl;
    /**
     * Both this endpoint and the banner endpoint return their image list under the same JSON key,
     * "promotionImageUrl".
     */
    private String promotion_Image_URL = "https://service.example/B2CMRA1.9/resources/SKTH/getPromotionImageUrl";
    private String banner_Image_Url = "https://service.example/B2CMRA1.9/resources/SKTH/getBannerImageUrl";
    /**
     * Set to the banner list size after a fetch and read by the auto-advance runnable to wrap back
     * to page 0. For example, with 3 banners the counter shows pages 0, 1 and 2, reaches 3, and is
     * reset to 0.
     */
    private int NUM_PAGES = 0;
    private int PROMOTION_NUM_PAGES = 0;
    /**
     * Auto-advance of whichever carousel is shown; cancelled in onDestroy.
     */
    private Timer swipeTimer;
    private RelativeLayout rl_promotion_lay;
    private RelativeLayout rl_banner_lay;
    private String token;
    private ImageView drawerimage;
    private ImageView frontimage;
    private JSONObject data = null;
    private ImageView foodbizzimage;
    private LinearLayout layout;
    private String DmrStatus;
    private String url_find_sender = "https://service.example/B2CMRA1.9/resources/SKDMR/FindSender";
    /**
     * Holds either "N", which blocks the AEPS tile, or a value that click() passes to the AEPS web
     * view as its "url" extra.
     */
    String aeps;
    private String addAmtStatus;
    /**
     * Credit card sender lookup endpoint, used by getCCDFindSender when the dialog runs in mode 4.
     */
    String CCDFindSender = "https://service.example/B2CMRA1.9/resources/SKDMR/CCDFindSender";
    /**
     * Loan sender lookup endpoint, used by getCCLoanFindSender when the dialog runs in mode 3.
     */
    String LoanFindSender = "https://service.example/B2CMRA1.9/resources/SKDMR/LoanFindSender";
    View contentView;
    ProgressBar progressBar_promotion;
    private LinearLayout ll_needs_anim, ll_recharg_anim, ll_travel_anim;
    private LinearLayout ll_wallet_anim, ll_parlour_anim, ll_billpay_anim;
    private LinearLayout ll_repair_cleaning, ll_money_transfer, ll_credit_loan_anim;
    private LinearLayout id_loan;
    private CardView cv_cleaning_repairing, cv_daily_needs;
    /**
     * Both flags are read with an empty-string default. Any value other than "Y" hides the
     * matching card in onCreate.
     */
    private String DailyNeedStatus, CleaningRepairStatus;
    /**
     * Written by the dialog's submit button and read later by both find-sender requests, for the
     * request body and for the "SenderId" intent extra.
     */
    private String MobileNo;
    private String location;
    /**
     * Created once in onCreate and reused by both find-sender methods. Each commit writes to the
     * shared "myPrefs" file.
     */
    SharedPreferences.Editor emyPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so it can be inserted into the drawer below. Until then, only
        // lookups on contentView itself can find its children.
        contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_sk_main, null, false);
        getSupportActionBar().hide();    //action bar hide
        myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
        emyPrefs = myPrefs.edit();
        cv_cleaning_repairing = (CardView) contentView.findViewById(R.id.cv_cleaning_repairing);
        cv_daily_needs = (CardView) contentView.findViewById(R.id.cv_daily_needs);
        // Index 0 makes this the DrawerLayout's first child, which is the main-content position,
        // so the drawer pane stays on top. The activity-level findViewById calls after this line
        // can only find views from this point on.
        mDrawer.addView(contentView, 0);
        myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
        context = MainActivity.this;
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.translate);

        // Credentials and the balance default to null. The service flags default to "", so the
        // later equalsIgnoreCase calls on them never receive a null receiver.
        agentID = myPrefs.getString("agentonlyid", null);
        txn_key = myPrefs.getString("txn-key", null);
        balance = myPrefs.getString("balance", null);
        supportnumber1 = myPrefs.getString("support1", null);
        flightStatus = myPrefs.getString("flightStatus", "");
        busStatus = myPrefs.getString("busStatus", "");
        HotelStatus = myPrefs.getString("HotelStatus", "");
        addAmtStatus = myPrefs.getString("addAmtStatus", null);

        // Defaults to null, unlike the other flags. The money-transfer branch in click() therefore
        // compares with "Y".equalsIgnoreCase(DmrStatus), which handles null.
        DmrStatus = myPrefs.getString("DMR", null);
        CleaningRepairStatus = myPrefs.getString("CleaningRepairStatus", "");
        DailyNeedStatus = myPrefs.getString("DailyNeedStatus", "");
        aeps = myPrefs.getString("aeps", "");


        propertyHome = "Y";

        progressBar_promotion= (ProgressBar)findViewById(R.id.progressBar_promotion);


        // The empty default hides this card too, so only an explicit "Y" (in any case) keeps
        // cleaning and repairing visible.
        if (!CleaningRepairStatus.equalsIgnoreCase("Y")) {
            cv_cleaning_repairing.setVisibility(View.GONE);
        }
        if (!DailyNeedStatus.equalsIgnoreCase("Y")) {
            cv_daily_needs.setVisibility(View.GONE);
        }
        layout = (LinearLayout) findViewById(R.id.electrical);

        // These are assigned only when stored. Otherwise sellerUrl and partnerUrl stay null, and
        // click() passes that null as the web view's "url" extra.
        if (myPrefs.getString("seller", null) != null) {
            sellerUrl = myPrefs.getString("seller", null);
        }
        if (myPrefs.getString("partner", null) != null) {
            partnerUrl = myPrefs.getString("partner", null);
        }
        // An empty default means that on first launch the check below always sends a registration.
        token = myPrefs.getString("fcm_token", "");

        Log.d("Main :: ", " : Agent Id :" + agentID);

        ll_needs_anim = (LinearLayout) findViewById(R.id.ll_needs_anim);
        ll_recharg_anim = (LinearLayout) findViewById(R.id.ll_recharg_anim);
        ll_travel_anim = (LinearLayout) findViewById(R.id.ll_travel_anim);
        ll_wallet_anim = (LinearLayout) findViewById(R.id.ll_wallet_anim);
        ll_repair_cleaning = (LinearLayout) findViewById(R.id.ll_repair_cleaning);
        ll_money_transfer = (LinearLayout) findViewById(R.id.ll_money_transfer);
        ll_credit_loan_anim = (LinearLayout) findViewById(R.id.ll_credit_loan_anim);

        // All seven rows share one Animation instance, so they play the same translate animation
        // together.
        ll_needs_anim.setAnimation(myAnim);
        ll_recharg_anim.setAnimation(myAnim);
        ll_travel_anim.setAnimation(myAnim);
        ll_wallet_anim.setAnimation(myAnim);
        ll_repair_cleaning.setAnimation(myAnim);
        ll_money_transfer.setAnimation(myAnim);
        ll_credit_loan_anim.setAnimation(myAnim);

        balanceview = (TextView) findViewById(R.id.tv_bal);
        drawerimage = (ImageView) findViewById(R.id.drawer_pic);
        comsoon = (TextView) findViewById(R.id.comsoon);

        // Both carousels start hidden. The DailyNeedStatus checks below show at most one: "N"
        // shows the promotion pager, "Y" shows the banner pager, and any other value, including
        // the "" default, leaves both hidden.
        rl_promotion_lay = (RelativeLayout) findViewById(R.id.rl_promotion_lay);
        rl_promotion_lay.setVisibility(View.GONE);
        rl_banner_lay = (RelativeLayout) findViewById(R.id.rl_banner_lay);
        rl_banner_lay.setVisibility(View.GONE);
        mPromotionPager = (ViewPager) contentView.findViewById(R.id.viewPager_promo);
        mPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        mPromotionPager.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator_promo);
        indicator.setVisibility(View.GONE);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        // Only an explicit "N" hides the add icon here. click() applies its own check again when
        // the icon is tapped.
        if (DailyNeedStatus.equalsIgnoreCase("N")) {
            iv_add.setVisibility(View.GONE);
        }

        Log.d("fcm_token db", token);
        // Registers again when nothing was stored or when the stored token differs from Firebase's
        // current one. sendRegistrationToServer saves the token only on a success status, so a
        // failed attempt is retried on the next onCreate.
        if (token.equalsIgnoreCase("") || !token.equalsIgnoreCase(FirebaseInstanceId.getInstance().getToken())) {
            token = FirebaseInstanceId.getInstance().getToken();
            Log.d("fcm_token1", "token:: " + token);
            try {
                sendRegistrationToServer();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Copies the profile bitmap kept in SignUp.dp, when present, into the drawer header.
        if (SignUp.dp != null) {
            drawerimage.setImageBitmap(SignUp.dp);
            if (frontimage != null) {
                frontimage.setImageBitmap(SignUp.dp);
            }
        }
        // Shows the cached balance at once. The onResume request replaces it with the server value
        // when that request succeeds.
        balanceview.setText("₹ " + balance);
        img = (ImageView) findViewById(R.id.id_drawer_icon);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pane supplied by DrawerActivity. onBackPressed later closes it by
                // gravity instead.
                mDrawer.openDrawer(drawerpane);
            }
        });
        if (DailyNeedStatus.equalsIgnoreCase("N")) {
            rl_promotion_lay.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            mPromotionPager.setVisibility(View.VISIBLE);
            // The promotion carousel is filled only once its request returns. The pager itself
            // becomes visible immediately.
            getImageUrl();

        } else {
            rl_promotion_lay.setVisibility(View.GONE);
            mPromotionPager.setVisibility(View.GONE);
        }
        if (DailyNeedStatus.equalsIgnoreCase("Y")) {
            rl_banner_lay.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);
            // The banner carousel is filled by an asynchronous request, like the promotion branch
            // above.
            getBannnerImageUrl();
        } else {
            rl_banner_lay.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
        }

        // Asks for the app's permission set first. startLocationButtonClick then runs its own
        // fine-location check.
        MyDexterPermissions.requestMultiplePermissions(this);
        startLocationButtonClick();

    }

    /**
     * Checks fine-location permission. Only a grant starts location work. A denial or an error only
     * shows a toast; a rationale prompt shows it and asks again. A permanent denial also offers the
     * settings dialog.
     */
    public void startLocationButtonClick() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        // Hands LocationReceiver an intent that targets MyLocationService.
                        // onDestroy later stops that same service.
                        sendBroadcast(LocationReceiver.getIntent(getApplicationContext(),
                                new Intent(MainActivity.this, MyLocationService.class), 0));
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(MainActivity.this, R.string.need_all_permission, Toast.LENGTH_LONG).show();
                        if (response.isPermanentlyDenied()) {
                            MyDexterPermissions.showSettingsDialog(MainActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        Toast.makeText(MainActivity.this, R.string.need_all_permission, Toast.LENGTH_LONG).show();
                        // Dexter waits until the token is either continued or cancelled.
                        // Continuing shows the system prompt again after the toast.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {

                Toast.makeText(MainActivity.this, R.string.need_all_permission, Toast.LENGTH_LONG).show();
                Log.e("Dexter", "There was an error: " + error.toString());
            }
        })
                .check();
    }

    /**
     * Attaches the promotion list to its pager and to the single shared indicator, which gets a 3
     * dp dot radius scaled by screen density. It then starts the timer. Timer tasks run off the
     * main thread, so each tick posts the Update runnable to a Handler created here on the main
     * thread, and only the Handler touches the pager.
     */
    private void getPromotionCirclepageIndicator() {

        mPromotionPager.setAdapter(new com.melnezo.promotion.ViewPagerAdapter(MainActivity.this, promotion_list));
        mPromotionPager.setPageTransformer(true, new PagerAnimation());
        indicator.setViewPager(mPromotionPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(3 * density);
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {

            public void run() {

                // Post-increment shows the current counter and then advances it. For example, with
                // PROMOTION_NUM_PAGES = 3, the counter moves 0, 1, 2, reaches 3, and is reset to 0
                // before the next call.
                if (currentPromotioPage == PROMOTION_NUM_PAGES) {

                    currentPromotioPage = 0;

                }
                mPromotionPager.setCurrentItem(currentPromotioPage++, true);

            }

        };
        // The first advance comes after 8 s, then one every 4 s. onDestroy cancels this timer.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }

        }, 8000, 4000);

// Pager listener over indicator

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Sets the counter to the page actually selected, whether by a user swipe or by
                // the timer's own setCurrentItem, so the next tick starts from the visible page.
                currentPromotioPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }

        });
    }

    /**
     * Works the same way as the promotion setup but uses the banner list and NUM_PAGES, with no
     * page transformer. It reuses the same indicator, which is safe because onCreate shows at most
     * one carousel.
     */
    private void getCirclepageIndicator() {

        mPager.setAdapter(new com.melnezo.bannerImage.ViewPagerAdapter(MainActivity.this, imageModelArrayList));
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(3 * density);
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {

            public void run() {

                // Same wrap rule as the promotion runnable. When currentPage equals NUM_PAGES, the
                // counter is reset to 0 before the item is set.
                if (currentPage == NUM_PAGES) {

                    currentPage = 0;

                }
                mPager.setCurrentItem(currentPage++, true);

            }

        };
        swipeTimer = new Timer();
        // The first banner advance comes after 6 s, then one every 2 s.
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }

        }, 6000, 2000);

// Pager listener over indicator

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the page the indicator reports as selected, as in
                // the promotion listener.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }

        });
    }

    /**
     * POSTs agent_id and txn_key when a connection is available. On response-code "0" it turns
     * each array entry into a PromotionUtils_model and starts the carousel. Code "1" hides the
     * section, and any other code shows a toast. A missing key or a wrong JSON type throws inside
     * the listener, and the catch only prints the trace.
     */
    private void getImageUrl() {
        if (isConnectionAvailable()) {
            try {
                JSONObject json = new JSONObject();
                json.put("agent_id", agentID);
                json.put("txn_key", txn_key);
                Log.d("promotion_Image_URL", "" + agentID);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, promotion_Image_URL, json, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        L.m2("promotion_Image_URL", promotion_Image_URL);
                        try {
                            L.m2("response", response.toString());
                            // equals("0") matches only a JSON string "0". A numeric 0 is an
                            // Integer, does not match, and falls through to the toast branch.
                            if (response.get("response-code") != null && response.get("response-code").equals("0")) {
                                JSONArray jsonArray = (JSONArray) response.get("promotionImageUrl");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        PromotionUtils_model mpromotionModel = new PromotionUtils_model();
                                        // The list is created lazily inside the loop, so an empty
                                        // array leaves it null and no adapter or timer is set up.
                                        // Calling this again appends to the existing list rather
                                        // than replacing it.
                                        if (promotion_list == null) {
                                            promotion_list = new ArrayList<>();
                                        }
                                        mpromotionModel.setService(jsonObject.getString("Service"));
                                        mpromotionModel.setDescription(jsonObject.getString("Description"));
                                        mpromotionModel.setImageUrl(jsonObject.getString("ImageUrl"));
                                        // Each entry must contain all four keys. A missing one
                                        // throws and ends parsing, keeping only the entries added
                                        // before it.
                                        mpromotionModel.setOnclick(jsonObject.getString("onclick"));

                                        promotion_list.add(mpromotionModel);

                                    }//for loop close


                                }//if jsonarray
                                if (promotion_list != null) {
                                    // The page count comes from the whole list, so the runnable's
                                    // wrap check matches what the adapter holds.
                                    PROMOTION_NUM_PAGES = promotion_list.size();
                                    getPromotionCirclepageIndicator();


                                }//if modelArraylist


                            } else if((response.get("response-code")) != null && (response.get("response-code")).equals("1")){

                                rl_promotion_lay.setVisibility(View.GONE);
                            }else {
                                Toast.makeText(context, "No Transaction Available! ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                // Passes the request through the inherited getSocketTimeOut before queuing it on
                // the shared Mysingleton queue.
                getSocketTimeOut(jsonObjectRequest);
                Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);




            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Without a connection, no request is sent and the promotion section stays visible but
            // empty.
            Toast.makeText(context, "No internet connection not available ...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Mirrors getImageUrl for the banner carousel. Entries need only Service, Description and
     * ImageUrl, and the array is read from the same "promotionImageUrl" key.
     */
    private void getBannnerImageUrl() {
        if (isConnectionAvailable()) {
            try {
                L.m2("banner_Image_Url", banner_Image_Url);
                JSONObject json = new JSONObject();
                json.put("agent_id", agentID);
                json.put("txn_key", txn_key);
                Log.d("banner_Image_Url_req", "" + agentID);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, banner_Image_Url, json, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            L.m2("response", response.toString());
                            if (response.get("response-code") != null && response.get("response-code").equals("0")) {
                                JSONArray jsonArray = (JSONArray) response.get("promotionImageUrl");

                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                        BannerUtils_model mmodel = new BannerUtils_model();
                                        if (imageModelArrayList == null) {
                                            imageModelArrayList = new ArrayList<>();
                                        }
                                        mmodel.setService(jsonObject.getString("Service"));
                                        mmodel.setDescription(jsonObject.getString("Description"));
                                        mmodel.setImageUrl(jsonObject.getString("ImageUrl"));
                                        imageModelArrayList.add(mmodel);

                                    }//for loop close


                                }//if jsonarray
                                // A null list here means the array was empty, so the else branch
                                // hides the banner section instead of showing an empty pager.
                                if (imageModelArrayList != null) {
                                    NUM_PAGES = imageModelArrayList.size();
                                    getCirclepageIndicator();


                                } else {
                                    if (imageModelArrayList == null) {
                                        rl_banner_lay.setVisibility(View.GONE);
                                    }
                                }//else modelArraylist

                            }
                            else if((response.get("response-code")) != null && (response.get("response-code")).equals("1"))
                            {

                                // Response code "1" hides the banner section, just as it hides the
                                // promotion section.
                                rl_banner_lay.setVisibility(View.GONE);
                            }
                            else {
                                Toast.makeText(context, "No Transaction Available! ", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

                getSocketTimeOut(jsonObjectRequest);
                Mysingleton.getInstance(context).addToRequsetque(jsonObjectRequest);




            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(context, "No internet connection not available ...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs on the first start and on every return to this screen, so the balance also refreshes
     * after the user comes back from a payment screen. No connectivity check runs first, so an
     * offline failure reaches the error listener's toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            Log.d("called url", url);
            JSONObject data = new JSONObject().put("agent_id", agentID)
                    .put("txn_key", txn_key);

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, data,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d("data from url", response.toString());
                                // getString throws when "response-code" is absent, and the catch
                                // below only logs it. Only code "0" updates anything.
                                if (response.getString("response-code") != null && response.getString("response-code").equals("0")) {
                                    myPrefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = myPrefs.edit();
                                    // Saves updBal back to the same "balance" key that onCreate
                                    // reads, so the next launch starts from the latest value.
                                    editor.putString("balance", "" + response.getString("updBal"));
                                    editor.commit();

                                    balanceview.setText("₹ " + response.getString("updBal"));

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, " " + error.toString(), Toast.LENGTH_SHORT).show();

                }

            });
            getSocketTimeOut(req);
            Mysingleton.getInstance(context).addToRequsetque(req);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Routes a tile tap by comparing the view id against each branch in order. The first matching
     * branch runs. Every branch sits behind the connectivity check, so offline taps only show the
     * toast at the end.
     */
    public void click(View v) {
        if (isConnectionAvailable())
        {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (v.getId() == R.id.wallet_transfer) {
            int color = v.getResources().getColor(R.color.active_tab);
            startActivity(new Intent(context, WalletTransfer.class));

        } else if (v.getId() == R.id.ll_indo_nepal) {
            Toast.makeText(context, "Comming soon ...", Toast.LENGTH_SHORT).show();

        }else if (v.getId() == R.id.ll_Aeps) {

            // Only an exact "N" blocks AEPS. Any other stored value is handed to WebViewAeps as
            // the page to load.
            if(aeps.equals("N"))
            {
                Toast.makeText(context, "Please contact the customer care!!!", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Intent login = new Intent(context, com.melnezo.aeps.WebViewAeps.class);
                login.putExtra("url", aeps);
                startActivity(login);
            }
        } else if (v.getId() == R.id.my_earning) {
            int color = v.getResources().getColor(R.color.active_tab);
            startActivity(new Intent(context, MyEarning.class));
        } else if (v.getId() == R.id.ll_claim_refund) {
            startActivity(new Intent(context, ClaimRefundActivity.class));
        } else if (v.getId() == R.id.balance_request) {
            startActivity(new Intent(context, BalanceRequest.class));

        } else if (v.getId() == R.id.transaction_search) {
            startActivity(new Intent(context, SearchTransaction.class));
        } else if (v.getId() == R.id.money_transfer) {
            // The null-safe comparisons mean a missing DMR flag does nothing, a "Y" opens the
            // sender search, and an "N" shows the contact message.
            if ("Y".equalsIgnoreCase(DmrStatus)) {

                startActivity(new Intent(context, FindSenderActivity.class));
            } else if ("N".equalsIgnoreCase(DmrStatus)) {
                Toast.makeText(context, R.string.contact, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.transaction_history) {
            startActivity(new Intent(context, Statement.class));
        } else if (v.getId() == R.id.id_bank_details) {
            int color = v.getResources().getColor(R.color.active_tab);
            startActivity(new Intent(context, CollectBankActivity.class));
        } else if (v.getId() == R.id.id_commission) {
            int color = v.getResources().getColor(R.color.active_tab);
            startActivity(new Intent(context, CommissionActivity.class));
        } else if (v.getId() == R.id.iv_add || v.getId() == R.id.tv_bal) {
            if (DailyNeedStatus.equalsIgnoreCase("Y")) {
                startActivity(new Intent(context, MyProfile.class));
            } else {
                iv_add.setVisibility(View.GONE);

            }


        } else if (v.getId() == R.id.main_smart_restaurant) {
            // FoodBizz is one screen parameterized by "serviceType" and a search hint. The
            // grocery, fruit, vegetable, paan, bakery and flower tiles below reuse it with
            // different values.
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Food");
            intent.putExtra("text", "Search your taste!");
            startActivity(intent);


        } else if (v.getId() == R.id.electrical) {
            // Each repair tile opens the same verification screen, passing its category through
            // the "clean_repair" extra.
            Intent intent = new Intent(context, CleanRepairVarifymobile.class);
            intent.putExtra("clean_repair", "Electrical");
            startActivity(intent);
        } else if (v.getId() == R.id.plumbing) {
            Intent intent = new Intent(context, CleanRepairVarifymobile.class);
            intent.putExtra("clean_repair", "Plumbing");
            startActivity(intent);
        } else if (v.getId() == R.id.carpantery) {
            Intent intent = new Intent(context, CleanRepairVarifymobile.class);
            intent.putExtra("clean_repair", "Carpantery");
            startActivity(intent);
        } else if (v.getId() == R.id.airconditioning) {
            Intent intent = new Intent(context, CleanRepairVarifymobile.class);
            intent.putExtra("clean_repair", "AC");
            startActivity(intent);
        } else if (v.getId() == R.id.decorator) {
            Intent intent = new Intent(context, CleanRepairVarifymobile.class);
            intent.putExtra("clean_repair", "Interior Decorator");
            startActivity(intent);
        } else if (v.getId() == R.id.painter) {
            Intent intent = new Intent(context, CleanRepairVarifymobile.class);
            intent.putExtra("clean_repair", "Painter");
            startActivity(intent);
        } else if (v.getId() == R.id.main_smart_favorite) {
            startActivity(new Intent(context, SearchByIDRestau.class));
        } else if (v.getId() == R.id.main_grocery) {
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Grocery");
            intent.putExtra("text", "Search your daily needs!");
            startActivity(intent);
        } else if (v.getId() == R.id.main_Fruits) {
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Fruits");
            intent.putExtra("text", "Search fruits shop!");
            startActivity(intent);
        } else if (v.getId() == R.id.main_Vegitables) {
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Vegetable");
            intent.putExtra("text", "Search vegetable shop!");
            startActivity(intent);
        } else if (v.getId() == R.id.main_pann) {
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Paan");
            intent.putExtra("text", "Search paan shop!");
            startActivity(intent);
        } else if (v.getId() == R.id.main_Bakery) {
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Bakery");
            intent.putExtra("text", "Search Bakery shop!");
            startActivity(intent);
        } else if (v.getId() == R.id.main_Flower) {
            Intent intent = new Intent(context, FoodBizz.class);
            intent.putExtra("serviceType", "Flower");
            intent.putExtra("text", "Search Flower shop!");
            startActivity(intent);
        } else if (v.getId() == R.id.prepaid_mobile) {
            startActivity(new Intent(context, PrepaidMobile.class));
        } else if (v.getId() == R.id.dth) {
            startActivity(new Intent(context, Dth_Recharge.class));

        } else if (v.getId() == R.id.datacard) {
            startActivity(new Intent(context, Datacard_recharge.class));

        } else if (v.getId() == R.id.postpaid) {
            startActivity(new Intent(context, PostpaidMobile.class));

        } else if (v.getId() == R.id.landline) {
            startActivity(new Intent(context, LandlinePayment.class));

        } else if (v.getId() == R.id.electricity) {
            startActivity(new Intent(context, ElectricityPayment.class));

        } else if (v.getId() == R.id.logout) {

            // Clears everything in "myPrefs", including credentials, flags and the saved push
            // token. commit() writes synchronously, so Login starts with empty preferences.
            // finish() then removes this screen from the back stack.
            SharedPreferences settings = getSharedPreferences("myPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.clear();
            editor.commit();
            startActivity(new Intent(context, Login.class));
            finish();
            Toast.makeText(this, "Thank you for using DemoApp\n Please Visit again", Toast.LENGTH_LONG).show();

        } else if (v.getId() == R.id.insurance) {
            startActivity(new Intent(context, InsurancePayment.class));

        } else if (v.getId() == R.id.gas) {
            startActivity(new Intent(context, GasPayment.class));
        } else if (v.getId() == R.id.water) {

            startActivity(new Intent(context, WaterPayment.class));
        } else if (v.getId() == R.id.flight) {
            // Three outcomes: "Y" opens the screen, "N" shows the contact message, and anything
            // else, including the "" default, shows the coming-soon toast. The bus and hotel
            // branches follow the same rule.
            if (flightStatus.equalsIgnoreCase("Y")) {
                startActivity(new Intent(context, FlightActivity.class));

            } else if (flightStatus.equalsIgnoreCase("N")) {
                Toast.makeText(context, R.string.contact, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Comming Soon", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.bus) {

            if (busStatus.equalsIgnoreCase("Y")) {
                startActivity(new Intent(context, BusBookingSearchActivity.class));

            } else if (busStatus.equalsIgnoreCase("N")) {
                Toast.makeText(context, R.string.contact, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Comming Soon", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.car) {

            // The car booking screen gets the agent id as an extra rather than reading it from
            // preferences.
            Intent intent = new Intent(context, DropPickLocation.class);
            intent.putExtra("agentID", agentID);
            startActivity(intent);
        } else if (v.getId() == R.id.money_transfer) {
            if (DmrStatus.equalsIgnoreCase("Y")) {
                startActivity(new Intent(context, FindSenderActivity.class));
            } else if (DmrStatus.equalsIgnoreCase("N")) {
                Toast.makeText(context, R.string.contact, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.hotel) {
            if (HotelStatus.equalsIgnoreCase("Y")) {
                startActivity(new Intent(context, SearchHotelActivity.class));
            } else if (HotelStatus.equalsIgnoreCase("N")) {
                Toast.makeText(context, R.string.contact, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.tv_sell_on) {
            // Opens the stored seller URL in its web view. The partner tile below does the same
            // with partnerUrl.
            Intent stmt = new Intent(context, WebViewSeller.class);
            stmt.putExtra("url", sellerUrl);
            startActivity(stmt);
        } else if (v.getId() == R.id.tv_partner) {
            Intent stmt = new Intent(context, WebViewPartner.class);
            stmt.putExtra("url", partnerUrl);
            startActivity(stmt);
        } else if (v.getId() == R.id.tv_contactus) {
            // Numbers shorter than 10 characters, or null, are ignored without any message. A
            // non-null result from validateMobileNumber is kept in correctno so the permission
            // callback can dial it later.
            if (supportnumber1 != null && supportnumber1.length() >= 10) {


                Service service = new Service();
                Log.d("Help  supportnumber1", "" + supportnumber1);
                correctno = service.validateMobileNumber(supportnumber1);
                Log.d("Help correct number", "" + correctno);

                if (correctno != null) {
                    // When the permission is missing, isPermissionGranted has already requested
                    // it. The call is then placed from onRequestPermissionsResult instead of here.
                    if (isPermissionGranted()) {
                        Log.d("Call Permission", "Granted");
                        call_action(correctno);
                    } else {
                        Log.d("Call Permission", "Not Granted");
                    }

                } else {
                    Toast.makeText(context, "Dialed number is busy,\n Please try again later!", Toast.LENGTH_LONG).show();
                }

            }

        } else if (v.getId() == R.id.id_creditcard) {

            // Mode 4 opens the lookup dialog for credit card customers, and mode 3 below opens it
            // for loan customers.
            showMoneyTransferDMTDialog(4);


        } else if (v.getId() == R.id.id_loan) {

            showMoneyTransferDMTDialog(3);

        }
    }
    else {
        Toast.makeText(context, "No Internet Connection!", Toast.LENGTH_SHORT).show();
    }

    }


    /**
     * Builds a full-screen, title-less dialog that asks for a customer mobile number. id 3 leads
     * to the loan lookup and id 4 to the credit card lookup. For any other id the labels keep
     * their layout defaults and submit only saves the number.
     */
    public void showMoneyTransferDMTDialog(final int id) {
        final Dialog d = new Dialog(MainActivity.this, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        // Back presses and outside touches cannot close this dialog. Only the close button or a
        // successful submit dismisses it.
        d.setCancelable(false);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        d.setContentView(R.layout.dmr_dialog_sender_mobile_dmt);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = (Button) d.findViewById(R.id.btn_push_submit);
        Button buttonClose = (Button) d.findViewById(R.id.close_push_button);
        final EditText editMobileNo = (EditText) d.findViewById(R.id.edit_push_balance);
        TextView title = (TextView) d.findViewById(R.id.title);


        if (id == 3) {
            button.setText("Search");
            title.setText("Search Customer");

        }
        if (id == 4) {
            title.setText("Search Customer");
            button.setText("Search");

        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The number is saved to "credit_loan_mobile" before the emptiness check, so an
                // empty entry is stored as well before the toast appears.
                MobileNo = editMobileNo.getText().toString().trim();
                SharedPreferences settings = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("credit_loan_mobile", MobileNo);
                editor.commit();
                if (TextUtils.isEmpty(MobileNo)) {
                    Toast.makeText(context, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
                } else {
                    if (id == 3) {
                        // The dialog closes only after the request is sent. When isOnline is false
                        // it stays open so the user can retry.
                        if (isOnline()) {
                            getCCLoanFindSender("Loan");
                            d.dismiss();
                        }

                    } else if (id == 4) {
                        if (isOnline()) {
                            getCCDFindSender("CCD");
                            d.dismiss();
                        }
                    }

                }

            }
        });
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.cancel();
            }
        });
        d.show();
    }


    /**
     * Saves the lookup type, shows a blocking progress dialog, and POSTs Key, AgentID and
     * SenderId. Status "0" stores the sender limits and opens CCLoanCustomerDetails. "1" shows the
     * server message. "2" and "3" open CCLoanNewRegister with that status. Any other value opens
     * nothing. Each opened screen also receives the number, the full response as a string, and the
     * type.
     */
    private void getCCDFindSender(final String type) {



       emyPrefs.putString("cc_loan_type", type);
        emyPrefs.commit();

        // pd is a single field shared with the loan lookup, and it is dismissed on every path:
        // response, JSON error, network error and failure to build the request.
        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        try {
            JSONObject json = new JSONObject();
            json
                    .put("Key", txn_key)
                    .put("AgentID", agentID)
                    .put("SenderId", MobileNo);

            Log.d("Request", "AgentID: " + agentID + " SenderId: " + MobileNo);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, CCDFindSender, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pd.dismiss();
                    Log.d("resp-findSender", response.toString());
                    Intent intent = null;

                    try {
                        pd.dismiss();

                        if (response.getString("Status").equalsIgnoreCase("0")) {

                            // The four limit values go into "myPrefs" under fixed keys. A loan
                            // lookup writes the same keys, so whichever lookup ran last wins.
                            JSONObject senderLimitDetails = response.getJSONObject("SenderLimitDetails");

                            emyPrefs.putString("KycStatus", senderLimitDetails.getString("KycStatus"));
                            emyPrefs.putString("SenderLimit", senderLimitDetails.getString("SenderLimit"));
                            emyPrefs.putString("UsedLimit", senderLimitDetails.getString("UsedLimit"));
                            emyPrefs.putString("AvailableLimit", senderLimitDetails.getString("AvailableLimit"));
                            emyPrefs.commit();
                            intent = new Intent(context, CCLoanCustomerDetails.class);


                        } else if (response.getString("Status").equalsIgnoreCase("1")) {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();

                        } else if (response.getString("Status").equalsIgnoreCase("2")) {
                            intent = new Intent(context, CCLoanNewRegister.class);
                            intent.putExtra("status", "2");
                        } else if (response.getString("Status").equalsIgnoreCase("3")) {
                            intent = new Intent(context, CCLoanNewRegister.class);
                            intent.putExtra("status", "3");
                        } else if (response.getString("Status").equalsIgnoreCase("0")) {

                        }

                        if (intent != null) {

                            intent.putExtra("SenderId", MobileNo);
                            intent.putExtra("Object", response.toString());
                            intent.putExtra("CCLoanType", type);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        pd.dismiss();

                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();

                    Toast.makeText(getApplicationContext(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });


            // Calls BaseActivity's static timeout helper directly, then queues the request on the
            // application-context singleton.
            BaseActivity.getSocketTimeOut(req);
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(req);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Matches getCCDFindSender step for step but posts to the loan endpoint. It shares the
     * progress dialog field, the "cc_loan_type" key and the limit keys with that method.
     */
    private void getCCLoanFindSender(final String type) {


        emyPrefs.putString("cc_loan_type", type);
        emyPrefs.commit();

        pd = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
        try {
            JSONObject json = new JSONObject();
            json
                    .put("Key", txn_key)
                    .put("AgentID", agentID)
                    .put("SenderId", MobileNo);

            Log.d("Request", "AgentID: " + agentID + " SenderId: " + MobileNo);
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, LoanFindSender, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    pd.dismiss();
                    Log.d("resp-findSender", response.toString());
                    Intent intent = null;

                    try {
                        pd.dismiss();

                        // Status "0" stores the limits and opens the customer details screen. The
                        // branches after it pick the next screen the same way as in the credit
                        // card lookup.
                        if (response.getString("Status").equalsIgnoreCase("0")) {

                            JSONObject senderLimitDetails = response.getJSONObject("SenderLimitDetails");

                            emyPrefs.putString("KycStatus", senderLimitDetails.getString("KycStatus"));
                            emyPrefs.putString("SenderLimit", senderLimitDetails.getString("SenderLimit"));
                            emyPrefs.putString("UsedLimit", senderLimitDetails.getString("UsedLimit"));
                            emyPrefs.putString("AvailableLimit", senderLimitDetails.getString("AvailableLimit"));
                            emyPrefs.commit();
                            intent = new Intent(context, CCLoanCustomerDetails.class);


                        } else if (response.getString("Status").equalsIgnoreCase("1")) {
                            Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();

                        } else if (response.getString("Status").equalsIgnoreCase("2")) {
                            intent = new Intent(context, CCLoanNewRegister.class);
                            intent.putExtra("status", "2");
                        } else if (response.getString("Status").equalsIgnoreCase("3")) {
                            intent = new Intent(context, CCLoanNewRegister.class);
                            intent.putExtra("status", "3");
                        } else if (response.getString("Status").equalsIgnoreCase("0")) {

                        }

                        // With status "1" or an unknown status the intent stays null, so the user
                        // remains on this screen after the toast.
                        if (intent != null) {

                            intent.putExtra("SenderId", MobileNo);
                            intent.putExtra("Object", response.toString());
                            intent.putExtra("CCLoanType", type);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        pd.dismiss();

                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();

                    Toast.makeText(getApplicationContext(), "Server Error : " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            });


            BaseActivity.getSocketTimeOut(req);
            Mysingleton.getInstance(getApplicationContext()).addToRequsetque(req);

        } catch (JSONException e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }




    /**
     * POSTs Key, agent_id and the current token. Only status "0" writes the token to "fcm_token",
     * which is what onCreate compares against Firebase on the next launch. Any other status or a
     * network error leaves the old value, so registration runs again.
     */
    public void sendRegistrationToServer() throws JSONException {
        JSONObject jsonreq = new JSONObject();
        jsonreq.put("Key", txn_key);
        jsonreq.put("agent_id", agentID);
        jsonreq.put("token", token);
        Log.d("call url", fcm_url);
        Log.d("request-->fcm", "agent_id: " + agentID);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, fcm_url, jsonreq,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsondata) {
                        Log.d("response", jsondata.toString());
                        try {
                            // A missing "status" key throws, and the catch turns the exception
                            // message into a toast.
                            if (jsondata.getString("status").equalsIgnoreCase("0")) {
                                Toast.makeText(context, jsondata.getString("message"), Toast.LENGTH_SHORT).show();
                                SharedPreferences prefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("fcm_token", token);
                                editor.commit();
                            } else {
                                Toast.makeText(context, "Token Generate " + jsondata.getString("message") + "fully", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
        getSocketTimeOut(request);

        Mysingleton.getInstance(context).addToRequsetque(request);


    }

    /**
     * Below API 23 the permission was granted at install time, so true is returned. From API 23
     * on, a missing grant starts a request with code 1 and returns false, and
     * onRequestPermissionsResult finishes the call.
     */
    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                // Request code 1 must match the case in onRequestPermissionsResult, or the granted
                // result would never dial.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // An empty result array, which occurs when the request is interrupted, counts as a
                // denial. A grant dials the number click() saved in the correctno field.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_SHORT).show();

                    call_action(correctno);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }


        }
    }

    /**
     * Checks the permission again just before dialing, because starting an ACTION_CALL intent
     * without CALL_PHONE throws a SecurityException. Without the permission it returns without a
     * message.
     */
    private void call_action(String correctno) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + correctno));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up by id into a local variable, which hides the inherited mDrawer field
        // inside this method.
        DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press with the drawer open only closes it. Otherwise a confirmation dialog asks
        // before the screen finishes, and "No" just dismisses the dialog.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            adb.setIcon(R.drawable.warning_message_red)
                    .setTitle("Closing Application")
                    .setMessage("Are you sure you want to Exit ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                }
            }).setNegativeButton("No", null)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location service that the fine-location grant started through
        // LocationReceiver.
        stopService(new Intent(this, MyLocationService.class));
        // The timer is null when no carousel was ever filled. Cancelling it stops further tasks
        // from posting page changes to the Handler after the activity is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }
}
