/*
 * Collects shared key strings and three small enums. Each string field holds a fixed key name, and
 * several values differ from their field names, such as EMPLOYEE_ID holding "employeeUserId" and
 * SELECTED_FLEXEs_COST holding "totalFlexCost". The enums list product sides and user kinds.
 */
package com.lorvonor.mtekengineering.common;

public final class Constants {
    /**
     * These fields are static but not final, so code elsewhere can reassign them at run time.
     */
    public static String isLoggedIn = "isLoggedIn";
    public static String LOGIN_TYPE = "loginType";
    public static String NOTI_VIBRATE = "notiVibrate";
    public static String NOTI_LIGHT = "notiLight";
    public static String NOTI_SOUND = "notiSound";
    public static String USERNAME = "userName";
    public static String USER_TYPE = "userType";
    public static String CUSTOMER_MOBILE = "customerMobile";
    public static String CUSTOMER_NAME = "customerName";
    public static String CUSTOMER_ADDRESS = "customerAddress";
    public static String CUSTOMER_ID = "customerId";
    public static String RETAILER_NAME = "retailerName";
    public static String RETAILER_MOBILE = "retailerMobile";
    public static String RETAILER_ADDRESS = "retailerAddress";
    public static String RETAILER_OBJECT = "retailerObject";
    public static String RETAILER_ID = "retailerId";
    public static String RETAILER_LATITUDE = "retailerLatitude";
    public static String RETAILER_LONGITUDE = "retailerLongitude";
    public static String RETAILER_AGENCY_NAME = "retailerAgencyName";
    public static String FLEX_OBJECT = "flexObject";
    public static String SELECTED_FLEXES = "selectedFlexes";
    /**
     * The field name and the stored key differ; the value used is "totalFlexCost".
     */
    public static String SELECTED_FLEXEs_COST = "totalFlexCost";
    public static String EMPLOYEE_NAME = "employeeName";
    public static String EMPLOYEE_MOBILE = "employeeMobile";
    /**
     * The key value is "employeeUserId", not "employeeId".
     */
    public static String EMPLOYEE_ID = "employeeUserId";
    public static String PRODUCT_NAME = "productName";
    public static String PRODUCT_ID = "productId";
    public static String CAR_NAME = "carName";
    public static String CAR_ID = "carId";
    public static String DISTRIBUTOR_ID = "distributorId";
    public static String DISTRIBUTOR_NAME = "distributorName";
    public static String DISTRIBUTOR_MOBILE = "distributorMobile";
    public static String DISTRIBUTOR_CITY = "distributorCity";
    public static String DISTRIBUTOR_OBJECT = "distributorObject";
    public static String DISTRIBUTOR_AGENCY_NAME = "distributorAgencyName";
    public static String REG_ID = "regId";
    public static String PRODUCT_DESCRIPTION = "productDescription";
    public static String PRODUCT_CODE = "productCode";
    public static String SELLER_ID = "sellerId";
    public static String SELLER_NAME = "sellerName";
    public static String REQUESTER_ID = "requesterId";
    public static String REQUESTER_NAME = "requesterName";
    public static String REQUESTER_MOBILE = "requesterMobile";
    public static String PRODUCT_PIC = "productPic";
    public static String RETAILER_CITY = "retailerCity";
    public static String NOTI_MSG = "notiMsg";


    /**
     * PRODUCT_TYPES and PRODUCT_TYPES_1 declare the same four names in the same order, so
     * constants with equal names have equal ordinal() values, FRONT 0 through SIDE 3.
     */
    public enum PRODUCT_TYPES{
        FRONT, ROOF, REAR, SIDE
    }
    public enum PRODUCT_TYPES_1{
        FRONT, ROOF, REAR, SIDE
    }
    /**
     * Declaration order sets ordinal(): CUSTOMER 0, RETAILER 1, DISTRIBUTOR 2, EMPLOYEE 3.
     */
    public enum UserType{
        CUSTOMER, RETAILER, DISTRIBUTOR, EMPLOYEE
    }
}
