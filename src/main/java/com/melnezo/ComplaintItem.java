/*
 * Holds one complaint ticket's fields as text. The constructor sets them once, and
 * ComplaintAdapter reads them directly through package access.
 */
package com.melnezo;

public class ComplaintItem {

    String ticketid,opendate,closedate,status,solitionmessage,transactionid;
    public ComplaintItem(String ticketid, String opendate, String closedate,String status,String solitionmessage,String transactionid)
    {
        this.ticketid=ticketid;
        this.opendate=opendate;
        this.closedate=closedate;
        this.status=status;
        this.solitionmessage=solitionmessage;
        this.transactionid=transactionid;
    }
}
