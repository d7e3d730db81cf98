/*
 * Holds one saved card or loan beneficiary: recipient id and type, beneficiary name, account,
 * IFSC, bank name, beneficiary mobile, IMPS, NEFT, channel and BankLOgo, all as strings. Only the
 * bank name and BankLOgo have getters; the other fields can be set but not read through this
 * class.
 */
package com.melnezo.utility.CreditLoan;

public class FindCCLoanSenderModel {
    /**
     * Values are stored as given, with no checks. The grid adapter reads BankLOgo as the source of
     * the logo image.
     */
    private String RecipientId, RecipientIdType, BeneName, Account, Ifsc, BankName, BeneMobile, IMPS, NEFT, Channel, BankLOgo;

    public void setRecipientId(String recipientId) {
        RecipientId = recipientId;
    }

    public void setRecipientIdType(String recipientIdType) {
        RecipientIdType = recipientIdType;
    }

    public void setBeneName(String beneName) {
        BeneName = beneName;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setIfsc(String ifsc) {
        Ifsc = ifsc;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public void setBeneMobile(String beneMobile) {
        BeneMobile = beneMobile;
    }

    public void setIMPS(String IMPS) {
        this.IMPS = IMPS;
    }

    public void setNEFT(String NEFT) {
        this.NEFT = NEFT;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getBankLOgo() {
        return BankLOgo;
    }

    public void setBankLOgo(String bankLOgo) {
        BankLOgo = bankLOgo;
    }
}
