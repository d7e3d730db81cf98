/*
 * Part of the stand-in for the app's backend (see StandInServer): food and shop paths (issue 6) and the order history
 * over the orders they record (issue 5).
 */
package com.melnezo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.melnezo.stub.StandInServer.find;
import static com.melnezo.stub.StandInServer.status;

class Food {

    /** A shop this far (km) from the asked point is near it. */
    private static final double NEAR_KM = 3;
    private static final String[] SHOP_KEYS = {"brandId", "img", "brandName", "brandEmail", "brandMobile", "brandAddress",
            "brandShortDesc", "brandDT", "rating", "minimumOrder", "openingFrom", "openingTo", "CGST", "SGST"};

    static void register(Map<String, StandInServer.Path> paths) {
        paths.put("FBAPI/GetCity", Food::cities);
        paths.put("FBAPI/GetAreaByCity", Food::areas);
        paths.put("FBAPI/GetRestaurantsByArea", (r, s) -> shops(r, s, false));
        paths.put("FBAPI/GetRestaurantsByLocation", (r, s) -> shops(r, s, true));
        paths.put("FBAPI/GetRestaurantsByIdOrName", Food::search);
        paths.put("FBAPI/GetRestaurantsCategory", Food::categories);
        paths.put("FBAPI/GetRestaurantsItems", Food::items);
        paths.put("FBAPI/getPromocode", Food::promo);
        paths.put("FBAPI/MakeOrder", Food::makeOrder);
        paths.put("FBAPI/cancledOrderStatusById", Food::cancel);
        paths.put("SKTH/OrderHistory", Food::history);
        paths.put("SKTH/OrderDetailById", Food::detail);
        paths.put("FBAPI/gethelpDesk", Food::helpDesk);
    }

