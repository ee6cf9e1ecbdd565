/*
 * Carries one flat record of values: text settings and flags as String, counts and identifiers as
 * int, a coordinate pair as double, option lists as ArrayList of other record types, and a few
 * single nested objects. Every method is a plain accessor that reads or writes exactly one field,
 * with no checks, conversion or derived values, so the object returns exactly what was last put
 * in. No call order is needed: any field may be set or read at any time. Fields never set keep
 * Java's defaults of null, 0 or 0.0. Field declarations are scattered between the accessors.
 */
package com.eltedex.bzn.login.dto;

import com.eltedex.bzn.announcement.dto.Announcements;
import com.eltedex.bzn.dashboard.ui.dto.ClubPopupData;
import com.eltedex.bzn.dashboard.ui.dto.Fb_Package;
import com.eltedex.bzn.registration.dto.AccountDetails;
import com.eltedex.bzn.registration.dto.Anniversary;
import com.eltedex.bzn.registration.dto.Birthdays;
import com.eltedex.bzn.registration.dto.RegionalLanguage;
import com.eltedex.bzn.training.dto.TrainingForm;

import java.util.ArrayList;

/**
 * No constructor is declared, so Java supplies a public no-argument one, and a new instance starts
 * with every String, list and nested object null, every int 0 and both doubles 0.0; code reading
 * it must cope with those values.
 */
public class LoginResponse {
    /**
     * status and message are kept as given, with no check against a fixed set of values, so
     * comparisons on them must allow for null when nothing has been set.
     */
    private String status;
    private String message;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so adding to or clearing the list through either side changes what every other holder sees.
     */
    private ArrayList<AccountDetails> bankCards;
    private String business_logo;
    /**
     * reachable and whitelisted are ints, so an unset value reads as 0 and cannot be told apart
     * from a real zero.
     */
    private int reachable;
    private int whitelisted;
    /**
     * The two button labels are separate Strings; nothing here ties them to popupType or
     * popupText, so each must be set on its own.
     */
    private String popupNegativeLbl;
    private String popupPositiveLbl;
    /**
     * These counters are plain ints stored as given: setTodayOrder(5) then getTodayOrder() returns
     * 5, while a never-set counter returns 0. No rule links them, so todayOrder is not checked
     * against weekOrder, monthOrder or allOrder.
     */
    private int totalCampaigns;
    /**
     * The name is kept as spelled, and getReigstrations and setReigstrations use the same
     * spelling, so a rename has to change the field and both accessors together.
     */
    private int reigstrations;
    private int todayOrder;
    private int weekOrder;
    private int monthOrder;
    private int allOrder;
    private int pendingOrder;
    /**
     * This list holds LanguagesOpted entries, while bznLanguages near the end holds
     * RegionalLanguage entries; the two fields are independent and of different element types.
     */
    private ArrayList<LanguagesOpted> languages;
    private String businessLocation;
    private String businessAddress;
    private ArrayList<SubCategory> businessSubCategories;
    private String subscriptionType;
    private String subscriptionExpiry;
    /**
     * check_fb_pkg is a String kept apart from the fb_package object, so setting one never fills
     * or clears the other.
     */
    private String check_fb_pkg;
    private String senderId;
    /**
     * smsCredit is held as text, so any arithmetic on it needs the caller to parse the String
     * first.
     */
    private String smsCredit;
    private String businessEmail;
    private String contactPerson;
    private String leadNetwork;
    private String invoice_name;
    private String manager_name;
    private String mobile_number;
    private String missCall_number;
    private String businessStatus;

    private ArrayList<TrainingForm> trainingform;
    /**
     * meeting_id is an int whose default is 0, so 0 also stands for never set.
     */
    private int meeting_id;
    private String isInitial;
    private String popShown;
    /**
     * meeting_popup and campaign_popup are separate lists of different element types, each shared
     * by reference with whoever set it.
     */
    private ArrayList<MeetingRating> meeting_popup;
    private ArrayList<CampaignRating> campaign_popup;
    private String subCategoryName;
    private int categoryId;
    private String businessCategory;
    private String email;
    /**
     * callingType and calledFor start null, so a loop over getCallingType() or getCalledFor()
     * needs a null check before iterating.
     */
    private ArrayList<CallType> callingType;
    private ArrayList<CalledFor> calledFor;
    private String business_name;
    private int business_id;
    /**
     * isCorporate is an int while isInitial, isBusinessinDues and several other is-prefixed fields
     * are Strings, so tests on it compare numbers, not text.
     */
    private int isCorporate;
    private String marketingPop;
    private String marketingUrl;
    private String popupType;
    private String popupText;
    private String generalPopupText;
    /**
     * fb_package is one nested object stored by reference, so changes made through getFb_package()
     * alter the instance this object holds.
     */
    private Fb_Package fb_package;
    private String payment_link_flag;
    /**
     * With two leading capitals, JavaBeans introspection keeps the property names of getGSTNPopup
     * and getGSTNText as GSTNPopup and GSTNText, matching these field names exactly.
     */
    private String GSTNPopup;
    private String GSTNText;
    private String isBusinessinDues;

