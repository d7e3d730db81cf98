/*
 * Holds the app's server endpoints and a few fixed identifiers as interface constants, which Java
 * makes implicitly public, static and final. Most addresses join DOMAIN to a service path, so they
 * are compile-time constants that the compiler copies into every class that reads them; changing
 * one means recompiling its users, not just this interface. Some groups are full literals on their
 * own hosts and do not follow DOMAIN when it changes. BASE_URL, BASE_URL1 and WALLET_BASE are
 * prefixes ending in a slash, while the rest name whole endpoints.
 */
package com.melnezo.util;

public interface HttpURL {

    /**
     * The trailing slash is what separates the host from the service path in every DOMAIN +
     * "B2CMRA1.9/..." or DOMAIN + "FoodBizAPI/..." address below; without it the host and first
     * path segment would run together.
     */
    String DOMAIN = "https://nimbus.example/";

    /**
     * TESTINGProp, GetCity and Sell_Resedential use their own host instead of DOMAIN, and the last
     * two repeat TESTINGProp's full text rather than appending to it, so editing TESTINGProp
     * leaves them unchanged.
     */
    String TESTINGProp =  "http://192.168.1.105:8080/NimbusService/resources/PROPAPI/";
    String GetCity =  "http://192.168.1.105:8080/NimbusService/resources/PROPAPI/GetCity";
    String Sell_Resedential =  "http://192.168.1.105:8080/NimbusService/resources/PROPAPI/ResidentSell";


    /**
     * url_code followed by code_domain spells the same B2CMRA1.9 segment that most addresses here
     * write out literally; only BankDetails builds it from these fields, so setting code_domain to
     * 2.0 would move BankDetails alone.
     */
    String url_code = "B2CMRA";
    String code_domain = "1.9";

    String DSID = "DSUP33273001";
    /**
     * Banner and promotion image lookups share the SKTH service path with the train search,
     * history, order history and agent details endpoints further down.
     */
    String Banner_Image_Url = DOMAIN + "B2CMRA1.9/resources/SKTH/getBannerImageUrl";
    String PromotionImage_URL = DOMAIN + "B2CMRA1.9/resources/SKTH/getPromotionImageUrl";

    /**
     * Bus seat, source, destination, list, blocking, history, cancellation and penalty endpoints
     * all sit under the BUS path, and the flight ones in between under the flight path.
     */
    String SEAT_CONFIRM_BOOKING_URL = DOMAIN + "B2CMRA1.9/resources/BUS/getBookingRequest";
    String SEAT_MAP_URL = DOMAIN + "B2CMRA1.9/resources/BUS/GetSeatMapRequest";
    String FLIGHT_AVAILABILITY_REQUEST_URL = DOMAIN + "B2CMRA1.9/resources/flight/GetAvailabilityRequest";
    String FLIGHT_DEPARTURE_URL = DOMAIN + "B2CMRA1.9/resources/flight/getDeparture";
    String FLIGHT_ARRIVAL_URL = DOMAIN + "B2CMRA1.9/resources/flight/getArrival";
    String FLIGHT_TAX_REQUEST_URL = DOMAIN + "B2CMRA1.9/resources/flight/getTaxRequest";
    String FLIGHT_BOOK_REQUEST_URL = DOMAIN + "B2CMRA1.9/resources/flight/getGetBookRequest";
    String FLIGHT_CANCELLATION_REQUEST_URL = DOMAIN + "B2CMRA1.9/resources/flight/GetCancellation";
    String BUS_SOURCE_URL = DOMAIN + "B2CMRA1.9/resources/BUS/getSource";
    String BUS_DESTINATION_URL = DOMAIN + "B2CMRA1.9/resources/BUS/getDestination";
    String ALL_SEAT_DETAILS_URL = DOMAIN + "B2CMRA1.9/resources/BUS/getBusList";
    String SEAT_BLOCKING_URL = DOMAIN + "B2CMRA1.9/resources/BUS/getSeatBlockRequest";
    String SEARCH_TRAIN = DOMAIN + "B2CMRA1.9/resources/SKTH/SearchTran";
    String BOOKED_HISTORY_URL = DOMAIN + "B2CMRA1.9/resources/BUS/GetBookedHistoryRequest";
    String CANCELLATION_TICKET_URL = DOMAIN + "B2CMRA1.9/resources/BUS/GetCancellationRequest";
    /**
     * Although named for PNR status, this endpoint sits under the BUS path next to the bus
     * cancellation request.
     */
    String PNR_STATUS_PENALITY_URL = DOMAIN + "B2CMRA1.9/resources/BUS/GetCancellationPenalty";
    String RecentHistory_URL = DOMAIN + "B2CMRA1.9/resources/SKTH/RecentHistory";
    String STATEMENT_TRAIN = DOMAIN + "B2CMRA1.9/resources/SKTH/TranHistory";
    String TranHistoryByDate = DOMAIN + "B2CMRA1.9/resources/SKTH/TranHistoryByDate";
    /**
     * Operator list and bill payment share the SKPOST path, whereas recharge further down uses
     * SKPRE.
     */
    String OPERATOR_CODE_URL = DOMAIN + "B2CMRA1.9/resources/SKPOST/billpayOperator";
    String BILL_PAY = DOMAIN + "B2CMRA1.9/resources/SKPOST/Billpay";

