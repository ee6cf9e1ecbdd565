/*
 * Gathers the app's fixed strings, label arrays, drawable-id arrays and request names in one enum
 * instance, together with a few fields that other code writes at runtime and a shared thread pool.
 * Every member except SelectVisit belongs to INSTANCE, so callers read them as
 * ApplicationConstant.INSTANCE.name. The instance fields are filled in declaration order when the
 * enum is first used, and the URL fields copy their values from UrlConstant at that moment.
 * Several arrays come in matched pairs or families whose order and length must stay aligned. Some
 * text fragments are built to be joined end to end around a clickable link.
 */
package com.eltedex.bzn.common;

import com.eltedex.bzn.R;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum ApplicationConstant {
	/**
	 * The sole constant. The JVM builds it once, when the enum class is initialized, so every
	 * non-final field below acts as process-wide state shared by all callers.
	 */
	INSTANCE;

	/**
	 * Abbreviations start from Sunday, so index 0 is "Sun" and index 6 is "Sat". WEEK further down
	 * starts from Monday, so the same index names different days in the two arrays.
	 */
	public final String[] WEEKSHORT = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri",
			"Sat" };
	/**
	 * Fallback store timings as JSON text. The "days" array lists Monday through Sunday, each open
	 * from 10:00 am to 09:00 pm in hh:mm am/pm form, and a "placeHolder" key sits beside "days" at
	 * the top level. The days list inside loginResponse uses the same object shape but starts from
	 * Sunday.
	 */
	public final String DEFAULTDAYS = "{"
			+ "\"days\" : ["
			+ "{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},"
			+ "{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},"
			+ "{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},"
			+ "{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},"
			+ "{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},"
			+ " {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},"
			+ " {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}"
			+ "], \"placeHolder\" : \"yeah\"}";

	/**
	 * Copied from UrlConstant once, while INSTANCE is being built; the final ones cannot change
	 * after that.
	 */
	public final String vanityUrl = UrlConstant.vanityUrl;
	public final String webserviceURL = UrlConstant.webserviceURL;

	public final String webserviceCrossURL = UrlConstant.webserviceCrossURL;

	/**
	 * These image and document URLs are not final, so any caller may repoint them at runtime. The
	 * field holds its own reference, so a reassignment here leaves UrlConstant's value as it was,
	 * and every later reader of INSTANCE sees the new value.
	 */
	public String imageUrl = UrlConstant.imageUrl;
	public String imageBannerUrl = UrlConstant.imageBannerUrl;
	public String imageGalleryUrl = UrlConstant.imageGalleryUrl;
	public String imagemenuUrl = UrlConstant.imagemenuUrl;
	public String requestImageUrl = UrlConstant.requestImageUrl;
	public String imageLogoUrl = UrlConstant.imageLogoUrl;
	public String imageWebUrl = UrlConstant.imageWebUrl;
	public String announcementImageUploadUrl = UrlConstant.announcementImageUploadUrl;
	public String whitelistImageUploadUrl = UrlConstant.whitelistImageUploadUrl;
	public String webpageImageUploadUrl = UrlConstant.webpageImageUploadUrl;
	public String invoiceUrl = UrlConstant.invoiceUrl;
	public String billUrl = UrlConstant.billUrl;
	public final String openCartUrl = UrlConstant.openCartUrl;
	/**
	 * Begins with an ampersand, so it belongs after a URL that already carries a query parameter.
	 * The store number goes directly after the equals sign.
	 */
	public final String storeId = "&store_id=";

	public final String webserviceRequestImageURL = UrlConstant.webserviceRequestImageURL;
	public final String bookingSms = UrlConstant.bookingSms;
	public final String sendRemarks = UrlConstant.sendRemarks;
	public final String orderSms = UrlConstant.orderSms;
	public final String freechargeUrl = UrlConstant.freechargeUrl;
	public final String apkUrl = UrlConstant.apkUrl;
	/**
	 * This path is the tail of periscopeUrl, which is a host followed by exactly this text. Both
	 * end in "data=", so the encoded payload is appended straight after.
	 */
	public final String patToHex = "/api/embedded_dashboard?data=";
	public final String preiscopeAPIKey = "YOUR_PERISCOPE_API_KEY";
	public final String periscopeUrl = "https://www.periscopedata.com/api/embedded_dashboard?data=";
	public final String trainingConfirm = "Are you sure you want to finish training without completely understanding Q.2 and Q3?";

	/**
	 * Assigned at runtime. listWidth starts at 0, and menuList and thumbsId start null, so they
	 * must not be indexed before some caller fills them.
	 */
	public int listWidth;
	public String[] menuList;
	public Integer[] thumbsId;

	/**
	 * A complete login reply held as JSON text. It carries status, business and role ids, flex
	 * field options, counters, tax entries, birthday and anniversary options, customer sources,
	 * store days, a timeSlot of 30 and language entries. Its taxInfo type "Exclusive" is one of
	 * the TAXTYPE values. Its days run Sunday to Saturday, 09:00 am to 08:00 pm, unlike
	 * DEFAULTDAYS.
	 */
	public final String loginResponse = "{\"status\":\"success\",\"message\":\"Login Successful\",\"executive_id\":\"0\",\"business_id\":\"939255\",\"executive_role\":\"501\",\"latitude\":\"28.6207371\",\"longitude\":\"77.3884101\",\"flex_fields\":[{\"flex_name\":\"child\",\"flex_pos\":\"1\",\"flex_values\":[{\"option\":\"Cloths\"}]},{\"flex_name\":\"Clothing\",\"flex_pos\":\"2\",\"flex_values\":[{\"option\":\"option12\"},{\"option\":\"option2\"}]},{\"flex_name\":\"Men\",\"flex_pos\":\"3\",\"flex_values\":[{\"option\":\"Cloths\"},{\"option\":\"Shoes\"}]},{\"flex_name\":\"Women\",\"flex_pos\":\"4\",\"flex_values\":[{\"option\":\"Cloths\"},{\"option\":\"Shoes\"}]}],\"business_name\":\"Sample Traders and CoSample Traders and CoSample Traders an\",\"can_create_announcement\":\"Y\",\"reigstrations\":\"0\",\"whitelisted\":\"7\",\"totalCustomers\":\"17\",\"birthdays\":\"0\",\"anniversary\":\"0\",\"noOfTodayRequests\":\"0\",\"noOfRequests\":\"0\",\"pendingCheckIns\":\"1\",\"fbLink\":\"\",\"totalPayments\":4,\"isAgreed\":\"Yes\",\"ePageLink\":\"\",\"users\":[{\"id\":940800,\"name\":\"alex carter\"},{\"id\":939259,\"name\":\"jamie rowe\"}],\"totalCampaigns\":\"7\",\"lastCampaing\":{\"announcement_id\":\"690\",\"announcement_name\":\"Automatic discount\",\"announcement_description\":\"Hello\",\"total_sent\":\"1\",\"sent_date\":\"2016-03-15 02:26:00\",\"valid_till\":\"2016-03-16 23:59:59\",\"gender\":\"\",\"customerSource\":\"\",\"customerType\":\"ALL\",\"flex_value1\":\"\",\"flex_value2\":\"\",\"flex_value3\":\"\",\"flex_value4\":\"\",\"repeatEvent\":\"\",\"repeatDate\":\"2016-03-15 00:00:00\",\"repeatDay\":\"\",\"isActive\":\"Y\"},\"reachable\":\"16\",\"showPOS\":\"Y\",\"IvrCode\":\"323324\",\"taxInfo\":[{\"id\":\"73\",\"tax\":\"lkjlj\",\"type\":\"Exclusive\",\"percentage\":\"2\"}],\"birthdaysOption\":[{\"birthdayOf\":\"Partner\"},{\"birthdayOf\":\"Friend\"},{\"birthdayOf\":\"Family\"},{\"birthdayOf\":\"Child\"}],\"popShown\":\"yes\",\"anniversarysOption\":[{\"anniversaryOf\":\"Partner\"},{\"anniversaryOf\":\"Friend\"},{\"anniversaryOf\":\"Family\"},{\"anniversaryOf\":\"Child\"}],\"sources\":[{\"type\":\"APP\",\"vaue\":\"Application\"},{\"type\":\"MARKET\",\"vaue\":\"Marketing\"},{\"type\":\"STORE\",\"vaue\":\"Store\"}],\"storeId\":\"119\",\"days\":[{\"day\":\"Sun\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"},{\"day\":\"Mon\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"},{\"day\":\"Sat\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"08:00 pm\"}],\"timeSlot\":30,\"businessCategory\":\"Beauty\",\"languages\":[{\"languageName\":\"English\",\"languageId\":\"6\",\"languageCode\":\"EN\"}, {\"languageName\" : \"Hindi\",\"languageId\" : \"1234\",\"languageCode\" : \"HI\"}]}";

	/**
	 * The sentence ends in "Click " with a trailing space, so a link and licenseRest can be
	 * appended without extra padding. licenceLinkString likewise ends in a space, ready for
	 * licenseTC as its link caption.
	 */
	public final String licenceString = "By clicking \"Login\" above, you are indicating your acceptance with the Terms and Conditions for this application. Click ";
	public final String licenseLink = "https://brightlane.example/terms";
	public final String licenceLinkString = "Submit implies your acceptance of our ";
	public final String licenseTC = "Terms And Conditions.";
	/**
	 * Ends in "id=", so an id value is appended directly to form the page address.
	 */
	public final String leadNetworkLink = "https://brightlane.example/business-epage?id=";
	public final String newLink = "https://brightlane.example/new";

	/**
	 * Has no leading space because the piece before it already ends in one.
	 */
	public final String licenseRest = "to view the Terms And Conditions.";

	/**
	 * thanksFirst, thanksSecond and thanksThird form one sentence when joined in that order. The
	 * first two end in a space, so the result reads "Click here for terms and conditions" with
	 * single spacing.
	 */
	public final String thanksFirst = "Congratulations! You have also been added to our elite membership club and will occasionally receive special offers on your phone/email from us. Click ";
	public final String thanksSecond = "here ";
	public final String thanksThird = "for terms and conditions";
	public final String thanksText = "Thank you very much for providing this feedback. Your input is highly appreciated.";
	/**
	 * Each of these three consent sentences ends in "Click " and is completed by policyRest.
	 * ploicyLink holds the link target.
	 */
	public final String policyString = "By clicking ‘BUYER' OR 'NON-BUYER’ below, you are indicating your acceptance with the Privacy and Policy for this application. Click ";
	public final String licenceProfileString = "By clicking ‘CONTINUE’ below, you are indicating your acceptance with the Privacy and Policy for this application. Click ";
	public final String selfRegisterString = "By clicking ‘REGISTER’ below, you are indicating your acceptance with the Privacy and Policy for this application. Click ";
	public final String ploicyLink = "https://goo.gl/71aLAU";
	public final String policyRest = "to view our Privacy Policy Statements.";

	public final String marketingLink = "https://brightlane.example/new";
	public final String unapproved_content = "Please select from the following content options";
	public final String unapproved_image = "Please select from the following image options";
	public final String approved_msg = "The following are your approved posts for the month.";

	/**
	 * An action string namespaced by the app package. EXTRA_MESSAGE names the key "message" under
	 * which the text travels with it.
	 */
	public final String DISPLAY_MESSAGE_ACTION = "com.eltedex.bzn.DISPLAY_MESSAGE";

	public final String EXTRA_MESSAGE = "message";
	/**
	 * Held as the text "false" rather than a boolean, so checks must compare strings, for example
	 * "true".equals(notificationFlag). Because it is non-final and lives on the singleton, one
	 * write changes it for every reader.
	 */
	public String notificationFlag = "false";

	public final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

	public final String gmcMethod = "gcmusermapping";

	public final String msgNoRequestsAvail = "No requests available";
	public final String msgNoRequestsAvailToday = "No requests available for today";
	public final String msgNoRequestsLogAvail = "No request log available";
	public final String msgRequestUpdated = "Request updated successfully";
	public final String msgRequestCreated = "Request created successfully";

	/**
	 * Three labels in a fixed order: "Open", "WIP", "Close". Inserting an entry shifts the
	 * position of every later label.
	 */
	public final String REQUEST_STATUS[] = { "Open", "WIP", "Close" };
	/**
	 * DISCOUNT_TYPE puts the percentage choice at 0 and the rupee amount at 1. EXCLUDEINCLUDE_TYPE
	 * puts "Select All" at 0, ahead of the exclude and include choices.
	 */
	public final String DISCOUNT_TYPE[] = { "Discount in %", "Discount in Rs." };
	public final String EXCLUDEINCLUDE_TYPE[] = { "Select All", "Exclude Items",
			"Include Items" };
	public final String TEMPLATE_TYPE[] = { "Explicit", "Implicit",
			"Promotional" };

	/**
	 * Two forms of the same base address that differ only in the trailing slash: webServiceAction
	 * ends in "/" and webServiceNamespace does not.
	 */
	public final String webServiceNamespace = "http://tempuri.org";
	public final String webServiceAction = "http://tempuri.org/";
	/**
	 * The namespace and SOAPAction base that soapConnection takes first and third, the reply a
	 * failed call gives, and the image list's remove method and messages.
	 */
	public final String nameSpace = webServiceAction;
	/**
	 * Takes the slash-less webServiceNamespace, while nameSpace above takes the slash-ended
	 * webServiceAction. Both initializers can read those fields because they are declared, and
	 * therefore assigned, earlier in the enum.
	 */
	public final String soapActionStr = webServiceNamespace;
	/**
	 * Same text as serverError further down. They are separate fields, so editing one leaves the
	 * other unchanged.
	 */
	public final String networkErrorStr = "Please check network connection and try again.";
	/**
	 * Holds "removeImage", the same value as the removeImage request name further down.
	 */
	public final String removeMethod = "removeImage";
	public final String deleteImg = "Are you sure you want to delete this image?";
	public final String changeImg = "Are you sure you want to change this image?";
	public final String successDelstr = "Image deleted successfully";

	public final String getReportLinks = "getReportLinks";

	/**
	 * From here down, most fields hold a request method name. The value text, with its exact
	 * spelling and case, is what any reader receives. Where the field and value differ, as
	 * checkLogin holding "businessLogin" or checkAvail holding "checkNumberAvailability", search
	 * by the value when tracing a request.
	 */
	public final String checkLogin = "businessLogin";
	public final String checkAppLogin = "businessAppLogin";
	public final String checkAgreement = "checkAgreement";
	public final String checkLatest = "checkLatest";
	public final String checkAvail = "checkNumberAvailability";
	public final String checkRegistration = "registerCustomer";

	public final String redeemptionOtp = "redeemptionOtp";
	public final String confirmOtp = "confirmOtp";

	public final String checkList = "getCustomerList";
	public final String checkDetail = "getCustomerDetail";
	public final String deleteCustomer = "deleteCustomer";
	/**
	 * Begins with an upper-case letter, unlike the other method names here.
	 */
	public final String forgotPwdMethod = "ForgotPassword";

	public final String getFeedbackForm = "getFeedbackForm";

	/**
	 * The value differs from the field name, and readers get the value exactly as written.
	 */
	public final String whitelistMethod = "whitelistValidaion";
	public final String getImageListMethod = "getWhitelistImageList";
	public final String createWhitelistRecord = "createWhitelistImageRecord";

	public final String getSalesAmountByUser = "getSalesAmountByUser";
	public final String getBusinessRequests = "getBusinessRequests";
	public final String getSalesAmountByCustomer = "getSalesAmountByCustomer";
	public final String checkCustomerExistence = "checkCustomerExistence";

	public final String getAnnouncements = "getAnnouncements";
	public final String createAnnouncement = "createAnnouncement";

	public final String checkVersion = "checkVersion";

	public final String updateWebSettings = "updateWebSettings";
	public final String removeImage = "removeImage";
	public final String getImages = "getImages";
	public final String addImage = "addImage";
	public final String updateImage = "updateImage";
	public final String getWebSettingsDetails = "getWebSettingsDetails";

	public final String getCouponList = "getCouponList";
	public final String getWebpageDetail = "getWebpageDetail";

	public final String getUnApprovedCampaing = "getUnApprovedCampaing";
	public final String getFbPageDetail = "getFbPageDetail";

	public final String submitPopupResult = "submitPopupResult";
	public final String setClubUrlSeen = "setClubUrlSeen";

	public final String getFbPostList = "getFbPostList";
	public final String getmorePackageDetail = "getmorePackageDetail";
	public final String submitApprovedPost = "submitApprovedPost";

	public final String getSurveyForm = "getSurveyForm";
	public final String submitSurvey = "submitSurvey";
	public final String approveCampaing = "approveCampaing";

	public final String getFestivalSample = "getFestivalSample";

	public final String referredBy = "referredBy";
	public final String referFriends = "referFriends";
	public final String feedbackSignup = "feedbackSignup";
	public final String submitFeedbackForm = "submitFeedbackForm";

	public final String getReportCard = "getReportCard";

	public final String deleteInvoice = "deleteInvoice";
	public final String getUnpaidInvoices = "getUnpaidInvoices";

	public final String getInvoiceList = "getInvoiceList";

	public final String myInvoices = "myInvoices";

	public final String myRequests = "myRequests";

	public final String userCheckIn = "userCheckIn";

	public final String invoiceHistory = "invoiceHistory";

	public final String getSalesReport = "getSalesReport";

	public final String createCoupon = "createCoupon";
	public final String updateCoupon = "updateCoupon";
	public final String deleteCoupon = "deleteCoupon";

	public final String getRecipientCount = "getRecipientCount";
	public final String getCouponLibrary = "getCouponLibrary";

	public final String submitTrainingForm = "submitTrainingForm";

	public final String getRequestLogs = "getRequestLogs";
	public final String updateRequest = "updateRequest";
	public final String createRequest = "createRequest";

	public final String getBusinessNotifications = "getBusinessNotifications";

	public final String getSangeethaCoupon = "getSangeethaCoupon";
	public final String getCurrentDateTime = "getCurrentDateTime";
	public final String submitFeedback = "submitFeedback";
	public final String getComments = "getComments";
	public final String getCampaignCustomer = "getCampaignCustomer";
	public final String bulkUpload = "bulkUpload";
	public final String businessErrorReport = "businessErrorReport";

	public final String resetPassword = "resetPassword";
	public final String generateOTP = "generateOTP";
	public final String authenticateOTP = "authenticateOTP";
	public final String checkGcmEntry = "checkGcmEntry";
	public final String getBusinessMembership = "getBusinessMembership";
	public final String getMembershipList = "getMembershipList";
	public final String getCustomersOfMembership = "getCustomersOfMembership";
	public final String getCustomerMemDetails = "getCustomerMemDetails";
	public final String addCustomerInMembership = "addCustomerInMembership";
	public final String getOrderList = "getOrderList";
	/**
	 * The field name is singular but the value is the plural "getMembershipCustomers".
	 */
	public final String getMembershipCustomer = "getMembershipCustomers";
	public final String getCustomerServiceStatus = "getCustomerServiceStatus";
	public final String addCustomerToMembership = "addCustomerToMembership";
	public final String getMembershipServices = "getMembershipServices";
	public final String getPayments = "getPayments";
	public final String getPaymentDetails = "getPaymentDetails";
	public final String getSingleOffer = "getSingleOffer";
	public final String getOfferCustomers = "getOfferCustomers";
	public final String getRegistrationReport = "getRegistrationReport";
	public final String getLoyaltyReport = "getLoyaltyReport";
	public final String getSourceReport = "getSourceReport";
	public final String setCordinatesBzn = "setCordinatesBzn";
	public final String submitSubsInterested = "submitSubsInterested";
	public final String submitGSTN = "submitGSTN";
	public final String submitPanAdhar = "submitPanAdhar";
	public final String posReaderQuestions = "posReaderQuestions";
	public final String getGifTutorials = "getGifTutorials";

	public final String getCustomReportLink = "getCustomReportLink";
	public final String getRaiting = "getRaiting";
	public final String setHourlyLocation = "setHourlyLocation";
	public final String getSalesDistReport = "getSalesDistReport";
	public final String getCampaignReport = "getCampaignReport";
	public final String getSocialReport = "getSocialReport";
	public final String addProducts = "addProducts";

	public final String getProducts = "getProducts";
	/**
	 * Holds the same value, "getProductCategories", as the getProductCategories field further
	 * down; either field yields that text.
	 */
	public final String getProductsCategories = "getProductCategories";
	public final String markPopular = "markPopular";

	public final String getInvoiceDetail = "getInvoiceDetail";
	public final String getUnpaidInvoiceDetail = "getUnpaidInvoiceDetail";
	public final String updateInvoice = "updateInvoice";

	public final String confirmOrder = "confirmOrder";
	public final String cancelOrder = "cancelOrder";

	public final String registerOpencart = "registerOpencart";

	public final String getCustomerOffers = "getCustomerOffers";

	public final String checkCoupon = "checkCoupon";

	public final String saveRating = "saveRating";

	public final String getCategories = "getCategories";
	public final String getProductCategories = "getProductCategories";
	public final String getLocations = "getLocations";

	public final String updateWelcomeInfo = "updateWelcomeInfo";

	public final String getSamples = "getSamples";
	public final String createSpecialAnn = "createSpecialAnn";

	public final String generateFBLink = "generateFBLink";
	public final String generateEpageLink = "generateEpageLink";
	public final String setInitialPopupFlag = "setInitialPopupFlag";

	public final String getAttendanceReport = "getAttendanceReport";
	public final String getDetailAttReport = "getDetailAttReport";

	public final String getBusinessInquiry = "getBusinessInquiry";
	public final String getTableList = "getTableList";
	public final String getTableDetail = "getTableDetail";
	public final String takeOrder = "takeOrder";
	/**
	 * Duplicates the value of cancelOrder above, so both fields give "cancelOrder".
	 */
	public final String canOrder = "cancelOrder";

	public final String markNotificationRead = "markNotificationRead";

	public final String setCrossPromIntStatus = "setCrossPromIntStatus";
	public final String getNearByBznList = "getNearByBznList";
	public final String createCrossPromOffer = "createCrossPromOffer";
	public final String associateBusiness = "associateBusiness";
	public final String approveAssociation = "approveAssociation";

	/**
	 * Short lower-case group keys. NOOFREGISTRATION gives "registration" and ANIVERSARY gives
	 * "anniversary", so the value, not the field name, is the text in use.
	 */
	public final String NOOFREGISTRATION = "registration";
	public final String ALL = "all";
	public final String WHITELISTED = "whitelisted";
	public final String BIRTHDAYS = "birthdays";
	public final String REACHABLE = "reachable";
	public final String REQUESTS = "requests";
	public final String ANIVERSARY = "anniversary";

	/**
	 * Ends in "id=", so an order id appended directly yields the receipt address.
	 */
	public final String INVOICE_PRINT_URL = "https://stage-crm.brightlane.example/order_receipt?id=";

	public final String appointmentSuccess = "The appointment has been created. A notification for the same has been sent to the customer.";
	public final String orderSuccess = "The Order has been created. A notification for the same has been sent to the customer.";
	public final String invoiceUpdate = "Invoice updated successfully";
	/**
	 * Same text as networkErrorStr near the top.
	 */
	public final String serverError = "Please check network connection and try again.";
	public final String ratingSuccess = "Thank you for the rating, we will continue to work on improving your expierence with Brightlane";
	public final String couponError = "Please check the coupon code and try again.";

	public final String deleteProductConfrimation = "Are you sure you want to remove this item from the list";
	public final String prodcutsAdded = "Product(s) added successfully";

	public final String announcementSucess = "Announcement created successfully";
	public final String couponCreateSucess = "Coupon created successfully";
	public final String couponUpdatetSucess = "Coupon updated successfully";

	public final String networkNotAvailable = "This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application";
	public final String gpsCheck = "This application requires location services to be enabled to get your current location";

	public final String registerGpsCheck = "Your current location is unavailable. The application needs to have you current geo coordinates to complete the registration. Please check you GPS settings and try again later.";

	public final String conflictRegistration = "This email/mobile already exists in the system but do not match with each other";

	public final String imageSentDialog = "The image has been sent from the device and will be synched with the server in some time";
	public final String announcementNameCheck = "Please enter a name";
	public final String announcementDescCheck = "Please add a description";

	public final String announcementRecipientCheck = "Announcement can not be created with negative SMS balance. Please recharge your SMS balance first";
	public final String msgNoSlaesDone = "None of your registered customers have made any purchase for the date";
	public final String successImageUpload = "Images has been sent to the server and will be synched shortly";
	/**
	 * These confirmations repeat deleteImg and changeImg from the image-list group. They are
	 * separate fields, so editing only one set makes the prompts differ.
	 */
	public final String deletepostConfirm = "Are you sure you want to delete this image?";
	public final String deleteCouponConfirm = "Are you sure you want to delete this coupon?";
	public final String changepostConfirm = "Are you sure you want to change this image?";
	public final String imageRemoved = "Image removed successfully";
	public final String couponRemoved = "Coupon deleted successfully";
	public final String webPageSuccess = "Web Settings updated successfully";
	public final String noCustomerFound = "No customer found, please change the filter criteria";

	public final String registerCustomers = "Selected numbers will be added to your customer list in next 24 hours.";

	public final String unsavedInfo = "You have unsaved information on this screen, please press Register button to complete the registration.";

	public final String unsavedInvoice = "You have unsaved invoice on this screen. Are you sure you want to discard the changes.";
	public final String uploadImageMessage = "The image will get uploaded in the background.";
	public final String fileNotFound = "The file related to this entry is no more available locally on this device";

	public final String bitlyText = "http://bit.ly/xxxxxxx";
	public final String whitelistingText = ".To opt-out SMS Stop xxxxxx to 5550100000";
	public final String exlsText = "to claim http://shortlink.example/xxxxxx";

	/**
	 * The three pieces join into one sentence. agreementString ends with a space and agreementRest
	 * begins with one, so the link text in the middle needs no padding.
	 */
	public final String agreementString = "Dear subscriber, our ";
	public final String agreementLink = "terms of usage";
	public final String agreementRest = " have been revised. Please accept the terms in order to continue.";

	public final String noComments = "No previous comments existed for this customer";

	public final String cancelAppSuccess = "The appointment has been cancelled.";
	public final String cancelOrderSuccess = "The order has been cancelled.";
	public final String approveAppSuccess = "The appointment has been approved. A notification for the same will be sent to the customer shortly.";
	public final String completeAppSuccess = "The appointment has been completed. A notification for the same will be sent to the customer shortly.";

	public final String approveFoodSuccess = "The order has been approved. A notification for the same will be sent to the customer shortly.";
	public final String completeFoodSuccess = "The order has been completed. A notification for the same will be sent to the customer shortly.";

	public final String languageAgreement = "By selecting a non-english language, you solely take responsibility of correction of your campaign.";

	public final String leanPopupMsg = "Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?";

	public final String subsOfferTxt = "Special offer :- Get your subscription upgraded for 1/3/5 Years at a discounted price. Hurrrrrrry, Limited Offer !!";
	/**
	 * A shared flag that starts false. As a field of the single instance, a value set by one
	 * caller is seen by all later readers.
	 */
	public boolean entrsaleamounornot = false;

	/**
	 * Bounded at 4 slots and package-private. It must stay declared before threadPoolExecutor:
	 * field initializers run top to bottom, and a null queue would make the executor constructor
	 * throw NullPointerException.
	 */
	BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(
			4);
	/**
	 * One core thread and at most 20 threads; threads beyond the core retire after 10000 ms idle.
	 * A new task first goes to the core thread, then into the queue until it holds 4, and only
	 * then starts extra threads. With all tasks still running, tasks 2 to 5 wait, tasks 6 to 24
	 * each start a thread, and task 25 is rejected with RejectedExecutionException under the
	 * default policy.
	 */
	public ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1,
			20, 10000, TimeUnit.MILLISECONDS, blockingQueue);

	public final String TABLE_APPOINTMENT = "appointment_table";

	/**
	 * Lookup keys for stored settings. Entries are found by this text, so changing a value leaves
	 * anything saved under the old text unreachable.
	 */
	public final String PREFS_NAME = "EltedexBuzPrefs";
	public final String PREF_USERNAME = "username";
	public final String PREF_REFRESH = "refresh";
	public final String PREF_CATEGORIES = "categories";
	public final String PREF_PRODUCTS = "products";
	public final String PREF_PRODUCTS_CATEGORY = "products_category";
	public final String PREF_PRODUCTS_STR = "products_str";
	public final String PREF_FBPOST_STR = "fbpost_str";
	public final String PREF_PRODUCTS_SELECTED = "products_selected";
	public final String PREF_PASSWORD = "password";
	public final String PREF_REMEMBERME = "rememberMe";
	public final String PREF_CONTACTPERSON = "contactPerson";
	public final String PREF_CONTACTEMAIL = "contactEmail";
	public final String PREF_BUISNESSID = "businessId";
	public final String PREF_STOREID = "storeId";
	public final String PREF_BUISNESS_NAME = "businessName";
	public final String PREF_EXECUTIVEID = "executiveId";
	public final String PREF_ROLEID = "roleId";
	public final String PREF_ISREGISTERED = "isRegistered";
	public final String PREF_REGISTRATIONID = "registrationID";
	public final String PREF_CALLEDNUMBER = "calledNumber";
	public final String PREF_NOTIFICATIONTOG = "notificationToggle";
	public final String PREF_CALLTOG = "callToggle";
	public final String PREF_IS_POS = "is_pos";
	public final String PREF_INVOICE = "invoice_pref";
	public final String PREF_UNPAIDINVOICE = "unpaidinvoice_pref";
	public final String PREF_TAX = "tax_string";
	public final String PREF_PRODUCTTIMESTAMP = "product_timestamp";
	public final String PREF_CALLTIMESTAMP = "call_timestamp";

	/**
	 * Column names. COLUMN_STORE_ID shares the text "storeId" with PREF_STOREID, and
	 * COLUMN_EXECUTIVEID further down shares "executiveId" with PREF_EXECUTIVEID.
	 */
	public final String COLUMN_USER_ID = "user_id";
	public final String COLUMN_STORE_ID = "storeId";
	public final String COLUMN_IS_BOOKED = "isBooked";
	public final String COLUMN_APP_DATE = "date";
	public final String COLUMN_APP_TIME = "time";
	public final String COLUMN_SERVICES = "services";

	public final String PREF_SLOT = "timeSlot";
	public final String PREF_TIMINGS = "store_timings";
	public final String PREF_CHECKINFLAG = "checkin_flag";
	public final String PREF_CHECKIN = "checkin";
	public final String PREF_COORDINATES = "coordinates";
	public final String PREF_CHECKINERROR = "checkin_error";

	/**
	 * Column names for request and tax rows. Each value is the identifier actually used, which
	 * need not mirror the field name.
	 */
	public final String COLUMN_REQUESTID = "request_id";
	public final String COLUMN_CUSTSOMERID = "customer_id";
	public final String COLUMN_CUSTOMERNAME = "customer_name";
	public final String COLUMN_CUSTOMERNUMBER = "customer_number";
	public final String COLUMN_CUSTOMEREMAIL = "customer_email";
	public final String COLUMN_EXPECTEDDATE = "expected_id";
	public final String COLUMN_CLOSEDDATE = "closed_date";
	public final String COLUMN_REQUESTTEXT = "request_text";
	public final String COLUMN_CREATEDDATE = "created_date";
	public final String COLUMN_UOM = "uom";
	public final String COLUMN_TAXTYPE = "tax_type";
	public final String COLUMN_TAXNAME = "tax_name";
	public final String COLUMN_TAXPER = "tax_per";
	public final String COLUMN_TAXCESS = "tax_cess";
	public final String COLUMN_HSN = "hsn_code";

	public final String PREF_PRINTER_SETTING = "print_setting";

	// GPS details
	public final String PREF_LAT = "lat";
	public final String PREF_LONG = "long";

	public final String PREF_AUTH_TOKEN = "auth_token";
	public final String PREF_HEADER_BUSINESS_ID = "header_business_id";

	public final String TABLE_REQUEST = "table_request";

	/**
	 * VIEWARRAY offers weeks, months and year, while VIEWATTARRAY offers weekly, monthly and
	 * daily. The same position therefore means a different span in each.
	 */
	public final String[] VIEWARRAY = { "Weeks", "Months", "Year" };
	public final String[] VIEWATTARRAY = { "Weekly", "Monthly", "Daily" };
	/**
	 * Starts null, unlike the fixed menu arrays below. Some caller must assign an array before it
	 * is read, or indexing it throws NullPointerException.
	 */
	public String[] MENUARRAY = null;

	/**
	 * TAXTYPE values match the "type" text inside taxInfo entries of loginResponse, for example
	 * "Exclusive".
	 */
	public final String[] TAXNAME = { "Exempted", "GST", "VAT", "Others" };
	public final String[] TAXTYPE = { "Exclusive", "Inclusive" };

	/**
	 * Side-menu label families that differ by which entries they include. Every list ends with
	 * "Tutorial", and all but the two SALES lists begin with "My Account". Exactly the lists with
	 * WEB or Web in their name contain "WebPlus", placed just ahead of "FB Page" or "E-Page".
	 * Lists named with POS but not NON include "Invoices".
	 */
	public final String[] POSARRAY = { "My Account", "Add Product", "Invoices",
			"E-Commerce", "Payments", "Requests", "FB Page", "E-Page",
			"Tutorial" };

	public final String[] WEBPOSARRAY = { "My Account", "Add Product",
			"Invoices", "E-Commerce", "Payments", "Requests", "WebPlus",
			"FB Page", "E-Page", "Tutorial" };

	public final String[] NONPOSARRAY = { "My Account", "E-Commerce",
			"Payments", "Requests", "FB Page", "E-Page", "Tutorial" };

	public final String[] WEBNONPOSARRAY = { "My Account", "E-Commerce",
			"Payments", "Requests", "WebPlus", "FB Page", "E-Page", "Tutorial" };

	public final String[] fbPOSARRAY = { "My Account", "Add Product",
			"Invoices", "E-Commerce", "Payments", "Requests", "FB Page",
			"E-Page", "Tutorial" };

	public final String[] WebfbPOSARRAY = { "My Account", "Add Product",
			"Invoices", "E-Commerce", "Payments", "Requests", "WebPlus",
			"FB Page", "E-Page", "Tutorial" };

	public final String[] NOFBARRAY = { "My Account", "Add Product",
			"Invoices", "E-Commerce", "Payments", "Requests", "E-Page",
			"Tutorial" };

	public final String[] NOWEBFBARRAY = { "My Account", "Add Product",
			"Invoices", "E-Commerce", "Payments", "Requests", "WebPlus",
			"E-Page", "Tutorial" };

	public final String[] fbARRAY = { "My Account", "E-Commerce", "Payments",
			"Requests", "FB Page", "E-Page", "Tutorial" };

	public final String[] WEBfbARRAY = { "My Account", "E-Commerce", "Payments",
			"Requests", "WebPlus", "FB Page", "E-Page", "Tutorial" };

	public final String[] NONFBPOSARRAY = { "My Account", "E-Commerce",
			"Payments", "Requests", "E-Page", "Tutorial" };

	public final String[] WEBNONFBPOSARRAY = { "My Account", "E-Commerce",
			"Payments", "Requests", "WebPlus", "E-Page", "Tutorial" };

	public final String[] SALESARRAY = { "Requests", "FB Page", "E-Page",
			"Tutorial" };

	public final String[] NOFBSALESARRAY = { "Requests", "E-Page", "Tutorial" };

	public final String[] USERSARRAY = { "My Account", "E-Commerce",
			"Requests", "FB Page", "E-Page", "Tutorial" };

	public final String[] NOFBUSERSARRAY = { "My Account", "E-Commerce",
			"Requests", "E-Page", "Tutorial" };

	public final String[] USERSPOSARRAY = { "My Account", "Invoices",
			"E-Commerce", "Requests", "FB Page", "E-Page", "Tutorial" };

	public final String[] USERSPOSAPARRAY = { "My Account", "Add Product",
			"Invoices", "E-Commerce", "Requests", "FB Page", "E-Page",
			"Tutorial" };

	public final String[] NOFBUSERSPOSARRAY = { "My Account", "Invoices",
			"E-Commerce", "Requests", "E-Page", "Tutorial" };

	public final String[] NOFBUSERSPOSAPARRAY = { "My Account",
			"Add Product", "Invoices", "E-Commerce", "Requests", "FB Page",
			"E-Page", "Tutorial" };

	public final String[] SERVICEABLE = { "Description", "Amount", "Used On" };

	/**
	 * Nine drawable ids that line up one-to-one with the nine labels of MENU_LIST_FULL: register
	 * with "Register", lookup with "Customers", announcement with "Talk", settings with "WebPlus".
	 * Adding or moving an entry in one array must be mirrored in the other.
	 */
	public final Integer[] mThumbIds_full = { R.drawable.register,
			R.drawable.lookup, R.drawable.whitelist, R.drawable.reports,
			R.drawable.announcement, R.drawable.settings, R.drawable.request,
			R.drawable.calllogicon, R.drawable.ecommerce };

	public final String[] MENU_LIST_FULL = { "Register", "Customers",
			"Whitelist", "Reports", "Talk", "WebPlus", "Requests", "Call Log",
			"E-Commerce" };

	/**
	 * Same pairing for the seven-entry lists. MENU_LIST_ANNOUNCEMENT is MENU_LIST_FULL without
	 * "Talk" and "WebPlus", and these ids drop the matching announcement and settings icons.
	 */
	public final Integer[] mThumbIds_announcement = { R.drawable.register,
			R.drawable.lookup, R.drawable.whitelist, R.drawable.reports,
			R.drawable.request, R.drawable.calllogicon, R.drawable.ecommerce };

	public final String[] MENU_LIST_ANNOUNCEMENT = { "Register", "Customers",
			"Whitelist", "Reports", "Requests", "Call Log", "E-Commerce" };

	/**
	 * Pairs with mThumbIds_support just below: five entries each, in the same order.
	 */
	public final String[] MENU_LIST_SUPPORT = { "Register", "Whitelist",
			"Requests", "Call Log", "E-Commerce" };

	public final Integer[] mThumbIds_support = { R.drawable.register,
			R.drawable.whitelist, R.drawable.request, R.drawable.calllogicon,
			R.drawable.ecommerce };

	public final String[] CUSTOMERLABLE = { "Mobile", "Name", "Reg. Date" };

	public final String[] STATS_LIST = { "Registrations Yesterday",
			"Total Whitelisted Customers", "Reachable Customers",
			"Today's Request(s)", "Payments" };

	/**
	 * Position 0 of GENDER and CARDS is the prompt "Select", so real choices start at 1.
	 */
	public final String[] GENDER = { "Select", "Male", "Female" };
	public final String[] CARDS = { "Select", "Credit", "Debit" };

	public final String[] CUSTOMER = { "Register As Customer",
			"Register As Prospect" };

	/**
	 * Position i names i + 1 months, so index 2 reads "3 Months".
	 */
	public final String[] LOSTVIEWARRAY = { "1 Month", "2 Months", "3 Months",
			"4 Months", "5 Months", "6 Months" };

	/**
	 * The ATT versions insert "ATTENDANCE" after "DATA", shifting every later entry by one. For
	 * example, "CUSTOM REPORT" is at index 7 here but 8 in REPORTARRAYATT. The CA versions end
	 * with "ADVANCED" in place of "CUSTOM REPORT" and "SALES REPORT".
	 */
	public final String[] REPORTARRAY = { "REGISTRATION", "LOYALTY", "SOURCE",
			"SALES", "ANNOUNCEMENTS", "SOCIAL", "DATA", "CUSTOM REPORT",
			"SALES REPORT" };

	public final String[] REPORTARRAYATT = { "REGISTRATION", "LOYALTY",
			"SOURCE", "SALES", "ANNOUNCEMENTS", "SOCIAL", "DATA",
			"ATTENDANCE", "CUSTOM REPORT", "SALES REPORT" };

	public final String[] REPORTARRAYCA = { "REGISTRATION", "LOYALTY",
			"SOURCE", "SALES", "ANNOUNCEMENTS", "SOCIAL", "DATA", "ADVANCED" };

	public final String[] REPORTARRAYATTCA = { "REGISTRATION", "LOYALTY",
			"SOURCE", "SALES", "ANNOUNCEMENTS", "SOCIAL", "DATA",
			"ATTENDANCE", "ADVANCED" };

	public final String[] QUANTITY = { "In numbers", "In Grams" };
	public final String[] EVENT = { "Monthly", "Weekly" };
	/**
	 * Starts from Monday, the same order as DEFAULTDAYS, whereas WEEKSHORT starts from Sunday.
	 */
	public final String[] WEEK = { "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday", "Sunday" };

	public final String TABLE_WHITELIST_NEW = "whitelist_image_detail_new";
	public final String TABLE_WHITELIST = "whitelist_image_detail";
	public final String TABLE_IMAGE_FILES = "file_image_table";
	public final String TABLE_CALLLOG = "call_log";
	public final String TABLE_PRODUCTS = "product_table";

	public final String COLUMN_EXECUTIVEID = "executiveId";
	public final String COLUMN_BUSINESS_ID = "business_id";
	public final String COLUMN_IMAGE_NAME = "image_name";
	public final String COLUMN_IMAGE_PATH = "image_path";
	public final String COLUMN_SYNCH_STATE = "synch_state";
	public final String COLUMN_IMAGE_DATE = "receipt_date";
	public final String COLUMN_ENTRY_STATUS = "entry_status";
	public final String COLUMN_IMAGE_ID = "image_id";
	public final String COLUMN_NUMBER = "called_number";
	public final String COLUMN_CALL_DATE = "called_date";
	public final String COLUMN_NAME = "called_name";
	public final String COLUMN_ISCUSTOMER = "is_customer";
	public final String COLUMN_IMAGE_FILE_NAME = "image_file_name";
	public final String COLUMN_IMAGE_SYNCH_STATUS = "image_synch_status";
	public final String COLUMN_IMAGE_TYPE = "image_type";

	public final String COLUMN_ID = "id";
	public final String COLUMN_CODE = "code";
	public final String COLUMN_CODENAME = "code_name";
	public final String COLUMN_PRODUCT_NAME = "name";
	public final String COLUMN_IS_POPULAR = "is_popular";
	public final String COLUMN_DISC = "disc";
	public final String COLUMN_DESC = "desc";
	public final String COLUMN_QUANTITY = "quantity";
	public final String COLUMN_COST = "purchaseCost";
	public final String COLUMN_RATE = "rate";
	public final String COLUMN_TYPE = "type";
	public final String COLUMN_CATEGORY = "category";
	public final String COLUMN_CATEGORY_ID = "category_id";
	public final String COLUMN_CATEGORY_NAME = "category_name";

	public final String eventTimeError = "Selected time can not be less than the current time";

	/**
	 * Two shared flags that start false and are read and written through INSTANCE by any caller.
	 */
	public boolean checkCallState = false;
	public boolean checkCallNumber = false;

	/**
	 * Position 0 is "Gallery" and position 1 is "Camera".
	 */
	public final String choosePic[] = { "Gallery", "Camera" };
	public final String PREF_CURRENTPATH = "currentpath";
	public final String PREF_GALLERY = "gallerypath";

	/**
	 * hoursStr and hoursInt are parallel arrays of 14 entries each. Position 0 is the "HH" prompt
	 * paired with -1, and each later position pairs text with its number, so index 3 gives "10"
	 * and 10. The hours jump from 00 to 09, so the choices are midnight and 9 through 20. Edit
	 * both arrays together or the pairs shift.
	 */
	public final String hoursStr[] = { "HH", "00", "09", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20" };
	/**
	 * minutesStr and minutesInt run in parallel with 3 entries each: the "MM" prompt paired with
	 * -1, then 00 and 30. For example, index 2 gives "30" and 30.
	 */
	public final String minutesStr[] = { "MM", "00", "30" };
	public final int hoursInt[] = { -1, 0, 9, 10, 11, 12, 13, 14, 15, 16, 17,
			18, 19, 20 };
	public final int minutesInt[] = { -1, 0, 30 };

	/**
	 * The only static member, so it is read as ApplicationConstant.SelectVisit without INSTANCE.
	 * It is assigned after INSTANCE is built, so no instance initializer above may depend on it.
	 */
	public static final String SelectVisit[] = { "equal to(=)",
			"less than(<)", "greater than(>)" };

}