    /**
     * isBirthdayCreated and isAnniversaryCreated are Strings, not booleans, so their values are
     * whatever text was set, or null.
     */
    private String isBirthdayCreated;
    private String isAnniversaryCreated;

    /**
     * executive_id and executive_role are ints; a role of 0 is both the default and a value a
     * setter could store.
     */
    private int executive_id;
    private String owner_name;
    private int executive_role;
    private ArrayList<TaxInfo> taxInfo;
    private int show_pop;
    private String firstProductAdded;
    private String enablePOSSetup;
    private String approvalRequestPending;
    private String marketing_email;
    private String skip_option;
    /**
     * Both coordinates default to 0.0, which is also a valid position, so an unset location reads
     * as latitude 0.0, longitude 0.0 rather than as missing.
     */
    private double longitude;
    private double latitude;
    /**
     * renewalNotification is a single nested object that stays null until setRenewalNotification
     * is called.
     */
    private RenewalNotification renewalNotification;
    private ArrayList<FlexFields> flex_fields;

    /**
     * can_create_announcement is text while isChatEnabled is an int, so the two flags are compared
     * in different ways.
     */
    private String can_create_announcement;
    private int isChatEnabled;


    /**
     * The accessor pair sits above the chatLink field it uses, which Java allows because a method
     * body may refer to a field declared later in the class.
     */
    public String getChatLink() {
        return chatLink;
    }

    public void setChatLink(String chatLink) {
        this.chatLink = chatLink;
    }

    private String chatLink;

    /**
     * These show-prefixed fields are all Strings stored as given; none is converted to a boolean
     * here.
     */
    private String showAPXOffers;
    private String showSubOffer;
    private String showCheckIn;
    private String showSurvey;
    private String showWebsite;
    private String marketing_number;
    private String fbApprovalLink;
    /**
     * invoiceCount is a String, unlike the int order counters, so a missing value reads as null
     * instead of 0.
     */
    private String invoiceCount;

    public String getShowAPXOffers() {
        return showAPXOffers;
    }

    public void setShowAPXOffers(String showAPXOffers) {
        this.showAPXOffers = showAPXOffers;
    }

    /**
     * defaultBDDate is kept as a String with no date parsing, so its format is whatever the setter
     * received.
     */
    private String defaultBDDate;

    /**
     * The getter returns the stored list itself, not a copy, so a caller that sorts or edits it
     * changes this object's contents too.
     */
    public ArrayList<CallType> getCallingType() {
        return callingType;
    }

    public void setCallingType(ArrayList<CallType> callingType) {
        this.callingType = callingType;
    }

    public ArrayList<CalledFor> getCalledFor() {
        return calledFor;
    }

    public void setCalledFor(ArrayList<CalledFor> calledFor) {
        this.calledFor = calledFor;
    }

    /**
     * The four ticket lists are read and written here but declared further down; declaration order
     * inside a class does not affect these methods.
     */
    public ArrayList<TicketPriority> getTicketPriority() {
        return ticketPriority;
    }

    public void setTicketPriority(ArrayList<TicketPriority> ticketPriority) {
        this.ticketPriority = ticketPriority;
    }

    public ArrayList<TicketSource> getTicketSource() {
        return ticketSource;
    }

    public void setTicketSource(ArrayList<TicketSource> ticketSource) {
        this.ticketSource = ticketSource;
    }

