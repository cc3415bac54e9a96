/*
 * Holds fixed strings as interface constants: a preferences name, server paths grouped by area
 * such as user, retailers, distributors, orders and products, image folders, and a few full URLs.
 * Most entries are relative paths with no host, while WEB_SERVICE_URL, MTEK_IP, SERVER_IP and
 * VERIFY_OTP carry a scheme and host.
 */
package com.lorvonor.mtekengineering.common;

/**
 * Fields in an interface are implicitly public static final, so each one is a compile-time
 * constant.
 */
public interface Config {
 String MTEK_PREF = "MTEK_PREF";
 String LOGIN_USER = "user/userLogin";
 String REGISTER_USER = "user/registerUser";
 String FORGET_PASSWORD = "user/forgetPassword";
 String SEND_CONTACT_US_FORM = "user/saveContactUs";
 String GET_CONTACT_US_LIST = "user/getContactUs";
 String CHANGE_PASSWORD = "user/changePassword";
 String GET_NOTIFICATIONS = "user/getNotificationList";
 String ENABLE_DISABLE_USER = "user/enableDisableUser";

 String REGISTER_RETAILER = "retailers/saveRetailer";
 String GET_RETAILERS = "retailers/getRetailerList";
 String GET_NEARBY_RETAILERS = "retailers/getNearByRetailers";
 String GET_RETAILER_DETAILS = "retailers/getRetailerDetails";

 String REGISTER_DISTRIBUTOR = "distributors/saveDistributor";
 String GET_DISTRIBUTOR_DETAILS = "distributors/getDistributorDetails";
 String GET_DISTRIBUTOR_LIST = "distributors/getDistributorList";

 String UPDATE_REGID = "user/updateRegId";

 String GET_CUSTOMER_DETAILS = "customers/getCustomerDetails";
 String GET_EMPLOYEE_DETAILS = "employees/getEmployeeDetails";

 String GET_CAR_LIST = "cars/getCarList";

 String SEND_ORDER_REQUEST = "orders/sendOrderRequest";
 String GET_ORDER_LIST = "orders/getListOfOrder";

 String GET_PRODUCT_LIST = "products/getListOfProduct";
 String GET_PRODUCT_ENQUIRY_LIST = "products/getListOfProductEnquiry";
 String SEN_PRODUCT_ENQUIRY = "products/saveProductEnquiry";
 String SEN_PRODUCT_REQUEST = "products/sendProductRequest";

 String ADD_NEWS = "user/saveNews";
 String GET_NEWS = "user/getNews";

 /**
  * These image folder entries are relative paths ending in a slash, ready to have a file name
  * added.
  */
 String WEB_PRODUCT_IMAGE_URL = "MTEK_products/";
 String EMPLOYEE_PROFILE_URL = "MTEK_products/EmployeePics/";
 String GET_CUSTOMER_IMAGE = "MTEK_products/CustomerPics/";
 String GET_CUSTOMER_THUMBS = "MTEK_products/CustomerThumbs/";

 String WEB_CAR_IMAGE_URL = "car_images/";
 String WEB_SERVICE_URL = "http://backend.example/";
 String MTEK_IP = "http://portal.example/admin/geturl";
 String SERVER_IP = "http://portal-files.example/uploads/";
 /**
  * Unlike most entries, this one is a complete URL, not a path relative to a base.
  */
 String VERIFY_OTP = "http://backend.example/flexOwner/verifyFlexOwner";
 /**
  * The path ends in a fixed "/1" segment, so no id needs to be added to it.
  */
 String VERSION_UPDATE = "user/getAppVersion/1";
}
