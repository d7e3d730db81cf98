/*
 * Robolectric tests for the food ordering flow: choosing city and area, and finding shops by area,
 * device location or search. They also walk shop categories and menus, cart editing, checkout with
 * promo codes, the delivery form, paying by wallet, gateway or cash, and cancelling with a refund.
 * Screens are chained by hand: each test takes the intent the previous screen started and builds
 * the next activity from it. State passes between screens through the static cart in Menu_items.al
 * and Menu_items.totalItem, and through the "foodbizz" shared preferences that spiceRoute() fills.
 * Effects on the server are read back through server.state and server.account.
 */
package com.melnezo.foodbizz;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnezo.AppTest;
import com.melnezo.ConfirmPay;
import com.melnezo.MainActivity;
import com.melnezo.R;
import com.melnezo.WebViewPayment;
import com.melnezo.foodbizz.display.resturants.Resturants;
import com.melnezo.foodbizz.menu.item.details.Menu_items;
import com.melnezo.foodbizz.resturant.menu.items.ResturantDetailsItems;
import com.melnezo.foodbizz.resturant.menu.items.ResturantInfo;
import com.melnezo.foodbizz.resturants.ResturantsLocation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FoodTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The cart is static and so outlives a test; clearing it here keeps one test's items out of
     * the next.
     */
    @Before
    public void loggedInWithEmptyCart() throws Exception {
        logIn("1001");
        Menu_items.al.clear();
        Menu_items.totalItem = 0;
    }

    /** The "foodbizz" prefs Resturants writes when Spice Route is tapped. */
    private void spiceRoute(String minimumOrder) {
        app.getSharedPreferences("foodbizz", Context.MODE_PRIVATE).edit().putString("resturant-name", "Spice Route")
                .putInt("brandID", 501).putString("minimumOrder", minimumOrder).putString("SGST", "5.0").putString("CGST", "5.0").commit();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A ListView only creates child rows during layout. Measuring it at exactly 480 by 4000 pixels
     * lays out every row a short list needs, so child i is adapter position i while the list is
     * unscrolled.
     */
    private static View row(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i);
    }

    /**
     * Idling runs what the click posted, such as starting the next screen or setting a result.
     */
    private static void tapRow(ListView list, int i) {
        list.performItemClick(row(list, i), i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the adapter, which the server reply sets, then reads one text view per row in
     * adapter order.
     */
    private static List<String> texts(ListView list, int id) throws Exception {
        waitFor(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return texts;
    }

    private static void clickInDialog(int id) {
        clickIn(ShadowDialog.getLatestDialog(), id);
    }

    /**
     * Idling after the click lets the dialog's handler finish, including any toast or dismissal it
     * posts.
     */
    private static void clickIn(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FoodBizz foodBizz(String serviceType) {
        return start(FoodBizz.class, new Intent(app, FoodBizz.class).putExtra("serviceType", serviceType).putExtra("text", "Search your taste!"));
    }

    /** CheckOutDetails's figures for two Paneer Tikka, on through DeliveriOrder to ConfirmPay. */
    private ConfirmPay confirmPay(String payment, String promocode) {
        // A minimum of 100 lets the 330 total pass at ConfirmPay.
        spiceRoute("100");
        // Cleared again because a test may call this twice, and the earlier order may have left
        // items behind.
        Menu_items.al.clear();
        // Two Paneer Tikka at 180 with discount price 160. totalPrice 360 is 2 × 180 and discount
        // 40 is 2 × (180 − 160); grandTotal 330 is the figure CheckOutDetails shows for this cart.
        Menu_items.al.add(new Cart("Paneer Tikka", "180", 501, 2, "1101", "160"));
        DeliveriOrder form = start(DeliveriOrder.class, new Intent(app, DeliveriOrder.class).putExtra("grandTotal", "330.0")
                .putExtra("totalPrice", "360.0").putExtra("discount", "40.0").putExtra("qyantity", "2")
                .putExtra("deliveryCharge", "0.0").putExtra("promocode", promocode));
        type(form, R.id.et_name, "Asha");
        type(form, R.id.et_mobile, "9876543210");
        type(form, R.id.et_address, "12 Lake Road, Kothrud");
        // "cash" taps the cash button; any other value taps online.
        click(form, payment.equals("cash") ? R.id.rb_cash : R.id.rb_online);
        click(form, R.id.btn_place_order);
        // ConfirmPay is built from whatever intent placing the order started.
        return start(ConfirmPay.class, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void cityThenArea() throws Exception {
        FoodBizz home = foodBizz("Food");
        click(home, R.id.editText1);
        // The city field starts City_Selection for a result. The tapped row sets that result, and
        // receiveResult hands it back as the framework would.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        City_Selection cities = start(City_Selection.class, pick.intent);
        ListView cityList = cities.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Pune", "Mumbai"), texts(cityList, android.R.id.text1));
        tapRow(cityList, 0);
        shadowOf(home).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        // Once a city arrives, the home screen asks for an area the same way.
        pick = shadowOf(home).getNextStartedActivityForResult();
        Area_Selection areas = start(Area_Selection.class, pick.intent);
        ListView areaList = areas.findViewById(R.id.listView2);
        assertEquals(Arrays.asList("Kothrud", "Baner"), texts(areaList, android.R.id.text1));
        tapRow(areaList, 1);
        shadowOf(home).receiveResult(pick.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("Pune", text(home, R.id.editText1));
        assertEquals("Baner", text(home, R.id.editText2));
    }

    @Test
    public void backOutOfTheCityPicker() throws Exception {
        FoodBizz home = foodBizz("Food");
        type(home, R.id.editText2, "Baner");
        click(home, R.id.editText1);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        City_Selection cities = start(City_Selection.class, pick.intent);
        // Backing out returns no city, and the area already typed must survive.
        cities.onBackPressed();
        shadowOf(home).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("Baner", text(home, R.id.editText2));
    }

    @Test
    public void locationAskedOnceWhenDenied() {
        ActivityController<FoodBizzByLocation> here = Robolectric.buildActivity(FoodBizzByLocation.class,
                new Intent(app, FoodBizzByLocation.class).putExtra("serviceType", "Food")).setup();
        ShadowActivity shadow = shadowOf(here.get());
        // Keeps the permissions asked for at start and clears the recorded request by reflection,
        // so any request made after the denial would show up as new.
        String[] asked = shadow.getLastRequestedPermission().requestedPermissions;
        ReflectionHelpers.setField(shadow, "lastRequestedPermission", null);
        here.get().onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // Pausing and resuming must not ask again once the user has refused.
        here.pause().resume();
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void shopsByAreaAndByLocation() throws Exception {
        FoodBizz home = foodBizz("Food");
        type(home, R.id.editText1, "Pune");
        type(home, R.id.editText2, "Kothrud");
        click(home, R.id.btn_foodbizz);
        Resturants byArea = start(Resturants.class, shadowOf(home).getNextStartedActivity());
        assertEquals(Arrays.asList("Spice Route"), texts(byArea.findViewById(R.id.res_details), R.id.text_tit));
        // The title joins city and area with a hyphen.
        assertEquals("Pune-Kothrud", byArea.getTitle().toString());

        // Coarse location is granted and the network provider's last known position is set to
        // Baner, so the location screen can read it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location baner = new Location(LocationManager.NETWORK_PROVIDER);
        baner.setLatitude(18.5595);
        baner.setLongitude(73.7875);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, baner);
        click(home, R.id.location);
        FoodBizzByLocation here = start(FoodBizzByLocation.class, shadowOf(home).getNextStartedActivity());
        type(here, R.id.et_city, "Pune");
        type(here, R.id.et_area, "Kothrud");
        click(here, R.id.btn_search);
        ResturantsLocation byLocation = start(ResturantsLocation.class, shadowOf(here).getNextStartedActivity());
        // the device's coordinates (Baner), not the typed area, decide
        assertEquals(Arrays.asList("Pizza Corner"), texts(byLocation.findViewById(R.id.res_details), R.id.text_tit));
    }

    @Test
    public void searchByIdOrName() throws Exception {
        SearchByIDRestau search = start(SearchByIDRestau.class, new Intent(app, SearchByIDRestau.class));
        type(search, R.id.rest_name, "pizza");
        click(search, R.id.submit_rest);
        // The search queries the server before starting the list, hence the wait. Lower-case
        // "pizza" still matches Pizza Corner.
        Resturants found = start(Resturants.class, waitForStarted(search));
        assertEquals("Restaurant", found.getTitle().toString());
        assertEquals(Arrays.asList("Pizza Corner"), texts(found.findViewById(R.id.res_details), R.id.text_tit));
    }

    @Test
    public void categoriesAndShopInfo() throws Exception {
        // With no extras, Resturants reads city, area and service type from these preferences.
        app.getSharedPreferences("foodbizz", Context.MODE_PRIVATE).edit().putString("cityName", "Pune")
                .putString("areaName", "Kothrud").putString("serviceType", "Restaurant").commit();
        Resturants shops = start(Resturants.class, new Intent(app, Resturants.class));
        ListView list = shops.findViewById(R.id.res_details);
        // Called only to wait for the list and lay its rows out before tapping.
        texts(list, R.id.text_tit);
        tapRow(list, 0);
        ResturantDetailsItems shop = start(ResturantDetailsItems.class, shadowOf(shops).getNextStartedActivity());
        ListView categories = shop.findViewById(R.id.list_resturant_item);
        assertEquals(Arrays.asList("Starters", "Main Course"), texts(categories, R.id.textView9));
        assertEquals("Min order \u20B9 100", text(shop, R.id.minorder));

        click(shop, R.id.res_info);
        ResturantInfo info = start(ResturantInfo.class, shadowOf(shop).getNextStartedActivity());
        assertEquals("10:00 AM", text(info, R.id.opening_timing));
        assertEquals("11:00 PM", text(info, R.id.clossing_time));

        // The second category, Main Course, opens its menu with categoryId "12" and the shop's
        // brandID as an int extra.
        tapRow(categories, 1);
        Intent menu = shadowOf(shop).getNextStartedActivity();
        assertEquals("12", menu.getStringExtra("categoryId"));
        assertEquals(501, menu.getIntExtra("brandID", 0));
    }

    @Test
    public void menuItemsFlyToTheCart() throws Exception {
        Menu_items menu = start(Menu_items.class, new Intent(app, Menu_items.class).putExtra("item-name", "Starters")
                .putExtra("brandID", 501).putExtra("categoryId", "11").putExtra("resname", "Spice Route"));
        ListView items = menu.findViewById(R.id.item_list);
        assertEquals(Arrays.asList("Paneer Tikka", "Veg Spring Roll"), texts(items, R.id.textView9));
        // The item is added at once, but the badge stays hidden until work delayed on the main
        // looper runs; idling one second lets it run.
        row(items, 0).findViewById(R.id.rl_list).performClick();
        TextView badge = menu.findViewById(R.id.tv_cart_total_item);
        assertEquals(View.GONE, badge.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // The cart entry keeps the discount price, 160, not the list price.
        assertEquals("160", Menu_items.al.get(0).discountPrice);

        row(items, 0).findViewById(R.id.rl_list).performClick();
        // A second tap on the same item is refused, and the cart still holds one entry.
        waitForToast("Already added to cart");
        assertEquals(1, Menu_items.al.size());
        click(menu, R.id.fab);
        assertEquals(Cart_activity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cartQuantitiesRemoveClear() throws Exception {
        Menu_items.al.add(new Cart("Paneer Tikka", "180", 501, 1, "1101", "160"));
        Menu_items.al.add(new Cart("Dal Makhani", "220", 501, 1, "1201", "200"));
        Menu_items.totalItem = 2;
        Cart_activity cart = start(Cart_activity.class, new Intent(app, Cart_activity.class).putExtra("brandID", 501)
                .putExtra("resturantname", "Spice Route"));
        ListView list = cart.findViewById(R.id.cart_item);
        // Increment takes Paneer Tikka from 1 to 2, and its row price becomes 2 × 180 = 360.0.
        row(list, 0).findViewById(R.id.img_increment).performClick();
        assertEquals("2", ((TextView) row(list, 0).findViewById(R.id.item_quantity)).getText().toString());
        // getChildAt reads the row already laid out by the preceding row() call.
        assertEquals("360.0", ((TextView) list.getChildAt(0).findViewById(R.id.cart_item_price)).getText().toString());
        // Three decrements from 2 leave the quantity at 1, since it does not go below one.
        for (int i = 0; i < 3; i++)
            row(list, 0).findViewById(R.id.img_decrement).performClick();
        assertEquals(1, Menu_items.al.get(0).quantity);

        // Removing the second row drops Dal Makhani and lowers totalItem from 2 to 1.
        row(list, 1).findViewById(R.id.cancelItem).performClick();
        assertEquals(Arrays.asList("Paneer Tikka"), texts(list, R.id.cart_item));
        assertEquals(1, Menu_items.totalItem);
        click(cart, R.id.proceed_done);
        assertEquals(CheckOutDetails.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

        // Clearing through the options menu empties the static cart and zeroes the count;
        // proceeding after that is refused with a toast.
        shadowOf(cart).clickMenuItem(R.id.id_clear_cart);
        assertTrue(Menu_items.al.isEmpty());
        assertEquals(0, Menu_items.totalItem);
        click(cart, R.id.proceed_done);
        waitForToast("Plz, Go Back and select at least one delicious item.");
    }

    @Test
    public void cartLogsNoCustomerDetails() {
        // Places a cash order first, so the customer's name, phone and address exist when the cart
        // screen opens.
        confirmPay("cash", "");
        start(Cart_activity.class, new Intent(app, Cart_activity.class).putExtra("brandID", 501).putExtra("resturantname", "Spice Route"));
        // Every message logged under the "address" tag is checked, and a failing one becomes the
        // assertion message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("address"))
            assertFalse(item.msg, item.msg.contains("12 Lake Road") || item.msg.contains("9876543210"));
    }

    @Test
    public void checkoutWithPromoThenDeliveryForm() throws Exception {
        spiceRoute("100");
        Menu_items.al.add(new Cart("Paneer Tikka", "180", 501, 2, "1101", "160"));
        CheckOutDetails checkout = start(CheckOutDetails.class, new Intent(app, CheckOutDetails.class));
        assertEquals("360.0", text(checkout, R.id.tv_checkout_total_price));
        assertEquals("40.0", text(checkout, R.id.tv_checkout_total_discount));
        // A 360 total less 40 discount, with a grand total of 330.
        assertEquals("330.0", text(checkout, R.id.tv_checkout_grand_total));

        click(checkout, R.id.tv_promo_text);
        Dialog promo = ShadowDialog.getLatestDialog();
        ((TextView) promo.findViewById(R.id.et_promo)).setText("BOGUS");
        clickIn(promo, R.id.btn_apply);
        // An unknown code is refused with a toast, and the dialog stays open for another try.
        waitForToast("Invalid promo code");
        ((TextView) promo.findViewById(R.id.et_promo)).setText("save10");
        clickIn(promo, R.id.btn_apply);
        waitFor(() -> !promo.isShowing());
        assertEquals("save10", text(checkout, R.id.tv_promo_code));
        // save10 closes the dialog and shows a discount of 33, a tenth of 330.
        assertEquals("33", text(checkout, R.id.tv_promo_discount));

        click(checkout, R.id.btn_checout_order);
        Intent next = shadowOf(checkout).getNextStartedActivity();
        // The applied code travels on to the delivery form in the "promocode" extra.
        assertEquals("save10", next.getStringExtra("promocode"));
        DeliveriOrder form = start(DeliveriOrder.class, next);
        assertEquals("330.0", text(form, R.id.tv_order_amount));
        type(form, R.id.et_name, "Asha");
        type(form, R.id.et_mobile, "9876543210");
        type(form, R.id.et_address, "12 Lake Road, Kothrud");
        click(form, R.id.rb_pickup);
        // Only pickup was tapped, yet the order records payment "cash" alongside delivery type
        // "Pickup".
        click(form, R.id.btn_place_order);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals("330.0", pay.getStringExtra("orderAmount"));
        assertEquals("Asha", pay.getStringExtra("name"));
        // The order is passed on as a JSON string, and each item carries its id and quantity.
        JSONObject order = new JSONObject(pay.getStringExtra("jsonObject"));
        assertEquals("cash", order.getString("payment"));
        assertEquals("Pickup", order.getString("delivertType"));
        assertEquals("12 Lake Road, Kothrud", order.getString("Address"));
        assertEquals("1101", order.getJSONArray("items").getJSONObject(0).getString("itemId"));
        assertEquals(2, order.getJSONArray("items").getJSONObject(0).getInt("qty"));
    }

    @Test
    public void confirmPayByWalletAndByGateway() throws Exception {
        ConfirmPay pay = confirmPay("online", "");
        // Online payment first spends the wallet: 1500.00 less 330 leaves 1170.00, and the order
        // goes straight to OrderDone.
        assertEquals("Wallet balance \u20B9 1500.00", text(pay, R.id.tv_wallet));
        click(pay, R.id.btn_con_pay);
        Intent done = waitForStarted(pay);
        assertEquals(OrderDone.class.getName(), done.getComponent().getClassName());
        assertEquals("1170.00", server.account("1001").getString("balance"));
        assertEquals("330.0", done.getStringExtra("grandTotal"));

        pay = confirmPay("online", "");
        // Unticking the wallet sends the full 330.00 to the gateway, with the agent id in the URL.
        click(pay, R.id.cb_use);
        click(pay, R.id.btn_con_pay);
        Intent gateway = waitForStarted(pay);
        assertEquals(WebViewPayment.class.getName(), gateway.getComponent().getClassName());
        assertEquals("https://partner.service.example/AG/PGRequest.jsp?agentId=1001&amount=330.00", gateway.getStringExtra("url"));
        // StatusCode "01" is a failure: the error is shown and nothing else starts.
        shadowOf(pay).receiveResult(gateway, 1, new Intent().putExtra("StatusCode", "01").putExtra("message", "Not paid"));
        assertEquals("Payment Failure. Please select other Payment mode", text(pay, R.id.tv_error));
        assertNull(shadowOf(pay).getNextStartedActivity());

        click(pay, R.id.btn_con_pay);
        // A retry answered with "00" goes on to OrderDone.
        shadowOf(pay).receiveResult(waitForStarted(pay), 1, new Intent().putExtra("StatusCode", "00").putExtra("message", "Paid"));
        assertEquals(OrderDone.class.getName(), waitForStarted(pay).getComponent().getClassName());
    }

    @Test
    public void orderDoneAndCancel() throws Exception {
        ConfirmPay pay = confirmPay("online", "");
        click(pay, R.id.btn_con_pay);
        OrderDone done = start(OrderDone.class, waitForStarted(pay));
        String orderId = text(done, R.id.order_id);
        assertEquals("Pay Online", text(done, R.id.paymode));
        assertEquals("Est. 1 Hour.", text(done, R.id.deltime));
        assertEquals("Dear Asha, your order has been successfully done!", text(done, R.id.tv_name));
        // Reaching OrderDone empties the static cart.
        assertTrue(Menu_items.al.isEmpty());
        assertEquals("1170.00", server.account("1001").getString("balance"));

        // Confirming the cancel refunds 330.00, restoring 1500.00, and names the order in the
        // toast; the second OK goes home.
        click(done, R.id.btn_cancle_order);
        clickInDialog(R.id.btn_ok);
        waitForToast("Order " + orderId + " is cancelled, Rs 330.00 refunded to your wallet");
        assertEquals("1500.00", server.account("1001").getString("balance"));
        clickInDialog(R.id.btn_ok);
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopListAndSearchRefusals() throws Exception {
        // "Flower" has no shops in Pune-Kothrud, so the list screen shows the message view
        // instead.
        app.getSharedPreferences("foodbizz", Context.MODE_PRIVATE).edit().putString("cityName", "Pune")
                .putString("areaName", "Kothrud").putString("serviceType", "Flower").commit();
        Resturants none = start(Resturants.class, new Intent(app, Resturants.class));
        TextView message = none.findViewById(R.id.tv_server);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Flower is not available at the selected location. Please try again later.", message.getText().toString());

        SearchByIDRestau search = start(SearchByIDRestau.class, new Intent(app, SearchByIDRestau.class));
        // Both fields empty is refused first. A five-digit code then fails the mobile check, and a
        // valid but unknown ten-digit number finds no shop.
        click(search, R.id.submit_rest);
        waitForToast("Please enter the any one field.");
        type(search, R.id.rest_code, "98220");
        click(search, R.id.submit_rest);
        waitForToast("The Mobile Number is invalid.");
        type(search, R.id.rest_code, "9822000599");
        click(search, R.id.submit_rest);
        waitForToast("There is no Restaurant available!");
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void checkoutRefusals() throws Exception {
        // A minimum of 400 is above this cart's 330, so checkout is refused below.
        spiceRoute("400");
        Menu_items.al.add(new Cart("Paneer Tikka", "180", 501, 2, "1101", "160"));
        CheckOutDetails checkout = start(CheckOutDetails.class, new Intent(app, CheckOutDetails.class));
        click(checkout, R.id.tv_promo_text);
        // An empty code is refused, and DIWALI25 is known but expired.
        clickInDialog(R.id.btn_apply);
        waitForToast("Please Enter Promo Code!");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_promo)).setText("DIWALI25");
        clickInDialog(R.id.btn_apply);
        waitForToast("This promo code has expired");
        click(checkout, R.id.btn_checout_order);
        // The minimum is read as a number and printed back as 400.0, run straight into the
        // following words.
        waitForToast("Below minimum order of Rs400.0Add more menu items");

        // The form refuses a five-digit mobile with a field error and starts nothing.
        DeliveriOrder form = start(DeliveriOrder.class, new Intent(app, DeliveriOrder.class).putExtra("grandTotal", "330.0"));
        type(form, R.id.et_name, "Asha");
        type(form, R.id.et_mobile, "98765");
        click(form, R.id.btn_place_order);
        assertEquals("Enter a 10 digit mobile number", ((TextView) form.findViewById(R.id.et_mobile)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void paymentBranches() throws Exception {
        ConfirmPay pay = confirmPay("cash", "");
        click(pay, R.id.btn_con_pay);
        // Cash on delivery leaves the wallet untouched at 1500.00.
        assertEquals("Cash on Delivery", text(start(OrderDone.class, waitForStarted(pay)), R.id.paymode));
        assertEquals("1500.00", server.account("1001").getString("balance"));

        // the wallet was spent elsewhere since sign-in: the rest goes through the gateway
        server.account("1001").put("balance", "100.00");
        // With 100.00 in the wallet, the gateway is asked only for the remainder: 330 − 100 =
        // 230.00.
        pay = confirmPay("online", "");
        click(pay, R.id.btn_con_pay);
        assertEquals("https://partner.service.example/AG/PGRequest.jsp?agentId=1001&amount=230.00", waitForStarted(pay).getStringExtra("url"));
        assertEquals(3, server.state.getJSONArray("orders").length());

        // Raising the minimum after ConfirmPay opened shows the check is made again at payment
        // time. The dialog's OK leads back to the shop's page.
        spiceRoute("400");
        click(pay, R.id.btn_con_pay);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_error) != null);
        assertEquals("Minimum order for Spice Route is 400.0. Add more item to continue.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_error)).getText().toString());
        clickInDialog(R.id.btn_ok);
        assertEquals(ResturantDetailsItems.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoDialogClosesAndWalletScreenWithoutTotal() throws Exception {
        ConfirmPay pay = confirmPay("online", "");
        click(pay, R.id.tv_promo);
        Dialog promo = ShadowDialog.getLatestDialog();
        // The promo dialog's cancel button just closes it.
        clickIn(promo, R.id.btn_cancel_promo);
        assertFalse(promo.isShowing());

        // With an empty order JSON, the wallet screen still shows the full 1500.00 after the
        // wallet is ticked and payment proceeds.
        FoodBizzPaymentGatway wallet = start(FoodBizzPaymentGatway.class, new Intent(app, FoodBizzPaymentGatway.class).putExtra("jsonObject", "{}"));
        click(wallet, R.id.cb_use);
        click(wallet, R.id.btn_proceed_to_pay);
        assertEquals("1500.00", text(wallet, R.id.tv_wallet_amount));
    }
}