    public ArrayList<TicketStatus> getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(ArrayList<TicketStatus> ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public ArrayList<TicketType> getTicketType() {
        return ticketType;
    }

    public void setTicketType(ArrayList<TicketType> ticketType) {
        this.ticketType = ticketType;
    }

    /**
     * Each ticket list starts null and holds only what its setter last received.
     */
    private ArrayList<TicketPriority>ticketPriority;
    private ArrayList<TicketSource>ticketSource;
    private ArrayList<TicketStatus>ticketStatus;
    private ArrayList<TicketType>ticketType;

    public int getIsChatEnabled() {
        return isChatEnabled;
    }

    public void setIsChatEnabled(int isChatEnabled) {
        this.isChatEnabled = isChatEnabled;
    }

    public int getIsCorporate() {
        return isCorporate;
    }

    public void setIsCorporate(int isCorporate) {
        this.isCorporate = isCorporate;
    }

    /**
     * showHideFields is one nested object, null until setShowHideFields is called.
     */
    public ShowHideFields getShowHideFields() {
        return showHideFields;
    }

    public void setShowHideFields(ShowHideFields showHideFields) {
        this.showHideFields = showHideFields;
    }

    private ShowHideFields showHideFields;

    /**
     * isProductMandatory is a String flag, not a boolean, so callers compare its text.
     */
    public String getIsProductMandatory() {
        return isProductMandatory;
    }

    public void setIsProductMandatory(String isProductMandatory) {
        this.isProductMandatory = isProductMandatory;
    }

    private String isProductMandatory;

    public String getLastCommunication() {
        return lastCommunication;
    }

    public void setLastCommunication(String lastCommunication) {
        this.lastCommunication = lastCommunication;
    }

    private String lastCommunication;

    /**
     * clubpopup holds a ClubPopupData reference, and every get returns that same instance.
     */
    public ClubPopupData getClubpopup() {
        return clubpopup;
    }

    public void setClubpopup(ClubPopupData clubpopup) {
        this.clubpopup = clubpopup;
    }

    private ClubPopupData clubpopup;
    /**
     * departments starts null rather than as an empty list.
     */
    private ArrayList<Department>departments;

    public ArrayList<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments = departments;
    }

    public String getClubUrl() {
        return clubUrl;
    }

    public void setClubUrl(String clubUrl) {
        this.clubUrl = clubUrl;
    }

    private String clubUrl;

    /**
     * canAddAmount is an int, so an unset value reads as 0.
     */
    public int getCanAddAmount() {
        return canAddAmount;
    }

    public void setCanAddAmount(int canAddAmount) {
        this.canAddAmount = canAddAmount;
    }

    private int canAddAmount;

    public String getIsInitial() {
        return isInitial;
    }

    public void setIsInitial(String isInitial) {
        this.isInitial = isInitial;
    }

    /**
     * The element type name ReqestType is used as it stands; the accessors and the field declared
     * below must keep that spelling together.
     */
    public ArrayList<ReqestType> getRequestType() {
        return requestType;
    }

    public void setRequestType(ArrayList<ReqestType> requestType) {
        this.requestType = requestType;
    }

    private ArrayList<ReqestType >requestType;

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getFirstProductAdded() {
        return firstProductAdded;
    }

    public void setFirstProductAdded(String firstProductAdded) {
        this.firstProductAdded = firstProductAdded;
    }

    public String getEnablePOSSetup() {
        return enablePOSSetup;
    }

    public void setEnablePOSSetup(String enablePOSSetup) {
        this.enablePOSSetup = enablePOSSetup;
    }

    public String getSampleOffer() {
        return sampleOffer;
    }

    public void setSampleOffer(String sampleOffer) {
        this.sampleOffer = sampleOffer;
    }

    private String sampleOffer;

    public String getApprovalRequestPending() {
        return approvalRequestPending;
    }

    public void setApprovalRequestPending(String approvalRequestPending) {
        this.approvalRequestPending = approvalRequestPending;
    }

    public String getShowCrossPromotion() {
        return showCrossPromotion;
    }

    public void setShowCrossPromotion(String showCrossPromotion) {
        this.showCrossPromotion = showCrossPromotion;
    }

    private String showCrossPromotion;

    /**
     * requestCategories and requestCloseReasons are independent lists; setting one never affects
     * the other.
     */
    public ArrayList<RequestCategories> getRequestCategories() {
        return requestCategories;
    }

    public void setRequestCategories(ArrayList<RequestCategories> requestCategories) {
        this.requestCategories = requestCategories;
    }