    private static JSONObject order(StandInServer s, JSONObject account, String orderId) throws Exception {
        return account == null ? null : find(s.mine("orders", "agent_id", account.getString("agent-id")), "orderId", orderId);
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** The Food tile asks for "Restaurant" (by area) or "Food" (by location). */
    private static boolean sameType(String asked, String type) {
        return asked.matches("(?i)Restaurants?|SmartFood") ? type.equals("Food") : asked.equalsIgnoreCase(type);
    }

    private static Object cities(JSONObject r, StandInServer s) throws Exception {
        JSONArray all = s.state.getJSONArray("foodCities"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            list.put(new JSONObject().put("cityName", all.getJSONObject(i).getString("cityName")));
        return list.length() == 0 ? status("1", "No city is served yet") : status("0", "Success").put("City", list);
    }

    private static Object areas(JSONObject r, StandInServer s) throws Exception {
        JSONObject city = find(s.state.getJSONArray("foodCities"), "cityName", r.optString("City"));
        if (city == null)
            return status("1", "We do not serve " + r.optString("City") + " yet");
        JSONArray areas = city.getJSONArray("areas"), list = new JSONArray();
        for (int i = 0; i < areas.length(); i++)
            list.put(new JSONObject().put("areaName", areas.getJSONObject(i).getString("areaName")));
        return status("0", "Success").put("Area", list);
    }

    /** Shops of the asked type near the given coordinates (by location), else in the asked city (and area) or near its centre. */
    private static Object shops(JSONObject r, StandInServer s, boolean byLocation) throws Exception {
        String cityName = r.optString("City"), areaName = r.optString("Area");
        JSONObject city = find(s.state.getJSONArray("foodCities"), "cityName", cityName);
        JSONObject area = city == null ? null : find(city.getJSONArray("areas"), "areaName", areaName);
        double[] given = point(r.optString(byLocation ? "Latitude" : "latitude"), r.optString(byLocation ? "Longitude" : "longitude"));
        double[] centre = area == null ? null : new double[]{area.getDouble("latitude"), area.getDouble("longitude")};
        JSONArray shops = s.state.getJSONArray("shops"), list = new JSONArray();
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            boolean inPlace = shop.getString("City").equalsIgnoreCase(cityName)
                    && (areaName.isEmpty() || shop.getString("Area").equalsIgnoreCase(areaName));
            boolean near = byLocation && given != null ? km(given, shop) <= NEAR_KM : inPlace || centre != null && km(centre, shop) <= NEAR_KM;
            if (sameType(r.optString("serviceType"), shop.getString("serviceType")) && near)
                list.put(new JSONObject(shop, SHOP_KEYS));
        }
        return list.length() == 0 ? status("1", "No shop near " + areaName + " " + cityName)
                : status("0", "Success").put("Restaurants", list);
    }

    private static double[] point(String lat, String lon) {
        try {
            return new double[]{Double.parseDouble(lat), Double.parseDouble(lon)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double km(double[] at, JSONObject shop) throws Exception {
        return StandInServer.km(at[0], at[1], shop.getDouble("latitude"), shop.getDouble("longitude"));
    }


    private static Object search(JSONObject r, StandInServer s) throws Exception {
        String mobile = r.optString("mobile").trim(), name = r.optString("name").trim().toLowerCase(Locale.ROOT);
        JSONArray shops = s.state.getJSONArray("shops"), list = new JSONArray();
        for (int i = 0; i < shops.length() && !(mobile + name).isEmpty(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            if ((mobile.isEmpty() || shop.getString("brandMobile").equals(mobile))
                    && shop.getString("brandName").toLowerCase(Locale.ROOT).contains(name))
                list.put(new JSONObject(shop, SHOP_KEYS));
        }
        return list.length() == 0 ? status("1", "No shop matches") : status("0", "Success").put("Restaurants", list);
    }

    private static Object categories(JSONObject r, StandInServer s) throws Exception {
        JSONObject shop = find(s.state.getJSONArray("shops"), "brandId", r.optString("brandId"));
        if (shop == null)
            return status("1", "No such shop");
        JSONArray all = shop.getJSONArray("categories"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            list.put(new JSONObject(all.getJSONObject(i), new String[]{"categoryId", "categoryName", "description", "catImage"}));
        return status("0", "Success").put("Category", list);
    }

    private static Object items(JSONObject r, StandInServer s) throws Exception {
        JSONObject shop = find(s.state.getJSONArray("shops"), "brandId", r.optString("brandId"));
        JSONObject category = shop == null ? null : find(shop.getJSONArray("categories"), "categoryId", r.optString("categoryId"));
        return category == null ? status("1", "No such category").put("Items", new JSONArray())
                : status("0", "Success").put("Items", category.getJSONArray("items"));
    }

    /** Why the code cannot be used on an order of this total (NaN: not known yet), or null when it can. */
    private static String promoRefusal(StandInServer s, String promocode, double total) throws Exception {
        JSONObject code = find(s.state.getJSONArray("promoCodes"), "promocode", promocode);
        if (code == null)
            return "Invalid promo code";
        if (new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).parse(code.getString("validTill")).getTime() + 86400000L < System.currentTimeMillis())
            return "This promo code has expired";
        if (total < code.getDouble("minOrder"))
            return "Promo code " + code.getString("promocode") + " needs an order of at least Rs " + code.getString("minOrder");
        return null;
    }

    private static Object promo(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return status("1", "Session expired, please log in again");
        String refusal = promoRefusal(s, r.optString("promocode"), Double.NaN);
        if (refusal != null)
            return status("1", refusal);
        JSONObject code = find(s.state.getJSONArray("promoCodes"), "promocode", r.optString("promocode"));
        return status("0", "Promo code applied").put("promoMode", code.getString("promoMode"))
                .put("promodiscount", code.getString("promodiscount"));
    }

    /** Prices the items from the menu, checks the total, debits the wallet unless cash and records the order. */
    private static Object makeOrder(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return status("1", "Session expired, please log in again");
        JSONObject shop = find(s.state.getJSONArray("shops"), "brandId", r.optString("brandId"));
        JSONArray asked = r.optJSONArray("items"), items = new JSONArray();
        if (shop == null || asked == null || asked.length() == 0)
            return status("1", "The order has no items");
        double total = shop.getDouble("SGST") + shop.getDouble("CGST");
        for (int i = 0; i < asked.length(); i++) {
            JSONObject line = asked.getJSONObject(i), item = null;
            JSONArray categories = shop.getJSONArray("categories");
            for (int c = 0; c < categories.length() && item == null; c++)
                item = find(categories.getJSONObject(c).getJSONArray("items"), "itemId", line.optString("itemId"));
            int qty = line.optInt("qty");
            if (item == null || qty < 1)
                return status("1", line.optString("name") + " is not on the menu of " + shop.getString("brandName"));
            total += item.getDouble("discount") * qty;
            items.put(new JSONObject(item, new String[]{"itemId", "name", "price", "discount"}).put("qty", String.valueOf(qty)));
        }
        if (!(Math.abs(total - r.optDouble("grandTotal")) < 0.01))
            return status("1", "The order total should be " + money(total));
        if (total < shop.optDouble("minimumOrder", 0))
            return status("1", "Minimum order for " + shop.getString("brandName") + " is " + shop.getString("minimumOrder"));
        if (r.optString("name").trim().isEmpty() || r.optString("Address").trim().isEmpty() || !r.optString("mobile").matches("\\d{10}"))
            return status("1", "Give the name, a 10 digit mobile number and the address");
        String promo = r.optString("promocode"), refusal = promo.isEmpty() ? null : promoRefusal(s, promo, total);
        if (refusal != null)
            return status("1", refusal);
        boolean cash = r.optString("payment").equalsIgnoreCase("cash");
        if (!cash && account.getDouble("balance") < total - 0.005)
            return status("1", "Insufficient wallet balance");
        if (!cash)
            account.put("balance", money(account.getDouble("balance") - total));
        String type = shop.getString("serviceType"), id = s.newId("OD");
        Date now = new Date();
        s.state.getJSONArray("orders").put(new JSONObject().put("orderId", id).put("agent_id", account.getString("agent-id"))
                .put("brandId", shop.getInt("brandId")).put("brand_Name", shop.getString("brandName"))
                .put("service", type.equals("Food") ? "Food Order" : type.equals("Bakery") ? "Cake" : type)
                .put("payment", cash ? "cash" : "online").put("delivertType", r.optString("delivertType"))
                .put("orderAmount", money(total)).put("walletPaid", money(cash ? 0 : total)).put("promocode", promo)
                .put("Odate", new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(now))
                .put("Otime", new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(now)).put("status", "Waiting")
                .put("name", r.getString("name")).put("mobile", r.getString("mobile")).put("Address", r.getString("Address"))
                .put("items", items));
        return status("0", "Your order is placed").put("orderId", id);
    }

    /** Cancels a waiting or confirmed order of the session's account and refunds what the wallet paid. */
    private static Object cancel(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key"), order = order(s, account, r.optString("orderId"));
        if (order == null || !order.getString("brandId").equals(r.optString("Brand_Id")))
            return status("1", "No such order");
        if (!order.getString("status").matches("(?i)Waiting|Confirmed"))
            return status("1", "This order is " + order.getString("status") + " and can no longer be cancelled");
        double paid = order.getDouble("walletPaid");
        order.put("status", "Cancelled");
        account.put("balance", money(account.getDouble("balance") + paid));
        return status("0", "Order " + order.getString("orderId") + " is cancelled"
                + (paid > 0 ? ", Rs " + money(paid) + " refunded to your wallet" : ""));
    }

    private static Object history(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("2", "Session expired, please log in again");
        JSONArray orders = s.mine("orders", "agent_id", account.getString("agent-id")), list = new JSONArray();
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            list.put(new JSONObject(o, new String[]{"service", "payment", "orderAmount", "orderId", "status"})
                    .put("date", o.getString("Odate")).put("time", o.getString("Otime")));
        }
        return list.length() == 0 ? StandInServer.reply("1", "You have no orders yet")
                : StandInServer.reply("0", "Success").put("Statement", list);
    }

    private static Object detail(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key"), o = order(s, account, r.optString("orderId"));
        if (o == null)
            return StandInServer.reply("1", "No such order");
        return new JSONObject(o, new String[]{"orderId", "brand_Name", "orderAmount", "Odate", "Otime", "service", "payment", "status"})
                .put("response-code", "0").put("response-message", "Success").put("brandId", o.getString("brandId"))
                .put("address", new JSONArray().put(new JSONObject().put("mobileno", o.getString("mobile"))
                        .put("agentname", o.getString("name")).put("Email", account.getString("emailId"))
                        .put("address1", o.getString("Address"))))
                .put("orderDetails", o.getJSONArray("items"));
    }

    /** Records a help-desk ticket about one of the account's orders and returns its number. */
    private static Object helpDesk(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "key");
        if (order(s, account, r.optString("orderId")) == null)
            return status("1", "No such order");
        if (r.optString("message").trim().isEmpty())
            return status("1", "Describe the issue");
        String number = s.newId("TK");
        s.state.getJSONArray("tickets").put(new JSONObject(r, new String[]{"name", "mobile", "email", "IssueType", "message"})
                .put("Ticket_id", number).put("agent_id", account.getString("agent-id")).put("Txn_id", r.getString("orderId"))
                .put("Opened_Date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date())).put("Closed_Date", "")
                .put("Status", "Open").put("Solution_Message", r.getString("IssueType")));
        return status("0", "Your issue is registered; our team will call you").put("issuTokenNo", number);
    }
}
