/*
 * Part of the stand-in for the app's backend (see StandInServer): car booking and cleaning/repair paths (issue 7) and
 * their histories (issue 5).
 */
package com.melnezo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import static com.melnezo.stub.StandInServer.find;
import static com.melnezo.stub.StandInServer.km;
import static com.melnezo.stub.StandInServer.status;

class Car {

    static void register(Map<String, StandInServer.Path> paths) {
        paths.put("FBAPI/GetCarsCategoryByLocation", Car::categories);
        paths.put("FBAPI/GetCarList", Car::cars);
        paths.put("FBAPI/getMobileverification", Car::sendOtp);
        paths.put("FBAPI/getOtp", Car::checkOtp);
        paths.put("FBAPI/TermesCondition", Car::terms);
        paths.put("FBAPI/GetCarBooked", Car::book);
        paths.put("FBAPI/getRecentCarBookingHistory", Car::bookings);
        paths.put("FBAPI/getBookingIdHistory", Car::booking);
        paths.put("api/GetAllServices", (r, s) -> status("0", "Services").put("Services", s.state.getJSONArray("services")));
        paths.put("api/GetAllSubServices", Car::subServices);
        paths.put("api/SubmitRequest", Car::submitRequest);
        paths.put("FBAPI/SubmitRequestHistory", Car::requests);
        paths.put("FBAPI/SubmitRequestSingleHistory", Car::request);
    }

    private static JSONArray records(StandInServer s, String name) throws Exception {
        if (!s.state.has(name))
            s.state.put(name, new JSONArray());
        return s.state.getJSONArray(name);
    }

