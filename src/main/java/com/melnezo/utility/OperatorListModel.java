/*
 * Holds one operator name, readable through its getter; nothing in this class sets it.
 */
package com.melnezo.utility;

public class OperatorListModel {
    private String operatorName;

    public String getOperatorName() {
        return operatorName;
    }
}