    //profile
    int MY_SOCKET_TIMEOUT_MS = 60000;
    /**
     * Login, registration, profile, state and district, KYC, password, OTP and device token
     * endpoints share the SKLogin path; MY_SOCKET_TIMEOUT_MS just above is a plain 60000
     * millisecond (60 second) value, not an address.
     */
    String LOGIN_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/Login";
    String REGISTER_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/SKRegister";
    String PROFILE_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getProfile";
    String STATE_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getState";
    String DISTRICT_BY_STATE_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getStateDistrict";
    String KYC_UPDATE_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getRequestKyc";
    String KYC_DETAILS_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getKycDetails";
    String PROFILE_UPDATE_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getUpdateProfile";
    String CHANGE_PASSWORD = DOMAIN + "B2CMRA1.9/resources/SKLogin/ChangePass";
    String OTP_MOBILE_REGISTER = DOMAIN + "B2CMRA1.9/resources/SKLogin/OtpValidation";
    String NEW_MOBILE_REGISTER = DOMAIN + "B2CMRA1.9/resources/SKLogin/mobileValidation";
    String FORGET_PASSWORD = DOMAIN + "B2CMRA1.9/resources/SKLogin/ForgetPass";
    String FORGET_RESET_PASSWORD = DOMAIN + "B2CMRA1.9/resources/SKLogin/resetPass";
    String UPDATE_DEVICE_ID = DOMAIN + "B2CMRA1.9/resources/SKLogin/updateDeviceId";
    String GENRATE_TOKEN_FCM = DOMAIN + "B2CMRA1.9/resources/SKLogin/generatetoken";
    //Cars
    String CarCategoryListdisplay = DOMAIN + "FoodBizAPI/resources/FBAPI/GetCarsCategoryByLocation";
    /**
     * Car booking, clean-and-repair, city and area, help desk and restaurant endpoints use the
     * FoodBizAPI path on DOMAIN instead of B2CMRA1.9, so both services move together only when
     * DOMAIN changes.
     */
    String CarSubCatogeryListdisplay = DOMAIN + "FoodBizAPI/resources/FBAPI/GetCarList";
    String CarSubmitDetails = DOMAIN + "FoodBizAPI/resources/FBAPI/GetCarBooked";
    String CarHistory = DOMAIN + "FoodBizAPI/resources/FBAPI/getRecentCarBookingHistory";
    String CarHistorydetailsorderid = DOMAIN + "FoodBizAPI/resources/FBAPI/getBookingIdHistory";

    String GET_ORDER_ADDRESS = DOMAIN + "FoodBizAPI/resources/FBAPI/getOrder_Address";
    String GET_PROMO_CODE = DOMAIN + "FoodBizAPI/resources/FBAPI/getPromocode";
    String CleanRepair_Submit = DOMAIN + "FoodBizAPI/resources/FBAPI/SubmitRequest";
    String CleanRepair_spinnerservice1 = DOMAIN + "FoodBizAPI/resources/FBAPI/GetAllServices";
    String CleanRepair_spinnersubservice2 = DOMAIN + "FoodBizAPI/resources/FBAPI/GetAllSubServices";
    String CleanRepairHistory = DOMAIN + "FoodBizAPI/resources/FBAPI/SubmitRequestHistory";
    String CleanRepairHistorydetailsorderid = DOMAIN + "FoodBizAPI/resources/FBAPI/SubmitRequestSingleHistory";

