/*
 * Carries one refund transaction as plain strings. ClaimRefundActivity fills it field by field
 * from a Statement entry, and its list adapter reads it back, as do the extras sent to
 * LiveStaus_ClaimRefund. Setters only assign, so no value is checked or converted.
 */
package com.melnezo.claimRefund;

public class ClaimRefundModel {

    /**
     * Each field is named after the JSON key it is read from. Amount stays text and is displayed
     * without numeric parsing, and Dot and Tot are shown together in the date-time line.
     */
    String SenderId, TranNo, Dot, Tot, Amount, Status, BankrefId, BeneName, BeneBankName, BeneBankIfsc, TransactionType, BeneAccount;

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getTranNo() {
        return TranNo;
    }

    public void setTranNo(String tranNo) {
        TranNo = tranNo;
    }

    public String getDot() {
        return Dot;
    }

    public void setDot(String dot) {
        Dot = dot;
    }

    public String getTot() {
        return Tot;
    }

    public void setTot(String tot) {
        Tot = tot;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getBankrefId() {
        return BankrefId;
    }

    public void setBankrefId(String bankrefId) {
        BankrefId = bankrefId;
    }

    public String getBeneName() {
        return BeneName;
    }

    public void setBeneName(String beneName) {
        BeneName = beneName;
    }

    public String getBeneBankName() {
        return BeneBankName;
    }

    public void setBeneBankName(String beneBankName) {
        BeneBankName = beneBankName;
    }

    public String getBeneBankIfsc() {
        return BeneBankIfsc;
    }

    public void setBeneBankIfsc(String beneBankIfsc) {
        BeneBankIfsc = beneBankIfsc;
    }

    public String getBeneAccount() {
        return BeneAccount;
    }

    public void setBeneAccount(String beneAccount) {
        BeneAccount = beneAccount;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }
}
