/*
 * Part of the stand-in for the app's backend (see StandInServer): recharge and bill pay paths (issue 4): operators,
 * plans, recharge, bill pay, recent recharges, the commission list, card/loan banks and the payment-gateway page
 * (which never takes a payment).
 */
package com.melnezo.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

class Recharge {

    /** RecentHistory's serviceName and the operator "Service" its rows are recorded under. */
    private static final String[][] HISTORY = {{"liveMobRech", "Prepaid"}, {"liveDTHRech", "DTH"}, {"liveDCRech", "Datacard"}};

    static void register(Map<String, StandInServer.Path> paths) {
        paths.put("SKPOST/billpayOperator", Recharge::operators);
        paths.put("ezypay/plan", Recharge::plans);
        paths.put("SKPRE/Recharge", (r, s) -> pay(r, s, "operator", "mobile_no", "amount", "1", "Prepaid", "DTH", "Datacard"));
        paths.put("SKPOST/Billpay", (r, s) -> pay(r, s, "OP", "CN", "AMT", "2", "Postpaid", "Broadband"));
        paths.put("SKTH/RecentHistory", Recharge::recent);
        paths.put("SKWS/MyCommission", Recharge::commission);
        paths.put("SKDMR/GetLoanCCDBankList", Recharge::banks);
        paths.put("AG/PGRequest.jsp", Recharge::gateway);
        paths.put("AG/PGSendResponseforApp.jsp", (r, s) -> "<html><body><h3>Payment " + ("00".equals(r.optString("StatusCode"))
                ? "successful" : "not completed") + "</h3><p>Returning to the app.</p></body></html>");
    }

    /** The operator whose op code, display name or operator name this is, of any service; or null. */
    private static JSONObject operator(StandInServer s, String name) throws Exception {
        JSONObject all = s.state.getJSONObject("operators");
        for (Iterator<String> k = all.keys(); k.hasNext(); ) {
            JSONArray list = all.getJSONArray(k.next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                if (name.equalsIgnoreCase(o.getString("OpCode")) || name.equalsIgnoreCase(o.getString("DisplayName"))
                        || name.equalsIgnoreCase(o.getString("OperatorName")))
                    return o;
            }
        }
        return null;
    }

    /** Whether the service a recharge names (bill payments name none) lists this operator, as its operator list does. */
    private static boolean offers(StandInServer s, JSONObject r, JSONObject operator) throws Exception {
        if (!r.has("service"))
            return true;
        JSONObject all = s.state.getJSONObject("operators");
        for (Iterator<String> k = all.keys(); k.hasNext(); ) {
            String service = k.next();
            JSONArray list = all.getJSONArray(service);
            for (int i = 0; i < list.length() && service.equalsIgnoreCase(r.getString("service")); i++)
                if (list.getJSONObject(i).getString("OpCode").equals(operator.getString("OpCode")))
                    return true;
        }
        return false;
    }

    private static boolean validNumber(StandInServer s, JSONObject operator, String number) throws Exception {
        return number.matches(s.state.getJSONObject("numberPatterns").getString(operator.getString("Service")));
    }

    private static Object operators(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return StandInServer.reply("1", "Session expired, please log in again");
        JSONArray list = s.state.getJSONObject("operators").optJSONArray(r.optString("service"));
        return list == null ? StandInServer.reply("1", "No operators for " + r.optString("service"))
                : StandInServer.reply("TXN", "Success").put("data", list);
    }