    /**
     * Built on DOMAIN's FoodBizAPI path and unrelated to the GetCity constant near the top, which
     * points at another host.
     */
    String GET_CITY_URL = DOMAIN + "FoodBizAPI/resources/FBAPI/GetCity";
    String GET_AREA_URL = DOMAIN + "FoodBizAPI/resources/FBAPI/GetAreaByCity";
    /**
     * The two order history endpoints are under SKTH, not FoodBizAPI, even though the restaurant
     * ordering calls around them use FoodBizAPI.
     */
    String ORDER_HISTORY = DOMAIN + "B2CMRA1.9/resources/SKTH/OrderHistory";
    String ORDER_HISTORY_BY_ORDER_ID = DOMAIN + "B2CMRA1.9/resources/SKTH/OrderDetailById";
    String INVITE_FRIENDS_URL = DOMAIN + "B2CMRA1.9/resources/Socal/getReferrelCode";
    String GET_HELP_DESK = DOMAIN + "FoodBizAPI/resources/FBAPI/gethelpDesk";
    String GET_RESTURANTS_CATEGORY_URL = DOMAIN + "FoodBizAPI/resources/FBAPI/GetRestaurantsCategory";
    String GET_RESTURANTS_ITEM_URL = DOMAIN + "FoodBizAPI/resources/FBAPI/GetRestaurantsItems";
    String GET_RESTURANT_BY_AREA = DOMAIN + "FoodBizAPI/resources/FBAPI/GetRestaurantsByArea";
    String GET_RESTURANT_BY_LOCATOION = DOMAIN + "FoodBizAPI/resources/FBAPI/GetRestaurantsByLocation";
    String GET_RESTURANT_BY_NAME_OR_ID = DOMAIN + "FoodBizAPI/resources/FBAPI/GetRestaurantsByIdOrName";
    String ORDER_CONFIRM_URL = DOMAIN + "FoodBizAPI/resources/FBAPI/MakeOrder";
    String ORDER_CANCEL_URL = DOMAIN + "FoodBizAPI/resources/FBAPI/cancledOrderStatusById";

    /**
     * Mobile verification and its OTP step here are FoodBizAPI endpoints, separate from the
     * SKLogin OTP and mobile validation ones above.
     */
    String GET_MOBILE_VERIFICATION = DOMAIN + "FoodBizAPI/resources/FBAPI/getMobileverification";
    String GET_MOBILE_VERIFICATION_OK = DOMAIN + "FoodBizAPI/resources/FBAPI/getOtp";
    /**
     * Unlike OPERATOR_CODE_URL under SKPOST, this operator lookup sits under SKLogin.
     */
    String GET_OPRATOR_URL = DOMAIN + "B2CMRA1.9/resources/SKLogin/getOperator";

    // Money Transfer Finctionality Urls


    String FIND_SENDER = DOMAIN + "B2CMRA1.9/resources/SKDMR/FindSender";
    /**
     * Money transfer sender, beneficiary, bank list, refund and transaction endpoints share the
     * SKDMR path; CollectBankDetails is the one under SKWS.
     */
    String SENDER_RESISTRATION = DOMAIN + "B2CMRA1.9/resources/SKDMR/RegisterSender";
    String SENDER_RESEND_OTP = DOMAIN + "B2CMRA1.9/resources/SKDMR/ReSendOTPRegisterSender";
    String CONFIRMATION_SENDER_RESISTRATION = DOMAIN + "B2CMRA1.9/resources/SKDMR/VerifySender";
    String VERIFY_ADD_BENEFICIARY = DOMAIN + "B2CMRA1.9/resources/SKDMR/AddBeneAfterVerify";
    String GET_BANK_LIST = DOMAIN + "B2CMRA1.9/resources/SKDMR/GetBankList";
    String ADD_BENEFICIARY_IFSC_CODE = DOMAIN + "B2CMRA1.9/resources/SKDMR/AccountVerifyByBankAccountIFSC";
    String CollectBankDetails = DOMAIN + "B2CMRA1.9/resources/SKWS/CollectBankDetails";

    String REFUND_TRANSACTION = DOMAIN + "B2CMRA1.9/resources/SKDMR/RefundTransaction";
    String CONFIRM_REFUND_TRANSACTION = DOMAIN + "B2CMRA1.9/resources/SKDMR/RefundDMRConfirm";
    String Claim_Refund_URL = DOMAIN + "B2CMRA1.9/resources/SKDMR/ClaimRefund";