    public ArrayList<RequestClosing> getRequestCloseReasons() {
        return requestCloseReasons;
    }

    public void setRequestCloseReasons(ArrayList<RequestClosing> requestCloseReasons) {
        this.requestCloseReasons = requestCloseReasons;
    }

    private  ArrayList<RequestCategories> requestCategories;
    private  ArrayList<RequestClosing> requestCloseReasons;

    public String getDefaultRegistration() {
        return defaultRegistration;
    }

    public void setDefaultRegistration(String defaultRegistration) {
        this.defaultRegistration = defaultRegistration;
    }

    private String defaultRegistration;
    public String getGeneralPopupText() {
        return generalPopupText;
    }

    public void setGeneralPopupText(String generalPopupText) {
        this.generalPopupText = generalPopupText;
    }

    /**
     * mandatoryFields and customBillingLables each hold a single String; no splitting or parsing
     * of their contents happens in this class.
     */
    public String getMandatoryFields() {
        return mandatoryFields;
    }

    public void setMandatoryFields(String mandatoryFields) {
        this.mandatoryFields = mandatoryFields;
    }

    public String getCustomBillingLables() {
        return customBillingLables;
    }

    public void setCustomBillingLables(String customBillingLables) {
        this.customBillingLables = customBillingLables;
    }

    public String getCanDeleteCustomer() {
        return canDeleteCustomer;
    }

    public void setCanDeleteCustomer(String canDeleteCustomer) {
        this.canDeleteCustomer = canDeleteCustomer;
    }

    private String mandatoryFields;
    private String customBillingLables;
    private String canDeleteCustomer;

