/*
 * One entry of the bank list reply. Gson fills the private fields from the BankName and BankCode
 * keys, and the class offers getters only.
 */
package com.melnezo.utility.CreditLoan;

import com.google.gson.annotations.SerializedName;

public class GetCCLoanBankModel {
    @SerializedName("BankName")
    private String bankName;
    @SerializedName("BankCode")
    private String bankCode;

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