    String REFUND_TRANS_STATUS = DOMAIN + "B2CMRA1.9/resources/SKDMR/TransStatus";
    String CCDFindSender = DOMAIN + "B2CMRA1.9/resources/SKDMR/CCDFindSender";
    String DELETE_BENE_URL = DOMAIN + "B2CMRA1.9/resources/SKDMR/DeleteBene";

    /**
     * BASE_URL stops at resources/ so a service path can be joined on: BASE_URL + WALLET_BASE +
     * "WalletBalance" gives exactly the text of WALLET_BALANCE. BASE_URL1 just below likewise
     * stops at the FBAPI/ level of the FoodBizAPI addresses.
     */
    String BASE_URL = DOMAIN + "B2CMRA1.9/resources/";
    //foodbaizapi
    String BASE_URL1 = DOMAIN + "FoodBizAPI/resources/FBAPI/";


    /**
     * Partner and seller sites are full literals on their own hosts, so changing DOMAIN does not
     * move them.
     */
    String SMART_KINDA_PARTNER = "https://partner.nimbus.example/NimbusSeller/";
    String SMART_KINDA_SELLER = "https://seller.nimbus.example/NimbusSeller/";

    /**
     * Ends in a slash, so whatever is appended becomes the next path segment under the plan path.
     */
    String PLAN_VIEW = DOMAIN + "api/resources/ezypay/plan/";

    String SENDER_HISTORY = DOMAIN + "B2CMRA1.9/resources/SKDMR/SenderHistory";
    String LoanFindSender = DOMAIN + "B2CMRA1.9/resources/SKDMR/LoanFindSender";
    String TICKET_URL = DOMAIN + "B2CMRA1.9/resources/SKWS/SubmitTicket";
    String TICKET_DETAILS = DOMAIN + "B2CMRA1.9/resources/SKWS/TicketDetails";
    String IMPS_NEFT_TRANSACTION = DOMAIN + "B2CMRA1.9/resources/SKDMR/InitiateTransaction";
    String GetLoanCCDBankList = DOMAIN + "B2CMRA1.9/resources/SKDMR/GetLoanCCDBankList";
    String WALLET_BALANCE = DOMAIN + "B2CMRA1.9/resources/SKWS/WalletBalance";
    /**
     * Only the path fragment with no host or resources prefix; it forms a working address only
     * after BASE_URL, not directly after DOMAIN.
     */
    String WALLET_BASE = "SKWS/";// Wallet API Base

    /**
     * Wallet balance request, request detail and transfer use the same SKWS path as
     * WALLET_BALANCE.
     */
    String WALLET_BELL_REQ = DOMAIN + "B2CMRA1.9/resources/SKWS/WalletBalRequest";
    String WALLET_BELL_REQ_DETAIL = DOMAIN + "B2CMRA1.9/resources/SKWS/WalletBalReqDetails";
    String WALLET_TRANSFER = DOMAIN + "B2CMRA1.9/resources/SKWS/WalletTransfer";
    String RECHARGE_URL = DOMAIN + "B2CMRA1.9/resources/SKPRE/Recharge";
    /**
     * Both payment gateway pages end with a question mark, so text appended to them starts the
     * query string directly; they live on the partner host, not DOMAIN.
     */
    String ADD_MONEY_WALLET_REQUEST = "https://partner.nimbus.example/AG/PGRequest.jsp?";
    String ADD_MONEY_WALLET_RESPONSE = "https://partner.nimbus.example/AG/PGSendResponseforApp.jsp?";

    String MY_COMMISSION = DOMAIN + "B2CMRA1.9/resources/SKWS/MyCommission";
    String TURN_OVER = DOMAIN + "B2CMRA1.9/resources/SKWS/TurnOver";

    /**
     * Terms come from the FoodBizAPI service, while About.jsp sits directly under DOMAIN with no
     * resources path.
     */
    String termscondition = DOMAIN + "FoodBizAPI/resources/FBAPI/TermesCondition";
    String ABOUT_US = DOMAIN + "Nimbus/About.jsp";

    String AgentBusinessDetails_URL = DOMAIN + "B2CMRA1.9/resources/SKTH/getAgentBusinessDetails";
    String CLIENT = "Nimbus";

    /**
     * Assembled from code_domain instead of one literal, yet still a compile-time constant, so it
     * is inlined into callers like the rest.
     */
    String BankDetails = DOMAIN + "B2CMRA" + code_domain + "/resources/" + "SKDMR/BankDetails";


}
