/*
 * Holds one recent prepaid entry, every field a plain string. Id_No, mobile_operator,
 * mobile_number, tran_status, net_amout and dot have getters. The other fields have setters only,
 * so they can be stored but not read through this class.
 */
package com.melnezo.utility.PrepaidRecentView;

public class RecentViewItem {
    /**
     * Each field starts null and keeps the value exactly as given, with no parsing or validation,
     * even for the amount fields.
     */
    private String Id_No, tran_id, mobile_operator, mobile_number, service, Action_on_bal_amt, tran_status,
            net_amout, DeductedAmt, dot, tot, Agent_balAmt_b_Ded, Agent_F_balAmt;

    public String getId_No() {
        return Id_No;
    }

    public void setId_No(String id_No) {
        Id_No = id_No;
    }

    public void setTran_id(String tran_id) {
        this.tran_id = tran_id;
    }

    public String getMobile_operator() {
        return mobile_operator;
    }

    public void setMobile_operator(String mobile_operator) {
        this.mobile_operator = mobile_operator;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setAction_on_bal_amt(String action_on_bal_amt) {
        Action_on_bal_amt = action_on_bal_amt;
    }

    public String getTran_status() {
        return tran_status;
    }

    public void setTran_status(String tran_status) {
        this.tran_status = tran_status;
    }

    public String getNet_amout() {
        return net_amout;
    }

    public void setNet_amout(String net_amout) {
        this.net_amout = net_amout;
    }

    public void setDeductedAmt(String deductedAmt) {
        DeductedAmt = deductedAmt;
    }

    public String getDot() {
        return dot;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    public void setTot(String tot) {
        this.tot = tot;
    }

    public void setAgent_balAmt_b_Ded(String agent_balAmt_b_Ded) {
        Agent_balAmt_b_Ded = agent_balAmt_b_Ded;
    }

    public void setAgent_F_balAmt(String agent_F_balAmt) {
        Agent_F_balAmt = agent_F_balAmt;
    }
}
