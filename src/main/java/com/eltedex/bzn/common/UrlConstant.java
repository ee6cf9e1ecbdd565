/*
 * Picks one set of service, CRM, file-storage and upload endpoints for the running build flavor
 * and exposes them as public static strings. A static initializer switches on BuildConfig.FLAVOR
 * once, when the class is first used, and assigns the fields for one of four known flavors. Any
 * other flavor throws, so the class cannot load. The fields are not final, so any code can
 * overwrite them later.
 */
package com.eltedex.bzn.common;

import com.eltedex.bzn.BuildConfig;

public class UrlConstant {

    /**
     * In every flavor, webserviceURL and webserviceCrossURL are the api_business and api_cross
     * paths on the same host.
     */
    public static String webserviceURL;
    public static String webserviceCrossURL;
    public static String vanityUrl ;
    /**
     * imageUrl through imageWebUrl are folder prefixes ending in '/', so appending a stored file
     * name to one gives a complete file address.
     */
    public static String imageUrl ;
    public static String imagemenuUrl ;
    public static String imageBannerUrl ;
    public static String imageGalleryUrl ;
    public static String requestImageUrl ;
    public static String imageLogoUrl ;
    public static String imageWebUrl ;
    /**
     * These upload fields name server scripts ending in .php, not folders.
     */
    public static String announcementImageUploadUrl ;
    public static String webpageImageUploadUrl ;
    public static String webserviceRequestImageURL ;
    public static String whitelistImageUploadUrl ;
    /**
     * invoiceUrl and billUrl end in "?id=", so they form a usable page address only once an id is
     * appended.
     */
    public static String invoiceUrl ;
    public static String billUrl ;
    /**
     * Ends in "route=rest/", leaving the specific REST route to be appended.
     */
    public static String openCartUrl ;
    /**
     * bookingSms, sendRemarks and orderSms point at the same SMS booking script and differ only in
     * the method query parameter.
     */
    public static String bookingSms ;
    public static String sendRemarks ;
    public static String orderSms ;
    public static String apkUrl ;
    /**
     * Assigned only in the two staging flavors. In both production flavors it keeps its default of
     * null, so code reading it under a production build gets null.
     */
    public static String freechargeUrl ;