    /**
     * feedbackEnabled, referralFeature and printEnable are String flags stored without conversion.
     */
    public String getFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setFeedbackEnabled(String feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    public String getReferralFeature() {
        return referralFeature;
    }

    public void setReferralFeature(String referralFeature) {
        this.referralFeature = referralFeature;
    }

    public String getPrintEnable() {
        return printEnable;
    }

    public void setPrintEnable(String printEnable) {
        this.printEnable = printEnable;
    }

    private String feedbackEnabled;
    private String referralFeature;
    private String printEnable;

    public String getShowWebsite() {
        return showWebsite;
    }

    public void setShowWebsite(String showWebsite) {
        this.showWebsite = showWebsite;
    }


    /**
     * The one-line accessors behave the same as the multi-line ones; setInvoice_name, the partner
     * of this getter, sits a few methods further down.
     */
    public String getInvoice_name() { return invoice_name; }

    public String getMarketing_number() { return marketing_number; }

    public void setMarketing_number(String marketing_number) { this.marketing_number = marketing_number; }

    public String getMarketing_email() { return marketing_email; }

    public void setMarketing_email(String marketing_email) { this.marketing_email = marketing_email; }

    public String getShowSurvey() { return showSurvey; }

    public void setShowSurvey(String showSurvey) { this.showSurvey = showSurvey; }


    public void setInvoice_name(String invoice_name) {
        this.invoice_name = invoice_name;
    }

    public String getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(String invoiceCount) {
        this.invoiceCount = invoiceCount;
    }

    /**
     * kotEnabled and pan_adhar are Strings declared after their accessors and stored as received.
     */
    public String getKotEnabled() {
        return kotEnabled;
    }

    public void setKotEnabled(String kotEnabled) {
        this.kotEnabled = kotEnabled;
    }

    public String getPan_adhar() {
        return pan_adhar;
    }

    public void setPan_adhar(String pan_adhar) {
        this.pan_adhar = pan_adhar;
    }

    private String kotEnabled;
    private String pan_adhar;

    /**
     * The three landing page values are separate Strings, each null until its own setter runs.
     */
    public String getFbLandingPage() {
        return fbLandingPage;
    }

    public void setFbLandingPage(String fbLandingPage) {
        this.fbLandingPage = fbLandingPage;
    }

    public String getWebsiteLandingPage() {
        return websiteLandingPage;
    }

    public void setWebsiteLandingPage(String websiteLandingPage) {
        this.websiteLandingPage = websiteLandingPage;
    }

    public String getPosLandingPage() {
        return posLandingPage;
    }

    public void setPosLandingPage(String posLandingPage) {
        this.posLandingPage = posLandingPage;
    }

    private String fbLandingPage;
    private String websiteLandingPage;
    private String posLandingPage;

    public String getCheck_fb_pkg() {
        return check_fb_pkg;
    }

    public void setCheck_fb_pkg(String check_fb_pkg) {
        this.check_fb_pkg = check_fb_pkg;
    }

    public Fb_Package getFb_package() {
        return fb_package;
    }

    public void setFb_package(Fb_Package fb_package) {
        this.fb_package = fb_package;
    }

    public String getPayment_link_flag() {
        return payment_link_flag;
    }

    public void setPayment_link_flag(String payment_link_flag) {
        this.payment_link_flag = payment_link_flag;
    }

    /**
     * GSTNPopup and GSTNText are independent, so setting the text does not set the popup value.
     */
    public String getGSTNPopup() {
        return GSTNPopup;
    }

    public void setGSTNPopup(String GSTNPopup) {
        this.GSTNPopup = GSTNPopup;
    }


    public String getGSTNText() {
        return GSTNText;
    }

    public void setGSTNText(String GSTNText) {
        this.GSTNText = GSTNText;
    }

    /**
     * showFbPopup is a String kept separate from both check_fb_pkg and fb_package.
     */
    public String getShowFbPopup() {
        return showFbPopup;
    }

    public void setShowFbPopup(String showFbPopup) {
        this.showFbPopup = showFbPopup;
    }

    public String getFbApprovalLink() {
        return fbApprovalLink;
    }

    public void setFbApprovalLink(String fbApprovalLink) {
        this.fbApprovalLink = fbApprovalLink;
    }

    private String showFbPopup;

    /**
     * This accessor pair is spelled redemptionEabled while the field it reads and writes is
     * redemptionEnabled, so tools that find properties through getters see one name and tools that
     * read fields directly see the other.
     */
    public String getRedemptionEabled() {
        return redemptionEnabled;
    }

    public void setRedemptionEabled(String redemptionEabled) {
        this.redemptionEnabled = redemptionEabled;
    }

    private String redemptionEnabled;

    /**
     * isSmsEnabled is a String, so a test on it compares text and must allow for null.
     */
    public String getIsSmsEnabled() {
        return isSmsEnabled;
    }

    public void setIsSmsEnabled(String isSmsEnabled) {
        this.isSmsEnabled = isSmsEnabled;
    }

    private String isSmsEnabled;
    /**
     * popupPos holds a PosReader reference, stored and returned without copying.
     */
    public PosReader getPopupPos() {
        return popupPos;
    }

    public void setPopupPos(PosReader popupPos) {
        this.popupPos = popupPos;
    }

    private PosReader popupPos;

    /**
     * marketingUrl and marketingPop are separate Strings; nothing here requires one when the other
     * is set.
     */
    public String getMarketingUrl() {
        return marketingUrl;
    }

    public void setMarketingUrl(String marketingUrl) {
        this.marketingUrl = marketingUrl;
    }

    public String getMarketingPop() {
        return marketingPop;
    }

    public void setMarketingPop(String marketingPop) {
        this.marketingPop = marketingPop;
    }

    public String getPopupPositiveLbl() {
        return popupPositiveLbl;
    }

    public void setPopupPositiveLbl(String popupPositiveLbl) {
        this.popupPositiveLbl = popupPositiveLbl;
    }

    public String getPopupNegativeLbl() {
        return popupNegativeLbl;
    }

    public void setPopupNegativeLbl(String popupNegativeLbl) {
        this.popupNegativeLbl = popupNegativeLbl;
    }

    /**
     * popupType, popupText and generalPopupText are three separate fields; setting one leaves the
     * others unchanged.
     */
    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getPopupText() {
        return popupText;
    }

    public void setPopupText(String popupText) {
        this.popupText = popupText;
    }

    public String getShowSubOffer() {
        return showSubOffer;
    }

    public void setShowSubOffer(String showSubOffer) {
        this.showSubOffer = showSubOffer;
    }

    public String getShowCheckIn() {
        return showCheckIn;
    }

    public void setShowCheckIn(String showCheckIn) {
        this.showCheckIn = showCheckIn;
    }

    public String getBusiness_logo() {
        return business_logo;
    }

    public void setBusiness_logo(String business_logo) {
        this.business_logo = business_logo;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    /**
     * These compact accessors follow the same one-field read and write rule as the rest.
     */
    public String getMobile_number() { return mobile_number; }

    public void setMobile_number(String mobile_number) { this.mobile_number = mobile_number; }

    public String getMissCall_number() { return missCall_number; }

    public void setMissCall_number(String missCall_number) { this.missCall_number = missCall_number; }

    public String getSkip_option() { return skip_option; }

    public void setSkip_option(String skip_option) { this.skip_option = skip_option; }

    public String getIsBusinessinDues() {
        return isBusinessinDues;
    }

    public void setIsBusinessinDues(String isBusinessinDues) {
        this.isBusinessinDues = isBusinessinDues;
    }

    /**
     * defaultBDDate, defaultAnnDate, defaultBirthday and defaultAnniversary are four independent
     * Strings; none is derived from another.
     */
    public String getDefaultBDDate() {
        return defaultBDDate;
    }

    public void setDefaultBDDate(String defaultBDDate) {
        this.defaultBDDate = defaultBDDate;
    }

    public String getDefaultAnnDate() {
        return defaultAnnDate;
    }

    public void setDefaultAnnDate(String defaultAnnDate) {
        this.defaultAnnDate = defaultAnnDate;
    }

    public String getDefaultBirthday() {
        return defaultBirthday;
    }

    public void setDefaultBirthday(String defaultBirthday) {
        this.defaultBirthday = defaultBirthday;
    }

    public String getDefaultAnniversary() {
        return defaultAnniversary;
    }

    public void setDefaultAnniversary(String defaultAnniversary) {
        this.defaultAnniversary = defaultAnniversary;
    }

    private String defaultAnnDate;
    private String defaultBirthday;
    private String defaultAnniversary;
    public int getMeeting_id() {
        return meeting_id;
    }

    public void setMeeting_id(int meeting_id) {
        this.meeting_id = meeting_id;
    }

    public ArrayList<TrainingForm> getTrainingform() {
        return trainingform;
    }

    public void setTrainingform(ArrayList<TrainingForm> trainingform) {
        this.trainingform = trainingform;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }


    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * show_pop is an int while popShown further down is a String, so the two are read and compared
     * in different ways.
     */
    public int getShow_pop() {
        return show_pop;
    }

    public void setShow_pop(int show_pop) {
        this.show_pop = show_pop;
    }

    public RenewalNotification getRenewalNotification() {
        return renewalNotification;
    }

    public void setRenewalNotification(RenewalNotification renewalNotification) {
        this.renewalNotification = renewalNotification;
    }

    public String getBusinessLocation() {
        return businessLocation;
    }

    public void setBusinessLocation(String businessLocation) {
        this.businessLocation = businessLocation;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    /**
     * businessSubCategories is a list of SubCategory entries, separate from the single
     * subCategoryName String.
     */
    public ArrayList<SubCategory> getBusinessSubCategories() {
        return businessSubCategories;
    }

    public void setBusinessSubCategories(ArrayList<SubCategory> businessSubCategories) {
        this.businessSubCategories = businessSubCategories;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getSubscriptionExpiry() {
        return subscriptionExpiry;
    }

    public void setSubscriptionExpiry(String subscriptionExpiry) {
        this.subscriptionExpiry = subscriptionExpiry;
    }

    /**
     * senderId is stored as text with no length or format check.
     */
    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSmsCredit() {
        return smsCredit;
    }

    public void setSmsCredit(String smsCredit) {
        this.smsCredit = smsCredit;
    }

    public String getIsBirthdayCreated() {
        return isBirthdayCreated;
    }

    public void setIsBirthdayCreated(String isBirthdayCreated) {
        this.isBirthdayCreated = isBirthdayCreated;
    }

    public String getIsAnniversaryCreated() {
        return isAnniversaryCreated;
    }

    public void setIsAnniversaryCreated(String isAnniversaryCreated) {
        this.isAnniversaryCreated = isAnniversaryCreated;
    }

    public String getBusinessEmail() {
        return businessEmail;
    }

    public void setBusinessEmail(String businessEmail) {
        this.businessEmail = businessEmail;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getLeadNetwork() {
        return leadNetwork;
    }

    public void setLeadNetwork(String leadNetwork) {
        this.leadNetwork = leadNetwork;
    }

    public ArrayList<CampaignRating> getCampaign_popup() {
        return campaign_popup;
    }

    public void setCampaign_popup(ArrayList<CampaignRating> campaign_popup) {
        this.campaign_popup = campaign_popup;
    }

    public ArrayList<MeetingRating> getMeeting_popup() {
        return meeting_popup;
    }

    public void setMeeting_popup(ArrayList<MeetingRating> meeting_popup) {
        this.meeting_popup = meeting_popup;
    }

    public ArrayList<LanguagesOpted> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<LanguagesOpted> languages) {
        this.languages = languages;
    }

    /**
     * timeSlot is an int declared near the end of the class, and an unset value reads as 0.
     */
    public int getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(int timeSlot) {
        this.timeSlot = timeSlot;
    }

    /**
     * days holds WorkingDays entries and starts null.
     */
    public ArrayList<WorkingDays> getDays() {
        return days;
    }

    public void setDays(ArrayList<WorkingDays> days) {
        this.days = days;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getAllOrder() {
        return allOrder;
    }

    public void setAllOrder(int allOrder) {
        this.allOrder = allOrder;
    }

    public String getBusinessCategory() {
        return businessCategory;
    }

    public void setBusinessCategory(String businessCategory) {
        this.businessCategory = businessCategory;
    }

    public int getPendingOrder() {
        return pendingOrder;
    }

    public void setPendingOrder(int pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public int getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(int todayOrder) {
        this.todayOrder = todayOrder;
    }

    public int getWeekOrder() {
        return weekOrder;
    }

    public void setWeekOrder(int weekOrder) {
        this.weekOrder = weekOrder;
    }

    public int getMonthOrder() {
        return monthOrder;
    }

    public void setMonthOrder(int monthOrder) {
        this.monthOrder = monthOrder;
    }

    public String getPopShown() {
        return popShown;
    }

    public void setPopShown(String popShown) {
        this.popShown = popShown;
    }

    public ArrayList<Sources> getSources() {
        return sources;
    }

    public void setSources(ArrayList<Sources> sources) {
        this.sources = sources;
    }

    /**
     * anniversarysOption is a list of Anniversary entries, unrelated to the int returned by
     * getAnniversary.
     */
    public ArrayList<Anniversary> getAnniversarysOption() {
        return anniversarysOption;
    }

    public void setAnniversarysOption(ArrayList<Anniversary> anniversarysOption) {
        this.anniversarysOption = anniversarysOption;
    }

    /**
     * birthdaysOption holds Birthdays entries, while getBirthdays further down returns an int; the
     * two share a stem but not a field.
     */
    public ArrayList<Birthdays> getBirthdaysOption() {
        return birthdaysOption;
    }

    public void setBirthdaysOption(ArrayList<Birthdays> birthdaysOption) {
        this.birthdaysOption = birthdaysOption;
    }

    /**
     * showPOS is a String flag separate from enablePOSSetup.
     */
    public String getShowPOS() {
        return showPOS;
    }

    public void setShowPOS(String showPOS) {
        this.showPOS = showPOS;
    }

    public ArrayList<TaxInfo> getTaxInfo() {
        return taxInfo;
    }

    public void setTaxInfo(ArrayList<TaxInfo> taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * lastCampaing holds a single Announcements object, independent of the totalCampaigns count.
     */
    public Announcements getLastCampaing() {
        return lastCampaing;
    }

    public void setLastCampaing(Announcements lastCampaing) {
        this.lastCampaing = lastCampaing;
    }

    public int getTotalCampaigns() {
        return totalCampaigns;
    }

    public void setTotalCampaigns(int totalCampaigns) {
        this.totalCampaigns = totalCampaigns;
    }

    public ArrayList<Users> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<Users> users) {
        this.users = users;
    }

    /**
     * anniversary is an int count, not a list, and reads 0 when unset.
     */
    public int getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(int anniversary) {
        this.anniversary = anniversary;
    }

    /**
     * totalPayments is an int holding any value from Integer.MIN_VALUE to Integer.MAX_VALUE
     * exactly as set.
     */
    public int getTotalPayments() {
        return totalPayments;
    }

    public void setTotalPayments(int totalPayments) {
        this.totalPayments = totalPayments;
    }

    public String getIsAgreed() {
        return isAgreed;
    }

    public void setIsAgreed(String isAgreed) {
        this.isAgreed = isAgreed;
    }

    /**
     * fbLink and ePageLink are plain Strings with no URL check.
     */
    public String getFbLink() {
        return fbLink;
    }

    public void setFbLink(String fbLink) {
        this.fbLink = fbLink;
    }

    /**
     * Because the letter after get is lowercase, JavaBeans introspection names this property
     * ePageLink, matching the field.
     */
    public String getePageLink() {
        return ePageLink;
    }

    public void setePageLink(String ePageLink) {
        this.ePageLink = ePageLink;
    }

    /**
     * noOfTodayRequests and noOfRequests are separate ints; no rule keeps today's count at or
     * below the total.
     */
    public int getNoOfTodayRequests() {
        return noOfTodayRequests;
    }

    public void setNoOfTodayRequests(int noOfTodayRequests) {
        this.noOfTodayRequests = noOfTodayRequests;
    }

    public int getNoOfRequests() {
        return noOfRequests;
    }

    public void setNoOfRequests(int noOfRequests) {
        this.noOfRequests = noOfRequests;
    }

    public String getCan_create_announcement() {
        return can_create_announcement;
    }

    public void setCan_create_announcement(String can_create_announcement) {
        this.can_create_announcement = can_create_announcement;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public int getReachable() {
        return reachable;
    }

    public void setReachable(int reachable) {
        this.reachable = reachable;
    }

    public int getReigstrations() {
        return reigstrations;
    }

    public void setReigstrations(int reigstrations) {
        this.reigstrations = reigstrations;
    }

    public int getWhitelisted() {
        return whitelisted;
    }

    public void setWhitelisted(int whitelisted) {
        this.whitelisted = whitelisted;
    }

    /**
     * totalCustomers is an int, and no check relates it to the other counts.
     */
    public int getTotalCustomers() {
        return totalCustomers;
    }

    public void setTotalCustomers(int totalCustomers) {
        this.totalCustomers = totalCustomers;
    }

    public int getBirthdays() {
        return birthdays;
    }

    public void setBirthdays(int birthdays) {
        this.birthdays = birthdays;
    }

    /**
     * The coordinate setters accept any double, including NaN or values outside normal latitude
     * and longitude ranges, since no check is made.
     */
    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * flex_fields holds FlexFields entries by reference and starts null.
     */
    public ArrayList<FlexFields> getFlex_fields() {
        return flex_fields;
    }

    public void setFlex_fields(ArrayList<FlexFields> flex_fields) {
        this.flex_fields = flex_fields;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * executive_id, business_id and executive_role all read 0 until set.
     */
    public int getExecutive_id() {
        return executive_id;
    }

    public void setExecutive_id(int executive_id) {
        this.executive_id = executive_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getExecutive_role() {
        return executive_role;
    }

    public void setExecutive_role(int executive_role) {
        this.executive_role = executive_role;
    }

    /**
     * getBankCards returns the stored list itself, so edits through it affect this object.
     */
    public ArrayList<AccountDetails> getBankCards() {
        return bankCards;
    }

    public void setBankCards(ArrayList<AccountDetails> bankCards) {
        this.bankCards = bankCards;
    }

    /**
     * bznLanguages is declared beside its accessors and holds RegionalLanguage entries.
     */
    private ArrayList<RegionalLanguage> bznLanguages;

    public ArrayList<RegionalLanguage> getBznLanguages() {
        return bznLanguages;
    }

    public void setBznLanguages(ArrayList<RegionalLanguage> bznLanguages) {
        this.bznLanguages = bznLanguages;
    }


    /**
     * These fields are used by accessors placed above their declarations, and each keeps its
     * default until set.
     */
    private int storeId;
    private ArrayList<WorkingDays> days;

    private int timeSlot;
    private int noOfTodayRequests;
    private int noOfRequests;

    /**
     * The explicit null matches the default, so it changes nothing at construction, and getUsers
     * returns null until setUsers runs.
     */
    private ArrayList<Users>users=null;

    private ArrayList<Sources>sources;
    private ArrayList<Anniversary>anniversarysOption;
    private ArrayList<Birthdays> birthdaysOption;
    /**
     * lastCampaing stays null until setLastCampaing is called.
     */
    private Announcements lastCampaing;

    /**
     * showPOS starts null, while totalCustomers, birthdays, anniversary and totalPayments start at
     * 0.
     */
    private String showPOS;
    private  int totalCustomers;
    private int birthdays;
    private int anniversary;
    private int totalPayments;
    /**
     * isAgreed, fbLink and ePageLink are Strings that start null.
     */
    private String isAgreed;
    private String fbLink;
    private String ePageLink;

}