    private static Object categories(JSONObject r, StandInServer s) throws Exception {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.optString("Latitude"));
            lon = Double.parseDouble(r.optString("Longitude"));
        } catch (NumberFormatException e) {
            return status("1", "Unknown location");
        }
        JSONArray all = s.state.getJSONArray("carCategories"), near = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (km(lat, lon, c.getDouble("Latitude"), c.getDouble("Longitude")) <= c.getDouble("RadiusKm"))
                near.put(c);
        }
        return near.length() == 0 ? status("1", "No cars near this place") : status("0", "Success").put("CarsCategoryBrands", near);
    }

    private static Object cars(JSONObject r, StandInServer s) throws Exception {
        JSONArray all = s.state.getJSONArray("cars"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getInt("Brand_id") == r.optInt("BrandId") && c.getString("Category_id").equals(r.optString("CategoryId")))
                list.put(c);
        }
        return list.length() == 0 ? status("1", "No cars in this category") : status("0", "Success").put("carList", list);
    }

    private static Object sendOtp(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return status("1", "Session expired, please login again");
        String mobile = r.optString("contactNumber");
        if (!mobile.matches("\\d{10}"))
            return status("1", "Invalid mobile number");
        s.newOtp(mobile);
        return status("0", "OTP sent to " + mobile);
    }

    private static Object checkOtp(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return status("2", "Session expired, please login again");
        String mobile = r.optString("contactNumber");
        if (!s.takeOtp(mobile, r.optString("otp")))
            return status("1", "Invalid OTP, please try again");
        return status("0", "Mobile number " + mobile + " verified");
    }

    private static Object terms(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "Agent_id", "Key") == null)
            return status("1", "Session expired, please login again");
        return status("0", "Success").put("data", s.state.getJSONArray("carTerms"));
    }

    private static Object book(JSONObject r, StandInServer s) throws Exception {
        if (s.account(r.optString("Agent_id")) == null)
            return status("1", "Please login again");
        JSONObject car = find(s.state.getJSONArray("cars"), "Item_Name", r.optString("Carname"));
        if (car == null)
            return status("1", "This car is not available");
        if (r.optString("Name").trim().isEmpty() || !r.optString("Mobile").matches("\\d{10}")
                || r.optString("OriginAddress").isEmpty() || r.optString("Destination").isEmpty() || r.optString("Pickupdate").isEmpty())
            return status("1", "Name, mobile, route and pickup date are required");
        int km = r.optInt("Distance");
        double fare = Math.max(km * car.getDouble("Price"), car.getDouble("Minimum_Order") - car.getDouble("Discount"));
        String id = s.newId("CB");
        records(s, "carBookings").put(new JSONObject().put("Booking_Id", id).put("Agent_id", r.getString("Agent_id"))
                .put("Name", r.getString("Name")).put("Email", r.optString("Email")).put("Cantact", r.getString("Mobile"))
                .put("Source", r.getString("OriginAddress")).put("Destination", r.getString("Destination"))
                .put("Pickupdate", (r.getString("Pickupdate") + " " + r.optString("Pickuptime")).trim())
                .put("DroppingDate", r.optString("DroppingDate")).put("JourneyType", r.optString("JourneyType"))
                .put("Car Name", car.getString("Item_Name")).put("Fare", String.format(Locale.US, "%.2f", fare))
                .put("Distance", String.valueOf(km)).put("Booking Date", new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
        return status("0", "Your car is booked").put("booking_Id", id).put("pickupdate", r.getString("Pickupdate"));
    }

    private static Object bookings(JSONObject r, StandInServer s) throws Exception {
        if (s.account(r.optString("Agent_id")) == null)
            return status("2", "Please login again");
        JSONArray mine = s.mine("carBookings", "Agent_id", r.getString("Agent_id")), list = new JSONArray();
        for (int i = mine.length() - 1; i >= 0; i--) {
            JSONObject b = mine.getJSONObject(i);
            list.put(new JSONObject().put("Booking_id", b.getString("Booking_Id")).put("Fare", b.getString("Fare"))
                    .put("Booking_Date", b.getString("Booking Date")));
        }
        return list.length() == 0 ? status("1", "You have no car bookings yet") : status("0", "Success").put("recentHistory", list);
    }

    private static Object booking(JSONObject r, StandInServer s) throws Exception {
        JSONObject b = find(s.mine("carBookings", "Agent_id", r.optString("Agent_id")), "Booking_Id", r.optString("Booking_Id"));
        if (b == null)
            return status("1", "Booking not found");
        return status("0", "Success").put("recentHistory", new JSONArray().put(b));
    }

    private static Object subServices(JSONObject r, StandInServer s) throws Exception {
        if (find(s.state.getJSONArray("services"), "ServiceId", r.optString("ServiceId")) == null)
            return status("1", "No such service");
        JSONArray all = s.state.getJSONArray("subServices"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("ServiceId").equals(r.getString("ServiceId")))
                list.put(all.getJSONObject(i));
        return status("0", "Success").put("SubServices", list);
    }

    private static Object submitRequest(JSONObject r, StandInServer s) throws Exception {
        JSONObject sub = find(s.state.getJSONArray("subServices"), "SubServiceId", r.optString("SubServiceId"));
        String problem = s.account(r.optString("AgentId")) == null ? "Please login again"
                : sub == null ? "Please choose a service"
                : !r.optString("Mobile").matches("\\d{10}") ? "Invalid mobile number"
                : r.optString("Name").isEmpty() || r.optString("Address").isEmpty() || r.optString("ReqDateTime").isEmpty()
                ? "Name, address and date are required" : null;
        if (problem != null)
            return new JSONObject().put("status", "1").put("mesage", problem);
        String id = s.newId("SR");
        JSONObject service = find(s.state.getJSONArray("services"), "ServiceId", sub.getString("ServiceId"));
        records(s, "serviceRequests").put(new JSONObject().put("OrderId", id).put("AgentId", r.getString("AgentId"))
                .put("Name", r.getString("Name")).put("Email", r.optString("Email")).put("Mobile", r.getString("Mobile"))
                .put("Address", r.getString("Address")).put("ReqDateTime", r.getString("ReqDateTime"))
                .put("QueryDescription", r.optString("QueryDescription")).put("ServiceName", service.getString("ServiceName"))
                .put("SubServiceName", sub.getString("SubServiceName")).put("Price", sub.getString("Price"))
                .put("PaymentStatus", "Unpaid").put("PayentMode", "Cash on service").put("ClosingDate", "")
                .put("Status", "Wating for Confirmation"));
        return new JSONObject().put("status", "0").put("mesage", "Your request has been submitted").put("oderId", id);
    }

    private static Object requests(JSONObject r, StandInServer s) throws Exception {
        if (s.account(r.optString("agent_id")) == null)
            return status("1", "Please login again");
        JSONArray mine = s.mine("serviceRequests", "AgentId", r.getString("agent_id")), list = new JSONArray();
        for (int i = mine.length() - 1; i >= 0; i--) {
            JSONObject q = mine.getJSONObject(i);
            list.put(new JSONObject().put("OrderId", q.getString("OrderId")).put("SubServiceName", q.getString("SubServiceName"))
                    .put("ReqDateTime", q.getString("ReqDateTime")));
        }
        return list.length() == 0 ? status("1", "You have no service requests yet") : status("0", "Success").put("data", list);
    }

    private static Object request(JSONObject r, StandInServer s) throws Exception {
        JSONObject q = find(s.mine("serviceRequests", "AgentId", r.optString("agent_id")), "OrderId", r.optString("bookingId"));
        if (q == null)
            return status("1", "Request not found");
        return status("0", "Success").put("data", q);
    }
}
