/*
 * Robolectric tests of the home screen after a login through the Login screen, run against the
 * test server the base class provides. They cover the balance refresh, the banner and promotion
 * carousels chosen by account flags, the drawer sections, logout and the screen each tile opens.
 * They also cover gated tiles, the contact-us call behind a permission, the customer lookup
 * dialog, and the permission flow through Dexter's screen up to the location service. The home
 * helper grants every permission and waits for the push-token toast, so most tests begin past
 * start-up. The Dexter tests leave permissions ungranted, so home has to ask.
 */
package com.melnezo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.DexterActivity;
import com.melnezo.register.Login;
import com.melnezo.register.LoginTest;
import com.melnezo.util.BaseActivity;
import com.melnezo.util.MyLocationService;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.melnezo.register.LoginTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * These are the five permissions home asks for. Tests not about permissions grant all of them
     * before home opens, so no Dexter screen is started.
     */
    private static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, CALL_PHONE, ACCESS_FINE_LOCATION};
    private final Application app = RuntimeEnvironment.getApplication();

    /** Home as a login through the Login screen opens it, every permission granted. */
    private MainActivity home(String mobile, String password, String device) throws Exception {
        Intent intent = LoginTest.logIn(mobile, password, device);
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.showedToast("Token saved"));
        return main;
    }

    /**
     * Account 1001 has daily needs and a banner.
     */
    private MainActivity asha() throws Exception {
        return home("9876543210", "secret12", "device-1");
    }

    /**
     * This account lacks daily needs and gets promotions and gated tiles instead.
     */
    private MainActivity ravi() throws Exception {
        return home("9123456780", "notice99", "device-2");
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Waits for a page of the carousel to show the served picture of this colour, not the error icon; the loader hands pictures out 100 ms late. */
    private static void showsPicture(ViewPager pager, int colour) throws Exception {
        waitFor(() -> {
            // Each poll moves the main looper on by 100 ms, so the loader's delayed hand-out gets
            // a chance to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable shown = ((ImageView) pager.getChildAt(i).findViewById(R.id.banner_image)).getDrawable();
                // Only a BitmapDrawable whose corner pixel equals the expected colour counts. Any
                // other drawable, such as the error icon, keeps the wait going.
                if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == colour)
                    return true;
            }
            return false;
        });
    }

    /** Clicks each view and checks the screen it opens, by class name under com.melnezo. */
    private static void opens(Activity a, int[] ids, String... screens) {
        // ids and screens are parallel arrays. The message "view i" names the failing entry. A
        // click that starts nothing is compared as null, so the failure reports the index rather
        // than throwing on a missing component.
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals("view " + i, "com.melnezo." + screens[i], started == null ? null : started.getComponent().getClassName());
        }
    }

    @Test
    public void homeShowsBalanceFlagsBannerAndSendsThePushToken() throws Exception {
        Intent intent = LoginTest.logIn("9876543210", "secret12", "device-1");
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The server balance changes after login and before home is created. The first value shown
        // must therefore come from the login reply, and the later one from a refresh.
        server.account("1001").put("balance", "1234.50");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity main = c.get();
        // Only create has run, so this is the balance known from login. The refresh to the server
        // value happens once the screen is started and resumed.
        assertEquals("₹ 1500.00", text(main, R.id.tv_bal));
        c.start().resume().visible();
        waitFor(() -> text(main, R.id.tv_bal).equals("₹ 1234.50"));
        assertEquals("1234.50", prefs().getString("balance", null));
        // Account 1001 has daily needs, so its sections and banner show and the promotion layout
        // stays gone.
        for (int id : new int[]{R.id.cv_daily_needs, R.id.cv_cleaning_repairing, R.id.iv_add, R.id.rl_banner_lay, R.id.indicator_promo})
            assertEquals(View.VISIBLE, visibility(main, id));
        assertEquals(View.GONE, visibility(main, R.id.rl_promotion_lay));
        ViewPager banner = main.findViewById(R.id.viewPager);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        // The carousel must display the picture the server serves for the banner, not only have
        // two pages.
        showsPicture(banner, 0xFFEF6C00);
        waitFor(() -> ShadowToast.showedToast("Token saved"));
        // The token home sent must be the one the server stored for the account, and the one kept
        // locally.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, server.account("1001").getString("fcmToken"));
        assertEquals(token, prefs().getString("fcm_token", null));
    }

    @Test
    public void closedHomeStopsTurningItsBanner() throws Exception {
        // setup already runs the screen, so its banner starts on its own schedule before the test
        // closes it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                LoginTest.logIn("9876543210", "secret12", "device-1")).setup();
        ViewPager banner = c.get().findViewById(R.id.viewPager);
        waitFor(() -> banner.getAdapter() != null);
        // Back asks for confirmation in a dialog. Its positive button finishes the activity.
        c.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // A one-element array lets the anonymous listener change the count, since a captured local
        // must be effectively final.
        int[] turns = {0};
        banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                turns[0]++;
            }
        });
        // The banner turns first after 6 s, then every 2 s.
        for (long end = System.currentTimeMillis() + 10500; System.currentTimeMillis() < end; Thread.sleep(100))
            shadowOf(Looper.getMainLooper()).idle();
        // The wait lasts 10.5 s. A banner still turning would have selected pages at 6, 8 and 10
        // s, so no turns at all shows the destroyed screen stopped turning.
        assertEquals(0, turns[0]);
    }

    @Test
    public void drawerHeaderSectionsItemsAndLogout() throws Exception {
        MainActivity main = asha();
        assertEquals("Asha Verma", text(main, R.id.drawer_agent_id));
        assertEquals("asha@melnezo.example", text(main, R.id.drawer_email_address));
        assertEquals("Version 1.9", text(main, R.id.tv_version_code));
        // Opening one drawer section shows its items and hides the other section, so only one
        // stays open.
        click(main, R.id.ll_recharge);
        assertEquals(View.VISIBLE, visibility(main, R.id.ll_hide_recharge));
        click(main, R.id.ll_food);
        assertEquals(View.VISIBLE, visibility(main, R.id.ll_hide_food));
        assertEquals(View.GONE, visibility(main, R.id.ll_hide_recharge));
        opens(main, new int[]{R.id.ll_food_resturent, R.id.ll_food_search, R.id.ll_food_grocery, R.id.ll_food_fruits,
                        R.id.ll_food_vegitables, R.id.ll_food_pann, R.id.ll_food_bakery, R.id.ll_food_flower, R.id.ll_recharge_prepaid,
                        R.id.ll_recharge_pendrive, R.id.ll_recharge_dth, R.id.ll_billpayment_postpaid, R.id.ll_billpayment_landline,
                        R.id.ll_billpayment_electric, R.id.ll_billpayment_insurance, R.id.ll_billpayment_water, R.id.ll_billpayment_gas,
                        R.id.wallettransfer, R.id.mprofile, R.id.refer_friends, R.id.ll_walletHistory, R.id.ll_orderhistory,
                        R.id.ll_carHistory, R.id.ll_CleanRepairHistory, R.id.wallethistory, R.id.orderhistory, R.id.cpassword,
                        R.id.about_us, R.id.help_support, R.id.id_complaints},
                "foodbizz.FoodBizz", "foodbizz.SearchByIDRestau", "foodbizz.FoodBizz", "foodbizz.FoodBizz", "foodbizz.FoodBizz",
                "foodbizz.FoodBizz", "foodbizz.FoodBizz", "foodbizz.FoodBizz", "utility.PrepaidMobile", "utility.Datacard_recharge",
                "utility.Dth_Recharge", "utility.PostpaidMobile", "utility.LandlinePayment", "utility.ElectricityPayment",
                "utility.InsurancePayment", "utility.WaterPayment", "utility.GasPayment", "Wallet_Services.WalletTransfer",
                "account.MyProfile", "account.InviteFriendsActivity", "Wallet_Services.Statement", "Wallet_Services.OrderHistory",
                "Wallet_Services.CarHistory", "Wallet_Services.Cleanrepair_History", "Wallet_Services.Statement",
                "Wallet_Services.OrderHistory", "account.ChangePassword", "WebViewAboutUs", "support.HelpSupport", "Complaint");
        // About us passes its page to the web view screen as the "url" extra.
        click(main, R.id.about_us);
        assertEquals("https://service.example/pages/about", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Rate us opens the store page through the intent's data URI rather than an extra.
        click(main, R.id.rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=com.melnezo", shadowOf(main).getNextStartedActivity().getDataString());

        // Writes the login file holding mobile and password joined by "&", which logout must
        // empty.
        BaseActivity.createSourceFile(app, "9876543210&secret12", "melnezo1.txt");
        click(main, R.id.logout);
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout starts Login, finishes home, drops txn-key from the preferences and leaves the
        // login file empty.
        assertNull(prefs().getString("txn-key", null));
        assertEquals("", BaseActivity.readSourceFile(app, "melnezo1.txt"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for using Melnezo"));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity main = asha();
        opens(main, new int[]{R.id.wallet_transfer, R.id.ll_Aeps, R.id.my_earning, R.id.ll_claim_refund, R.id.balance_request,
                        R.id.transaction_search, R.id.money_transfer, R.id.transaction_history, R.id.id_bank_details, R.id.id_commission,
                        R.id.iv_add, R.id.tv_bal, R.id.main_smart_restaurant, R.id.main_smart_favorite, R.id.main_grocery, R.id.main_Fruits,
                        R.id.main_Vegitables, R.id.main_pann, R.id.main_Bakery, R.id.main_Flower, R.id.electrical, R.id.plumbing,
                        R.id.carpantery, R.id.airconditioning, R.id.decorator, R.id.painter, R.id.prepaid_mobile, R.id.dth, R.id.datacard,
                        R.id.postpaid, R.id.landline, R.id.electricity, R.id.insurance, R.id.gas, R.id.water, R.id.flight, R.id.bus,
                        R.id.hotel, R.id.car, R.id.tv_sell_on, R.id.tv_partner},
                "Wallet_Services.WalletTransfer", "aeps.WebViewAeps", "Wallet_Services.MyEarning", "claimRefund.ClaimRefundActivity",
                "Wallet_Services.BalanceRequest", "Wallet_Services.SearchTransaction", "MoneyTransfer.FindSenderActivity",
                "Wallet_Services.Statement", "collectBanks.CollectBankActivity", "commission.CommissionActivity", "account.MyProfile",
                "account.MyProfile", "foodbizz.FoodBizz", "foodbizz.SearchByIDRestau", "foodbizz.FoodBizz", "foodbizz.FoodBizz",
                "foodbizz.FoodBizz", "foodbizz.FoodBizz", "foodbizz.FoodBizz", "foodbizz.FoodBizz",
                "cleaning_repairing.CleanRepairVarifymobile", "cleaning_repairing.CleanRepairVarifymobile",
                "cleaning_repairing.CleanRepairVarifymobile", "cleaning_repairing.CleanRepairVarifymobile",
                "cleaning_repairing.CleanRepairVarifymobile", "cleaning_repairing.CleanRepairVarifymobile", "utility.PrepaidMobile",
                "utility.Dth_Recharge", "utility.Datacard_recharge", "utility.PostpaidMobile", "utility.LandlinePayment",
                "utility.ElectricityPayment", "utility.InsurancePayment", "utility.GasPayment", "utility.WaterPayment",
                "flight.FlightActivity", "BusBooking.BusBookingSearchActivity", "HotelBooking.SearchHotelActivity",
                "CarBooking.DropPickLocation", "WebViewSeller", "WebViewPartner");
        // Tiles that share a screen are told apart by extras: the food service type, the repair
        // kind, the agent id, or the page URL for web screens.
        click(main, R.id.main_Bakery);
        Intent bakery = shadowOf(main).getNextStartedActivity();
        assertEquals("Bakery", bakery.getStringExtra("serviceType"));
        click(main, R.id.painter);
        assertEquals("Painter", shadowOf(main).getNextStartedActivity().getStringExtra("clean_repair"));
        click(main, R.id.car);
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getStringExtra("agentID"));
        click(main, R.id.ll_Aeps);
        assertEquals("https://service.example/pages/aeps", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        click(main, R.id.tv_sell_on);
        assertEquals("https://seller.example/seller/", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // This tile starts nothing and only toasts.
        click(main, R.id.ll_indo_nepal);
        assertEquals("Comming soon ...", ShadowToast.getTextOfLatestToast());

        // Every network is marked disconnected, so the connectivity check fails for both the
        // prepaid tile and its drawer entry.
        for (NetworkInfo ni : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            shadowOf(ni).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        click(main, R.id.prepaid_mobile);
        click(main, R.id.ll_recharge_prepaid);
        // getNextStartedActivity pops the oldest start, so null after both clicks means neither
        // opened a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountWithoutDailyNeedsGetsPromotionsAndGatedTiles() throws Exception {
        MainActivity main = ravi();
        // Without daily needs, the account loses these sections, their drawer entries and its
        // banner, and shows the promotion carousel instead.
        for (int id : new int[]{R.id.cv_daily_needs, R.id.cv_cleaning_repairing, R.id.iv_add, R.id.rl_banner_lay, R.id.ll_food,
                R.id.ll_orderhistory, R.id.ll_CleanRepairHistory})
            assertEquals(View.GONE, visibility(main, id));
        assertEquals(View.VISIBLE, visibility(main, R.id.rl_promotion_lay));
        ViewPager promo = main.findViewById(R.id.viewPager_promo);
        waitFor(() -> promo.getAdapter() != null);
        assertEquals(2, promo.getAdapter().getCount());
        showsPicture(promo, 0xFF2E7D32);
        // Where the other account shows an email address, this one shows its code in the drawer.
        assertEquals("MZ1002", text(main, R.id.drawer_email_address));
        for (int id : new int[]{R.id.flight, R.id.bus, R.id.hotel, R.id.money_transfer}) {
            // Resetting the toasts first means each assertion sees only the toast from this click.
            ShadowToast.reset();
            click(main, id);
            assertEquals(main.getString(R.string.contact), ShadowToast.getTextOfLatestToast());
        }
        click(main, R.id.ll_Aeps);
        // The AEPS tile is refused with its own customer care message, and the balance text opens
        // nothing.
        assertEquals("Please contact the customer care!!!", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_bal);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void travelTilesOfASessionWithoutTheirFlagsAreComingSoon() throws Exception {
        // Sets up a session directly instead of through the Login screen, so the travel flags that
        // a login reply would carry are absent.
        logIn("1001");
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.flight, R.id.bus, R.id.hotel}) {
            ShadowToast.reset();
            click(main, id);
            // The pattern accepts "Coming" spelled with one or more m's.
            assertTrue(ShadowToast.getTextOfLatestToast().matches("Com+ing Soon"));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void carouselReplyCodes() throws Exception {
        // An empty promotions list from the server leaves nothing to show, so the promotion layout
        // is hidden.
        server.state.put("promotions", new JSONArray());
        MainActivity promo = ravi();
        waitFor(() -> visibility(promo, R.id.rl_promotion_lay) == View.GONE);

        Intent intent = LoginTest.logIn("9876543210", "secret12", "device-1");
        // With the server's key changed after login, the banner request gets a reply the screen
        // reports with this toast. The layout stays visible, but the carousel never receives an
        // adapter.
        server.account("1001").put("txn_key", "k1001~renewed");
        MainActivity banner = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.showedToast("No Transaction Available! "));
        assertEquals(View.VISIBLE, visibility(banner, R.id.rl_banner_lay));
        assertNull(((ViewPager) banner.findViewById(R.id.viewPager)).getAdapter());
    }

    @Test
    public void contactUsDialsTheSupportNumberOnceCallingIsAllowed() throws Exception {
        // The support number comes from the account on the server, so the dialled URI shows it was
        // fetched.
        server.account("1001").put("support1", "9100000001");
        MainActivity main = asha();
        shadowOf(app).denyPermissions(CALL_PHONE);
        click(main, R.id.tv_contactus);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(CALL_PHONE, asked.requestedPermissions[0]);
        // Without CALL_PHONE, the click requests the permission. Whatever it starts is not a call.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(CALL_PHONE);
        // 0 is PackageManager.PERMISSION_GRANTED. Delivering it through the callback makes the
        // screen place the call it deferred.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9100000001", call.getDataString());
        // Once the permission is held, a second click dials straight away without asking.
        click(main, R.id.tv_contactus);
        assertEquals("tel:9100000001", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** The lookup dialog of this tile with this number searched. */
    private static void search(MainActivity main, int tile, String mobile) {
        click(main, tile);
        // The tile opens the lookup as a dialog. Its title confirms it is the customer search
        // before the number is entered.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Search Customer", ((TextView) d.findViewById(R.id.title)).getText().toString());
        ((TextView) d.findViewById(R.id.edit_push_balance)).setText(mobile);
        d.findViewById(R.id.btn_push_submit).performClick();
    }

    @Test
    public void cardCustomerLookupOpensTheCustomerDetails() throws Exception {
        MainActivity main = asha();
        search(main, R.id.id_creditcard, "9811122233");
        Intent details = waitForStarted(main);
        assertEquals("com.melnezo.utility.CreditLoan.CCLoanCustomerDetails", details.getComponent().getClassName());
        assertEquals("9811122233", details.getStringExtra("SenderId"));
        // A credit card lookup marks its type as "CCD". The Object extra holds the card record but
        // not the one the loan lookup returns.
        assertEquals("CCD", details.getStringExtra("CCLoanType"));
        assertTrue(details.getStringExtra("Object").contains("R501"));
        assertTrue(!details.getStringExtra("Object").contains("R502"));
        // The looked-up customer's available limit is saved to the preferences.
        assertEquals("185000", prefs().getString("AvailableLimit", null));
    }

    @Test
    public void lookupStatuses() throws Exception {
        MainActivity main = asha();
        search(main, R.id.id_loan, "");
        // An empty number is refused with a toast, and the dialog stays open until it is closed.
        assertEquals("Please Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_push_button).performClick();

        search(main, R.id.id_loan, "9811122233");
        Intent loan = waitForStarted(main);
        // The same customer looked up from the loan tile carries the other record and type "Loan".
        assertTrue(loan.getStringExtra("Object").contains("R502"));
        assertEquals("Loan", loan.getStringExtra("CCLoanType"));

        search(main, R.id.id_loan, "9811100000");
        Intent register = waitForStarted(main);
        // An unknown number opens new registration with status "2" instead of the customer
        // details.
        assertEquals("com.melnezo.utility.CreditLoan.CCLoanNewRegister", register.getComponent().getClassName());
        assertEquals("2", register.getStringExtra("status"));

        // After the server's key changes, the lookup ends with "Session expired" and opens no
        // screen.
        server.account("1001").put("txn_key", "k1001~renewed");
        search(main, R.id.id_creditcard, "9811122233");
        waitForToast("Session expired");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void permissionsAskedThenLocationKeptAndSentWithLogin() throws Exception {
        Intent intent = LoginTest.logIn("9876543210", "secret12", "device-1");
        MainActivity first = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Home asks for permissions in two rounds. The first start asks for the four non-location
        // ones.
        grantThroughDexter(first, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_CONTACTS, CALL_PHONE);

        MainActivity next = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // After those are granted, the next start asks for fine location alone and, once it is
        // granted, starts the location service.
        grantThroughDexter(next, ACCESS_FINE_LOCATION);
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyLocationService.class.getName(), service.getComponent().getClassName());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.209);
        fix.setTime(System.currentTimeMillis());
        // The service reads the last known GPS fix, so that fix must be set before the service
        // runs.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // startCommand takes flags 0 and start id 1, which runs the service's start work once.
        Robolectric.buildService(MyLocationService.class, service).create().startCommand(0, 1);
        // The coordinates are kept as plain strings in the preferences under the names from the
        // latitude and longitude resources.
        assertEquals("28.6139", Util.LoadPrefData(app, app.getString(R.string.latitude)));
        assertEquals("77.209", Util.LoadPrefData(app, app.getString(R.string.longitude)));

        LoginTest.logIn("9876543210", "secret12", "device-1");
        // The next login sends the kept coordinates, joined as latitude,longitude, to the server.
        assertEquals("28.6139,77.209", server.account("1001").getString("lastLocation"));
    }

    @Test
    public void deniedPermissionsAreAskedAgainUntilDeniedForGood() throws Exception {
        Intent intent = LoginTest.logIn("9876543210", "secret12", "device-1");
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A first denial that can still be asked again makes home start Dexter's screen once more.
        // A denial for good does not.
        denyThroughDexter(false);
        denyThroughDexter(true);
        assertNull(nextDexter());
        // After the denial for good, no Dexter start remains and home shows a dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Dexter's screen, started from home, asks for the four permissions; the user denies them, for good or not. */
    private void denyThroughDexter(boolean forGood) throws Exception {
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, nextDexter()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        for (String p : request.requestedPermissions)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, !forGood);
        // -1 is PackageManager.PERMISSION_DENIED, one entry for each of the four permissions
        // requested.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1, -1, -1});
        assertTrue(dexter.isFinishing());
    }

    /** The next start of Dexter's screen, passing over the system's permission prompts; null when there is none. */
    private Intent nextDexter() {
        // Each call consumes every start it passes over, so a later call sees only what came
        // after.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && DexterActivity.class.getName().equals(i.getComponent().getClassName()))
                return i;
        return null;
    }

    /** Dexter's own screen, started from home, asks for exactly these permissions; the user allows them. */
    private void grantThroughDexter(MainActivity main, String... permissions) throws Exception {
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Compared as sets, because the order in which Dexter lists the permissions does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList(permissions)), new HashSet<>(Arrays.asList(request.requestedPermissions)));
        shadowOf(app).grantPermissions(permissions);
        // An all-zero array marks each permission granted, matching what the application was just
        // given.
        dexter.onRequestPermissionsResult(request.requestCode, permissions, new int[permissions.length]);
        // Once Dexter finishes, every remaining started activity is drained. The next home built
        // in the test then finds its own Dexter start first.
        assertTrue(dexter.isFinishing());
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }
}