    /** Plans of the operator, or (when a number is given) the offers for that number. */
    private static Object plans(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return StandInServer.reply("1", "Session expired, please log in again");
        JSONObject operator = operator(s, r.optString("operator"));
        if (operator == null)
            return StandInServer.reply("1", "Unknown operator " + r.optString("operator"));
        String mobile = r.optString("mobile");
        boolean offers = !mobile.isEmpty();
        if (offers && !validNumber(s, operator, mobile))
            return StandInServer.reply("1", "Invalid number " + mobile);
        JSONArray all = s.state.getJSONArray("plans"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("OpCode").equals(operator.getString("OpCode")) && p.optBoolean("offer") == offers)
                list.put(p);
        }
        return list.length() == 0 ? StandInServer.reply("1", "No " + (offers ? "offers" : "plans") + " for " + operator.getString("OperatorName"))
                : StandInServer.reply("0", "Success").put("Plans", list);
    }

    /** A recharge or bill payment: checks session, operator, number, amount and balance, debits and records it. */
    private static Object pay(JSONObject r, StandInServer s, String opKey, String numberKey, String amountKey, String refused,
                              String... services) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply(refused, "Session expired, please log in again");
        JSONObject operator = operator(s, r.optString(opKey));
        if (operator == null || !Arrays.asList(services).contains(operator.getString("Service")) || !offers(s, r, operator))
            return StandInServer.reply(refused, "Invalid operator");
        String number = r.optString(numberKey), service = operator.getString("Service");
        if (!validNumber(s, operator, number))
            return StandInServer.reply(refused, "Invalid number " + number + " for " + operator.getString("OperatorName"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.optString(amountKey)).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0)
            return StandInServer.reply(refused, "Invalid amount");
        BigDecimal balance = new BigDecimal(account.getString("balance")).setScale(2, RoundingMode.HALF_UP);
        if (balance.compareTo(amount) < 0)
            return StandInServer.reply(refused, "Insufficient wallet balance (Rs " + balance + ")");
        String agent = account.getString("agent-id");
        JSONArray transactions = s.state.getJSONArray("transactions");
        for (int i = 0; i < transactions.length(); i++)
            if (transactions.getJSONObject(i).getString("agent_id").equals(agent)
                    && transactions.getJSONObject(i).getString("request_id").equals(r.optString("request_id")))
                return StandInServer.reply(refused, "Duplicate request");
        String left = balance.subtract(amount).toPlainString(), tranId = s.newId("TX");
        account.put("balance", left);
        LocalDateTime now = LocalDateTime.now();
        transactions.put(new JSONObject().put("agent_id", agent).put("tranId", tranId).put("request_id", r.optString("request_id"))
                .put("serviceName", service).put("operator", operator.getString("OperatorName")).put("number", number)
                .put("amount", amount.toPlainString()).put("status", "Success")
                .put("date", now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))).put("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")))
                .put("balanceBefore", balance.toPlainString()).put("balanceAfter", left));
        return StandInServer.reply("0", service + " payment of Rs " + amount + " for " + number + " successful")
                .put("tranId", tranId).put("updBal", left);
    }

    /** The agent's last 20 recharges of one kind, newest first. */
    private static Object recent(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.session(r, "agent_id", "txn_key");
        if (account == null)
            return StandInServer.reply("1", "Session expired, please log in again");
        String service = null;
        for (String[] h : HISTORY)
            if (h[0].equals(r.optString("serviceName")))
                service = h[1];
        if (service == null)
            return StandInServer.reply("1", "Unknown service " + r.optString("serviceName"));
        JSONArray all = s.mine("transactions", "agent_id", account.getString("agent-id")), rows = new JSONArray();
        for (int i = all.length() - 1; i >= 0 && rows.length() < 20; i--) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("serviceName").equals(service))
                rows.put(new JSONObject().put("Id_No", t.getString("request_id")).put("tran_id", t.getString("tranId"))
                        .put("mobile_operator", t.getString("operator")).put("mobile_number", t.getString("number"))
                        .put("service", service).put("Action_on_bal_amt", "Debit").put("tran_status", t.getString("status"))
                        .put("net_amout", t.getString("amount")).put("DeductedAmt", t.getString("amount"))
                        .put("dot", t.getString("date")).put("tot", t.getString("time"))
                        .put("Agent_balAmt_b_Ded", t.optString("balanceBefore")).put("Agent_F_balAmt", t.optString("balanceAfter")));
        }
        return StandInServer.reply("0", rows.length() + " recharges").put("Statement", rows);
    }

    private static Object commission(JSONObject r, StandInServer s) throws Exception {
        if (s.session(r, "agent_id", "txn_key") == null)
            return StandInServer.reply("1", "Session expired, please log in again");
        JSONArray all = s.state.getJSONArray("commissions"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("group").equalsIgnoreCase(r.optString("service")))
                list.put(all.getJSONObject(i));
        return StandInServer.reply("0", "Success").put("CommList", list);
    }

    private static Object banks(JSONObject r, StandInServer s) throws Exception {
        JSONObject reply = new JSONObject();
        if (s.session(r, "AgentID", "Key") == null)
            return reply.put("Status", "1").put("message", "Session expired, please log in again");
        if (s.state.getJSONObject("senders").optJSONObject(r.optString("SenderId")) == null)
            return reply.put("Status", "2").put("message", "Sender not registered");
        JSONArray banks = s.state.getJSONObject("ccloanBanks").optJSONArray(r.optString("Type"));
        if (banks == null)
            return reply.put("Status", "1").put("message", "Unknown payment type " + r.optString("Type"));
        return reply.put("Status", "0").put("message", "Success").put("BankList", banks);
    }

    /** The gateway page (GET with agentId and amount): it shows the payment and sends the app back unpaid ("01"). */
    private static Object gateway(JSONObject r, StandInServer s) throws Exception {
        JSONObject account = s.account(r.optString("agentId"));
        String amount;
        try {
            amount = new BigDecimal(r.optString("amount")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            amount = null;
        }
        String message = account == null ? "Unknown agent" : amount == null ? "Invalid amount" : "Payment of Rs " + amount + " not completed";
        String back = "/AG/PGSendResponseforApp.jsp?StatusCode=01&message=" + URLEncoder.encode(message, "UTF-8");
        return "<html><head><title>Payment</title><meta http-equiv=\"refresh\" content=\"3;url=" + back + "\"></head><body>"
                + "<h3>Stand-in payment gateway</h3><p>" + message + (account == null ? "" : " for agent " + account.getString("agent-id"))
                + ". This stand-in takes no payments.</p><a href=\"" + back + "\">Back to the app</a></body></html>";
    }
}
