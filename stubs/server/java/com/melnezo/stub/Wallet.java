/*
 * Part of the stand-in for the app's backend (see StandInServer): wallet, history, complaint and refund paths
 * (issue 5).
 */
package com.melnezo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class Wallet {

    static void register(Map<String, StandInServer.Path> paths) {
        paths.put("SKWS/WalletBalRequest", Wallet::balanceRequest);
        paths.put("SKWS/WalletBalReqDetails", Wallet::balanceRequests);
        paths.put("SKTH/getAgentBusinessDetails", Wallet::business);
        paths.put("SKWS/TicketDetails", Wallet::tickets);
        paths.put("SKDMR/ClaimRefund", Wallet::claimRefund);
    }

    private static Object balanceRequest(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("2", "Session expired");
        double amount = Double.parseDouble(r.optString("amount", "0"));
        if (amount <= 0 || r.optString("mode").isEmpty() || r.optString("refid").isEmpty())
            return StandInServer.reply("1", "Amount, payment mode and reference id are required");
        JSONArray requests = s.mine("balanceRequests", "agent_id", account.getString("agent-id"));
        for (int i = 0; i < requests.length(); i++)
            if (requests.getJSONObject(i).getString("refid").equalsIgnoreCase(r.getString("refid")))
                return StandInServer.reply("1", "A request with reference id " + r.getString("refid") + " already exists");
        Date now = new Date();
        s.state.getJSONArray("balanceRequests").put(new JSONObject().put("agent_id", account.getString("agent-id"))
                .put("id", s.newId("BR")).put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now))
                .put("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(now)).put("mode", r.getString("mode"))
                .put("refid", r.getString("refid")).put("amount", String.format(Locale.US, "%.2f", amount))
                .put("status", "Pending"));
        return StandInServer.reply("0", "Balance request of " + String.format(Locale.US, "%.2f", amount) + " submitted");
    }

    private static Object balanceRequests(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("2", "Session expired");
        JSONArray mine = s.mine("balanceRequests", "agent_id", account.getString("agent-id")), latestFirst = new JSONArray();
        if (mine.length() == 0)
            return StandInServer.reply("1", "No balance request found");
        for (int i = mine.length() - 1; i >= 0; i--)
            latestFirst.put(mine.get(i));
        return StandInServer.reply("0", "Success").put("balReqDetails", latestFirst);
    }

    /** Turnover and commission per service of the account's successful transactions between the two dates. */
    private static Object business(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("2", "Session expired");
        String from = r.optString("fromDate"), to = r.optString("toDate");
        if (!from.matches("\\d{4}-\\d{2}-\\d{2}") || !to.matches("\\d{4}-\\d{2}-\\d{2}") || from.compareTo(to) > 0)
            return StandInServer.reply("1", "Choose a from date on or before the to date");
        JSONArray rates = s.state.getJSONArray("commissions");
        Map<String, double[]> sums = new LinkedHashMap<>();
        JSONArray mine = s.mine("transactions", "agent_id", account.getString("agent-id"));
        for (int i = 0; i < mine.length(); i++) {
            JSONObject t = mine.getJSONObject(i);
            String[] d = t.getString("date").split("-");
            String day = d[2] + "-" + d[1] + "-" + d[0];
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0 || !t.getString("status").equalsIgnoreCase("Success"))
                continue;
            double amount = Double.parseDouble(t.getString("amount"));
            double[] sum = sums.computeIfAbsent(t.getString("serviceName"), k -> new double[2]);
            sum[0] += amount;
            for (int j = 0; j < rates.length(); j++)
                if (rates.getJSONObject(j).getString("Service").equals(t.getString("serviceName"))
                        && rates.getJSONObject(j).getString("Operator").equals(t.getString("operator")))
                    sum[1] += amount * rates.getJSONObject(j).getDouble("Comm") / 100;
        }
        if (sums.isEmpty())
            return StandInServer.reply("1", "No business between " + from + " and " + to);
        JSONArray details = new JSONArray();
        for (Map.Entry<String, double[]> e : sums.entrySet())
            details.put(new JSONObject().put("service", e.getKey())
                    .put("ReqAmount", String.format(Locale.US, "%.2f", e.getValue()[0]))
                    .put("comm_charge", String.format(Locale.US, "%.2f", e.getValue()[1])));
        return StandInServer.reply("0", "Success").put("businessDetails", details);
    }

    private static Object tickets(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("2", "Session expired");
        JSONArray mine = s.mine("tickets", "agent_id", account.getString("agent-id"));
        if (mine.length() == 0)
            return StandInServer.reply("1", "No tickets");
        return StandInServer.reply("0", "Success").put("ticketDetails", mine);
    }

    /** The account's money transfers that did not go through and so can be claimed back. */
    private static Object claimRefund(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "AgentID", "Key");
        if (account == null)
            return new JSONObject().put("Status", "1").put("message", "Session expired");
        JSONArray mine = s.mine("moneyTransfers", "agent_id", account.getString("agent-id")), refundable = new JSONArray();
        for (int i = 0; i < mine.length(); i++)
            if (!mine.getJSONObject(i).getString("Status").equalsIgnoreCase("Success"))
                refundable.put(mine.get(i));
        if (refundable.length() == 0)
            return new JSONObject().put("Status", "1").put("message", "No transaction to claim a refund for");
        return new JSONObject().put("Status", "0").put("message", "Success").put("Statement", refundable);
    }
}