    // Endpoints depend on the build flavor
    static {
        // A Java switch on a String compares with equals, so the flavor name must match the case
        // labels exactly, including letter case.
        switch (BuildConfig.FLAVOR) {
            // Service, CRM and upload addresses point at staging hosts, while all image folders
            // read from the test storage bucket.
            case "eltedexStaging":
                webserviceURL = "https://stage-app.vendor-a.example/api_business";
                webserviceCrossURL = "https://stage-app.vendor-a.example/api_cross";
                vanityUrl = "https://stage-crm.vendor-a.example/businesses/";
                imageUrl = "https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/whitelist_files/";
                imageBannerUrl ="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/banner/";
                imageGalleryUrl ="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/gallery/";
                imagemenuUrl ="https://s3-ap-SOUTHEAST-1.amazonaws.com/samplefilestest/public/menu/";
                requestImageUrl="http://samplefilestest.example/public/request_files/";
                imageLogoUrl="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/logo/";
                imageWebUrl="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/coupons/";
                announcementImageUploadUrl= "https://vendor-a.example/upload_announcement_image.php";
                whitelistImageUploadUrl ="https://stage-app.vendor-a.example/upload_whitelist_image.php";
                webpageImageUploadUrl = "https://stage-app.vendor-a.example/upload_webpage_images.php";
                invoiceUrl="https://stage-crm.vendor-a.example/invoice?id=";
                billUrl="https://stage-crm.vendor-a.example/customer_bill?id=";
                openCartUrl="https://stage-crm.vendor-a.example/opencart/index.php?route=rest/";
                webserviceRequestImageURL="https://stage-app.vendor-a.example/upload_request_images.php";
                bookingSms = "https://stage-crm.vendor-a.example/sms_booking_api?method=smsBooking";
                sendRemarks = "https://stage-crm.vendor-a.example/sms_booking_api?method=sendRemarks";
                orderSms = "https://stage-crm.vendor-a.example/sms_booking_api?method=smsBookingFood";
                freechargeUrl = "https://stg-posservice.snapdeal.com/v0/pos/walletpay";
                apkUrl="https://vendor-a.example/user_files/VendorBusiness.apk";


                break;

            // Sets the same fields as eltedexStaging except freechargeUrl. Image folders come from
            // the live bucket, and the invoice, bill, cart and SMS addresses use the site host
            // rather than a separate CRM host.
            case "eltedexProd":
                webserviceURL = "https://app.vendor-a.example/api_business";
                webserviceCrossURL = "https://app.vendor-a.example/api_cross";
                vanityUrl = "https://vendor-a.example/businesses/";
                imageUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/whitelist_files/";
                imagemenuUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/menu/";
                imageBannerUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/banner/";
                imageGalleryUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/gallery/";
                requestImageUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/request_files/";
                imageLogoUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/logo/";
                imageWebUrl = "https://s3-ap-southeast-1.amazonaws.com/s3fileslive/public/coupons/";
                announcementImageUploadUrl = "https://app.vendor-a.example/upload_announcement_image.php";
                webpageImageUploadUrl = "https://app.vendor-a.example/upload_webpage_images.php";
                webserviceRequestImageURL = "https://app.vendor-a.example/upload_request_image.php";
                whitelistImageUploadUrl = "https://app.vendor-a.example/upload_whitelist_image.php";
                invoiceUrl = "https://vendor-a.example/invoice?id=";
                billUrl="https://vendor-a.example/customer_bill?id=";
                openCartUrl="https://vendor-a.example/opencart/index.php?route=rest/";
                bookingSms = "https://vendor-a.example/sms_booking_api?method=smsBooking";
                sendRemarks = "https://vendor-a.example/sms_booking_api?method=sendRemarks";
                orderSms = "https://vendor-a.example/sms_booking_api?method=smsBookingFood";
                apkUrl="https://vendor-a.example/user_files/VendorBusiness.apk";

                break;
            // Shares the image buckets, the announcement upload endpoint and apkUrl with
            // eltedexStaging; only the service and CRM hosts differ.
            case "retailerStaging":
                webserviceURL = "https://app-staging.retailer-b.example/api_business";
                webserviceCrossURL = "https://app-staging.retailer-b.example/api_cross";
                vanityUrl = "https://crm-staging.retailer-b.example/businesses/";
                imageUrl = "https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/whitelist_files/";
                imageBannerUrl ="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/banner/";
                imageGalleryUrl ="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/gallery/";
                imagemenuUrl ="https://s3-ap-SOUTHEAST-1.amazonaws.com/samplefilestest/public/menu/";
                requestImageUrl="http://samplefilestest.example/public/request_files/";
                imageLogoUrl="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/logo/";
                imageWebUrl="https://s3-ap-southeast-1.amazonaws.com/samplefilestest/public/coupons/";
                announcementImageUploadUrl= "https://vendor-a.example/upload_announcement_image.php";
                whitelistImageUploadUrl ="https://app-staging.retailer-b.example/upload_whitelist_image.php";
                webpageImageUploadUrl = "https://app-staging.retailer-b.example/upload_webpage_images.php";
                invoiceUrl="https://crm-staging.retailer-b.example/invoice?id=";
                billUrl="https://crm-staging.retailer-b.example/customer_bill?id=";
                openCartUrl="https://crm-staging.retailer-b.example/opencart/index.php?route=rest/";
                webserviceRequestImageURL="https://app-staging.retailer-b.example/upload_request_images.php";
                bookingSms = "https://crm-staging.retailer-b.example/sms_booking_api?method=smsBooking";
                sendRemarks = "https://crm-staging.retailer-b.example/sms_booking_api?method=sendRemarks";
                orderSms = "https://crm-staging.retailer-b.example/sms_booking_api?method=smsBookingFood";
                freechargeUrl = "https://stg-posservice.snapdeal.com/v0/pos/walletpay";
                apkUrl="https://vendor-a.example/user_files/VendorBusiness.apk";
                break;

            // Unlike the other three flavors, image folders are served from this flavor's own file
            // host instead of the shared storage bucket, and apkUrl points at the flavor's CRM
            // host.
            case "retailerProd":
                webserviceURL = "https://app.retailer-b.example/api_business";
                webserviceCrossURL = "https://app.retailer-b.example/api_cross";
                vanityUrl = "https://crm.retailer-b.example/businesses/";
                imageUrl = "https://retailer-b-files.example/s3fileslive/public/whitelist_files/";
                imagemenuUrl = "https://retailer-b-files.example/s3fileslive/public/menu/";
                imageBannerUrl = "https://retailer-b-files.example/s3fileslive/public/banner/";
                imageGalleryUrl = "https://retailer-b-files.example/s3fileslive/public/gallery/";
                requestImageUrl = "https://retailer-b-files.example/s3fileslive/public/request_files/";
                imageLogoUrl = "https://retailer-b-files.example/s3fileslive/public/logo/";
                imageWebUrl = "https://retailer-b-files.example/s3fileslive/public/coupons/";
                announcementImageUploadUrl = "https://app.retailer-b.example/upload_announcement_image.php";
                webpageImageUploadUrl = "https://app.retailer-b.example/upload_webpage_images.php";
                webserviceRequestImageURL = "https://app.retailer-b.example/upload_request_image.php";
                whitelistImageUploadUrl = "https://app.retailer-b.example/upload_whitelist_image.php";
                invoiceUrl = "https://crm.retailer-b.example/invoice?id=";
                billUrl="https://crm.retailer-b.example/customer_bill?id=";
                openCartUrl="https://crm.retailer-b.example/opencart/index.php?route=rest/";
                bookingSms="https://crm.retailer-b.example/sms_booking_api?method=smsBooking";
                sendRemarks = "https://crm.retailer-b.example/sms_booking_api?method=sendRemarks";
                orderSms = "https://crm.retailer-b.example/sms_booking_api?method=smsBookingFood";
                apkUrl="https://crm.retailer-b.example/user_files/VendorBusiness.apk";
                break;

            // A throw from a static initializer surfaces as ExceptionInInitializerError on the
            // first access to UrlConstant, and every later access fails with NoClassDefFoundError.
            default:
                throw new IllegalStateException("Unexpected value: " + BuildConfig.FLAVOR);
        }
    }
}
