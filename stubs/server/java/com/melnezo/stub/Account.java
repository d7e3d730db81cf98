/*
 * Part of the stand-in for the app's backend (see StandInServer): account and home paths: login, device OTP, forgot
 * password, push token, balance, carousels, card/loan lookup.
 */
package com.melnezo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class Account {

    /** Keys of an account that the login reply does not carry. */
    private static final String[] PRIVATE = {"password", "devices", "fcmToken", "transactions", "lastLocation"};

    static void register(Map<String, StandInServer.Path> paths) {
        paths.put("SKLogin/Login", Account::login);
        paths.put("SKLogin/updateDeviceId", Account::updateDeviceId);
        paths.put("SKLogin/ForgetPass", Account::forgetPass);
        paths.put("SKLogin/resetPass", Account::resetPass);
        paths.put("SKLogin/generatetoken", Account::generateToken);
        paths.put("SKWS/WalletBalance", Account::walletBalance);
        paths.put("SKTH/getBannerImageUrl", (r, s) -> images(r, s, "banners"));
        paths.put("SKTH/getPromotionImageUrl", (r, s) -> images(r, s, "promotions"));
        paths.put("SKDMR/CCDFindSender", (r, s) -> findSender(r, s, "CCD"));
        paths.put("SKDMR/LoanFindSender", (r, s) -> findSender(r, s, "Loan"));
    }

    /** A successful login: it keeps where the login came from and replies every key of the account but the private ones. */
    static JSONObject loggedIn(JSONObject account, JSONObject r) throws Exception {
        account.put("lastLocation", r.optString("latitude") + "," + r.optString("longitude"));
        JSONObject reply = new JSONObject(account.toString());
        for (String key : PRIVATE)
            reply.remove(key);
        return reply.put("response-code", "0").put("response-message", "Login Successful");
    }

    private static Object login(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.account(r.optString("mobileNo"));
        if (account == null || !account.getString("password").equals(r.optString("password")))
            return StandInServer.reply("1", "Invalid mobile number or password");
        if (Double.parseDouble(r.optString("version", "0")) < Double.parseDouble(s.state.getString("minVersion")))
            return StandInServer.reply("2", "A new version of the app is available. Please update to continue.")
                    .put("app-link", s.state.getString("appLink"));
        if (!contains(account.getJSONArray("devices"), r.optString("deviceId"))) {
            s.newOtp(account.getString("mobile-number"));
            return StandInServer.reply("3", "You are logging in from a new device. Enter the OTP sent to your mobile.")
                    .put("agentId", account.getString("agent-id")).put("mobile-number", account.getString("mobile-number"));
        }
        return loggedIn(account, r);
    }

    private static Object updateDeviceId(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.account(r.optString("agentId"));
        if (account == null || !s.takeOtp(account.getString("mobile-number"), r.optString("otp")))
            return StandInServer.reply("1", "Invalid OTP, please try again");
        account.getJSONArray("devices").put(r.optString("deviceId"));
        return loggedIn(account, r);
    }

    private static Object forgetPass(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.account(r.optString("mob"));
        if (account == null)
            return StandInServer.reply("1", "This mobile number is not registered");
        s.newOtp(account.getString("mobile-number"));
        return StandInServer.reply("0", "OTP sent to " + account.getString("mobile-number"))
                .put("agentId", account.getString("agent-id"));
    }

    private static Object resetPass(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.account(r.optString("agentId"));
        if (account == null || !s.takeOtp(account.getString("mobile-number"), r.optString("OTP")))
            return StandInServer.reply("1", "Invalid OTP, please try again");
        account.put("password", r.optString("pas"));
        return StandInServer.reply("0", "Your password has been changed. Please login with the new password.");
    }

    private static Object generateToken(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "Key");
        if (account == null || r.optString("token").isEmpty())
            return new JSONObject().put("status", "1").put("message", "Token not saved");
        account.put("fcmToken", r.getString("token"));
        return new JSONObject().put("status", "0").put("message", "Token saved");
    }

    private static Object walletBalance(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("1", "Session expired");
        return StandInServer.reply("0", "Success").put("updBal", account.getString("balance"));
    }

    private static Object images(JSONObject r, StandInServer s, String list) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return StandInServer.reply("2", "Session expired");
        JSONArray images = s.state.getJSONArray(list);
        if (images.length() == 0)
            return StandInServer.reply("1", "No images");
        return StandInServer.reply("0", "Success").put("promotionImageUrl", images);
    }

    private static Object findSender(JSONObject r, StandInServer s, String type) throws Exception {
        if (s.session(r, "AgentID", "Key") == null)
            return new JSONObject().put("Status", "1").put("message", "Session expired");
        JSONObject sender = s.state.getJSONObject("senders").optJSONObject(r.optString("SenderId"));
        if (sender == null)
            return new JSONObject().put("Status", "2").put("message", "Sender not registered");
        JSONObject reply = new JSONObject(sender.toString()).put("Status", "0").put("message", "Sender found");
        JSONArray all = sender.getJSONArray("BeneList"), bene = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).optString("Type", type).equals(type))
                bene.put(all.getJSONObject(i));
        return reply.put("BeneList", bene);
    }

    static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++)
            if (array.optString(i).equals(value))
                return true;
        return false;
    }
}
