package com.eltedex.bzn.ordersummery.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.eltedex.bzn.FbPage.ui.FbDashBoardScreen;
import com.eltedex.bzn.FbPage.ui.dto.FbPageDetailResponse;
import com.eltedex.bzn.OrderStatusSMS;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.dashboard.ui.ListValues;
import com.eltedex.bzn.dashboard.ui.OptionAdapter;
import com.eltedex.bzn.food.dto.TaxRates;
import com.eltedex.bzn.food.dto.TaxResponse;
import com.eltedex.bzn.invoice.dto.InvoiceResponse;
import com.eltedex.bzn.invoice.dto.RequestInvoices;
import com.eltedex.bzn.invoice.ui.InvoiceList;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.membership.dto.GetMembership;
import com.eltedex.bzn.membership.dto.MembershipResponse;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.membership.ui.PackageListScreen;
import com.eltedex.bzn.myaccount.ui.MyAccount;
import com.eltedex.bzn.newwebpage.ui.NewWebPageScreen;
import com.eltedex.bzn.notification.dto.FetchNotifications;
import com.eltedex.bzn.notification.dto.NotificationResponse;
import com.eltedex.bzn.notification.ui.NotificationListScreen;
import com.eltedex.bzn.ordersummery.dto.CheckCoupon;
import com.eltedex.bzn.ordersummery.dto.CouponResponse;
import com.eltedex.bzn.ordersummery.dto.CreateCoupon;
import com.eltedex.bzn.ordersummery.dto.Discount;
import com.eltedex.bzn.ordersummery.dto.OfferResponse;
import com.eltedex.bzn.ordersummery.dto.RequestOffers;
import com.eltedex.bzn.ordersummery.dto.RewardArray;
import com.eltedex.bzn.ordersummery.dto.RewardResponse;
import com.eltedex.bzn.payments.dto.GetPaymentResponse;
import com.eltedex.bzn.payments.dto.GetPaymentsRequest;
import com.eltedex.bzn.payments.ui.PaymentsListScreen;
import com.eltedex.bzn.registration.dto.LoyaltyStages;
import com.eltedex.bzn.registration.dto.Membership;
import com.eltedex.bzn.registration.dto.Services;
import com.eltedex.bzn.registration.ui.AddItem_Popup;
import com.eltedex.bzn.requests.dto.FetchRequests;
import com.eltedex.bzn.requests.dto.RequestResponse;
import com.eltedex.bzn.requests.ui.RequestListScreen;
import com.eltedex.bzn.saloon.selectTiminig.dto.BookAppointmentRequest;
import com.eltedex.bzn.saloon.selectTiminig.dto.PaymentAddress;
import com.eltedex.bzn.saloon.selectTiminig.dto.ShippingAddress;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.tutorials.ui.GiflistActivity;
import com.eltedex.bzn.webpagecoupon.dto.CouponListResponse;
import com.eltedex.bzn.webpagecoupon.dto.RequestCouponList;
import com.eltedex.bzn.webpagecoupon.ui.WebPageCouponList;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummary extends AppCompatActivity implements OnClickListener {
    LinearLayout orderlistview;
    TextView address;
    TextView date;
    TextView time;
    EditText comment;
    ListView menuList;
    OptionAdapter oAdpt;
    ImageView notifications;

    String response;
    LoginResponse loginResponse;
    ImageView backarrow;
    ImageView cod;
    TextView name;
    TextView phonenumber;
    /**
     * True while cash on delivery is chosen, and it starts true to match the checked cod radio
     * that onCreate sets. The cod and take handlers flip it together with takeaway, and confirm
     * insists on an address only while it is true.
     */
    boolean caseondelivary = true;
    String placeorder;
    BookAppointmentRequest appointmentRequest;
    /**
     * Opposite of caseondelivary after every radio tap; createList also sets it when the incoming
     * paytype is "take".
     */
    boolean takeaway;
    OrderSummaryAdaptor adaptor;
    /**
     * Toggled by the payment-link checkbox. On confirm it makes the order status UNPAID instead of
     * PAID, and after booking it selects the "online" message type instead of "other".
     */
    boolean requestpaymentlink;
    String slotRequest;
    TextView discount_amount;
    TextView tax;
    TextView tax1;
    TextView tax2;
    TextView taxamount;
    TextView taxamount1;
    TextView taxamount2;
    RelativeLayout tax_layout;
    /**
     * Set by updatecart to the sum of item prices, counting paid units only, minus discountValue
     * and before tax. The minimum-bill checks in onActivityResult, processMenu and
     * processCheckCoupon compare against whatever the last updatecart left here.
     */
    double Totalprice = 0;
    int i;
    ImageView take;
    RelativeLayout containerLayout;
    ScrollView scrlvw;
    LinearLayout footer_layout;
    ImageView paymentlink;
    LinearLayout cod_tak_layout;
    TextView total_amount;
    TextView titleText;
    RelativeLayout layoutComment;
    TextView coupons_dropdown;
    ImageView coupon_check;
    LinearLayout extra_coupon;
    EditText edittext_copons;
    TextView apply_coupons;
    /**
     * Whether the typed-coupon row is open; the coupon_check tap flips it together with the
     * checkbox icon and the visibility of extra_coupon.
     */
    boolean couponsCheck;
    /**
     * True while coupons_dropdown shows an applied reward with the cross icon. A tap on the
     * dropdown then asks to remove that reward instead of fetching offers.
     */
    boolean coupons = false;
    AlertDialog.Builder ab;
    String u_type;
    View discountview;
    RelativeLayout discount_layout;
    RelativeLayout confirm_layout;
    boolean checkThread;
    String password;
    ImageView menuOption;
    Toolbar toolbar;
    RelativeLayout paymentlink_layout;
    /**
     * Rewards offered to the current customer, rebuilt by processGetOffers on each fetch and
     * passed to SelectOffer as JSON.
     */
    ArrayList<RewardArray> lStages;
    /**
     * JSON of the selected RewardArray, or null when none is selected. updatecart reads its
     * discount_arr to decide which taxed items the discount lowers, and confirm copies it into
     * excl_offer while its label is shown.
     */
    String rewardSelStr;
    RelativeLayout edit_layout;

    // Confirmation handler for removing the applied coupon
    DialogInterface.OnClickListener dialogcClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                discountValue = 0.0;
                discountview.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                coupons_dropdown.setText("");
                coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.coupons_dropdown, 0);
                coupons = false;
                // Running processMenu with "remove" reloads the cart from serviceSelected and
                // clears excl_offer and coupon on it. Items that a membership reward added
                // therefore drop out, and createList redraws the screen without a discount because
                // discountValue was zeroed just above.
                new processMenu().execute(rewardSelStr, "remove");
                rewardSelStr = null;
                rewardSelected = -1;
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ordersummary);
        // getExtras() must be non-null here: the launching intent is expected to carry password,
        // slotRequest and u_type. u_type later goes to the coupon check as its type, and password
        // is forwarded to several menu screens.
        password = getIntent().getExtras().getString("password");
        slotRequest = getIntent().getExtras().getString("slotRequest");
        u_type = getIntent().getExtras().getString("u_type");
        SharedPreferences loginPrefs = getSharedPreferences("EltedexBuzPrefs",
                Context.MODE_PRIVATE);
        // The login JSON stored under "is_pos" is parsed into loginResponse. The business
        // category, ids, links and menu gates all read from it, so it has to be stored before this
        // screen opens.
        response = loginPrefs.getString("is_pos", null);

        loginResponse = new Gson().fromJson(response, LoginResponse.class);

        cod_tak_layout = (LinearLayout) findViewById(R.id.cod_tak_layout);

        titleText = (TextView) findViewById(R.id.titleText);

        paymentlink_layout = (RelativeLayout) findViewById(R.id.paymentlink_layout);

        // Food businesses get the order title and, when the payment link flag is "Y", the
        // payment-link option. Every other category is treated as an appointment and loses the
        // cash and takeaway choice.
        if (loginResponse.getBusinessCategory().equalsIgnoreCase("Food")) {
            titleText.setText("Order Summary");
            if (loginResponse.getPayment_link_flag() != null && loginResponse.getPayment_link_flag()
                    .equalsIgnoreCase("Y")) {
                paymentlink_layout.setVisibility(View.VISIBLE);
            }
        } else {
            titleText.setText("Appointment Summary");
            cod_tak_layout.setVisibility(View.GONE);
        }

        orderlistview = (LinearLayout) findViewById(R.id.listview);

        discount_amount = (TextView) findViewById(R.id.discount_amount);

        discountview = findViewById(R.id.discountview);

        discount_layout = (RelativeLayout) findViewById(R.id.discount_layout);

        tax_layout = (RelativeLayout) findViewById(R.id.tax_layout);

        tax = (TextView) findViewById(R.id.tax);

        taxamount = (TextView) findViewById(R.id.tax_amount);

        tax1 = (TextView) findViewById(R.id.tax1);

        taxamount1 = (TextView) findViewById(R.id.tax_amount1);

        tax2 = (TextView) findViewById(R.id.tax2);

        taxamount2 = (TextView) findViewById(R.id.tax_amount2);

        view1 = findViewById(R.id.view1);

        view2 = findViewById(R.id.view2);

        total_amount = (TextView) findViewById(R.id.total_amount);

        phonenumber = (TextView) findViewById(R.id.phonenumber);

        name = (TextView) findViewById(R.id.name);

        address = (TextView) findViewById(R.id.address);

        date = (TextView) findViewById(R.id.date);

        time = (TextView) findViewById(R.id.time);

        comment = (EditText) findViewById(R.id.comment);

        coupons_dropdown = (TextView) findViewById(R.id.coupons_dropdown);

        coupon_check = (ImageView) findViewById(R.id.coupon_check);

        extra_coupon = (LinearLayout) findViewById(R.id.extra_coupon);

        edittext_copons = (EditText) findViewById(R.id.edittext_copons);

        apply_coupons = (TextView) findViewById(R.id.apply_coupons);

        coupons_dropdown.setOnClickListener(this);

        coupon_check.setOnClickListener(this);

        apply_coupons.setOnClickListener(this);

        layoutComment = (RelativeLayout) findViewById(R.id.layoutComment);
        // dpToPx(1) returns the pixel size of 1 dp, so the padding is one dp on every
        // density.
        layoutComment.setPadding(dpToPx(1), dpToPx(1), dpToPx(1),
                dpToPx(1));

        backarrow = (ImageView) findViewById(R.id.backarrow);

        backarrow.setOnClickListener(this);

        footer_layout = (LinearLayout) findViewById(R.id.footer_layout);

        // Any touch on the footer hides an open overflow menu. Returning false leaves the touch
        // unconsumed, so the footer's own views still receive it. menuList is looked up further
        // down in onCreate, but touches only arrive after onCreate returns.
        footer_layout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                }

                return false;
            }

        });

        scrlvw = (ScrollView) findViewById(R.id.scrlvw);

        // The scroll view hides the menu the same way and still scrolls, because the touch is not
        // consumed.
        scrlvw.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                }

                return false;
            }

        });


        cod = (ImageView) findViewById(R.id.cod);

        take = (ImageView) findViewById(R.id.take);

        paymentlink = (ImageView) findViewById(R.id.paymentlink);

        confirm_layout = (RelativeLayout) findViewById(R.id.confirm_layout);

        confirm_layout.setOnClickListener(this);

        edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);

        edit_layout.setOnClickListener(this);

        take.setOnClickListener(this);

        cod.setOnClickListener(this);

        paymentlink.setOnClickListener(this);

        // Cash on delivery starts selected to match caseondelivary's initial true; createList may
        // switch the pair to takeaway when the request's paytype is "take".
        cod.setImageResource(R.drawable.radio_check);

        // serviceSelected keeps the untouched slotRequest JSON. processMenu reparses it on every
        // run, so the cart can be restored after a reward changed it.
        serviceSelected = getIntent().getExtras().getString("slotRequest");
        appointmentRequest = new Gson().fromJson(serviceSelected, BookAppointmentRequest.class);

        // A request that already carries an exclusive offer with a description restores that
        // reward: its JSON, id and label are set, and processMenu "add" recomputes the discount
        // and then calls createList itself, which is why createList is not called directly on this
        // path.
        if (appointmentRequest.getExcl_offer() != null && appointmentRequest.getExcl_offer()
                .getDescription() != null) {
            RewardArray object = appointmentRequest.getExcl_offer();

            rewardSelStr = new Gson().toJson(object);

            if (object.getOffer_id() != 0) {
                rewardSelected = object.getOffer_id();
            }

            // A nonzero stage id overrides the offer id; loyalty rewards built by processGetOffers
            // carry a stage id.
            if (object.getStage_id() != 0) {
                rewardSelected = object.getStage_id();
            }

            coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);

            coupons = true;

            coupons_dropdown.setText(object.getDescription());

            new processMenu().execute(rewardSelStr, "add");
        } else if (appointmentRequest.getDiscountValue() > 0) {

            // Without a reward, a positive discount already in the request is copied into
            // discountValue before createList, so updatecart subtracts it and the discount row
            // appears.
            discountValue = appointmentRequest.getDiscountValue();

            createList();

        } else {
            createList();
        }

        menuOption = (ImageView) findViewById(R.id.menuOption);

        menuOption.setOnClickListener(this);

        notifications = (ImageView) findViewById(R.id.notification);

        notifications.setOnClickListener(this);

        menuList = (ListView) findViewById(R.id.menuList);

        // dpToPx(0) is 0, so the menu rows have no divider.
        menuList.setDividerHeight(dpToPx(0.0F));

        // listView fills the overflow menu and wires its item clicks; the menu stays hidden until
        // menuOption is tapped.
        listView();

        containerLayout = (RelativeLayout) findViewById(R.id.containerLayout);

        // The root container hides an open menu on touch as well, so a tap anywhere outside the
        // list closes it.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (menuList.getVisibility() == View.VISIBLE) {
                    menuList.setVisibility(View.GONE);
                }
                return false;
            }

        });

        // Keeps the soft keyboard hidden when the screen opens, even though the comment and coupon
        // fields can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Rebuilds the item rows, the customer lines, the address, the discount row, the total and the
     * date from appointmentRequest. It removes all rows first, so repeated calls, such as one
     * after each processMenu run, do not stack rows. The updatecart call near the end refreshes
     * Totalprice and the tax rows from the current discountValue.
     */
    public void createList() {

        orderlistview.removeAllViews();

        name.setText("Name : " + appointmentRequest.getCustomer().getFirstname());
        phonenumber.setText("Phone : " + appointmentRequest.getCustomer().getTelephone());

        address.setOnClickListener(this);

        // For food orders a stored address is shown with the "Address : " prefix that onClick
        // later strips. An empty address with paytype "take" switches to takeaway, where confirm
        // does not require an address. Otherwise a red hint asks for one, and since a hint is not
        // text, confirm still blocks. Other categories hide the address row, which also skips that
        // check.
        if (loginResponse.getBusinessCategory().contains("Food")) {
            if (appointmentRequest.getShipping_address().getAddress_1() != null && appointmentRequest
                    .getShipping_address().getAddress_1().trim().length() > 0) {
                address.setText("Address : " + appointmentRequest.getShipping_address()
                        .getAddress_1());
            } else if (appointmentRequest.getPaytype() != null && appointmentRequest.getPaytype()
                    .equalsIgnoreCase("take")) {
                take.setImageResource(R.drawable.radio_check);
                takeaway = true;
                cod.setImageResource(R.drawable.radio_uncheck);
                caseondelivary = false;
            } else {

                address.setHint("Please enter address");
                address.setHintTextColor(getResources().getColor(R.color.red));
            }


        } else {
            address.setVisibility(View.GONE);
        }

        if (appointmentRequest.getProducts() != null && appointmentRequest.getProducts()
                .size() > 0) {
            for (int i = 0; i < appointmentRequest.getProducts().size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View service_item_layout = inflater.inflate(R.layout.order_summary_item, null);
                TextView itemname = (TextView) service_item_layout.findViewById(R.id.itemname);
                TextView item_price = (TextView) service_item_layout.findViewById(
                        R.id.item_price);

                String rupeeIcon = "";
                rupeeIcon = getResources().getString(R.string.rs);

                // Items whose tax class id is 0 are drawn in gray, all others in the normal list
                // color.
                if (appointmentRequest.getProducts().get(i).getTax_class_id() != 0) {

                    item_price.setTextColor(getResources().getColor(R.color.listtextcolor));

                    itemname.setTextColor(getResources().getColor(R.color.listtextcolor));

                } else {

                    item_price.setTextColor(getResources().getColor(R.color.graytextcolor));

                    itemname.setTextColor(getResources().getColor(R.color.graytextcolor));

                }

                itemname.setText(Integer.toString(appointmentRequest.getProducts().get(i)
                        .getQuantity()) + " " + appointmentRequest.getProducts()
                        .get(i).getServicename());

                // Only paid units are priced, because discountedQuantity units are free. Price
                // "50", quantity 3 and discountedQuantity 1 show 50 × (3 − 1) = 100 after the
                // R.string.rs prefix. The price string must hold an integer here, since
                // Integer.parseInt reads it.
                if (appointmentRequest.getProducts().get(i).getQuantity() > 1) {

                    int calculatedPrice;

                    if (appointmentRequest.getProducts().get(i).getDiscountedQuantity() > 0) {


                        calculatedPrice = Integer.parseInt(appointmentRequest.getProducts().get(i)
                                .getPrice()) * (appointmentRequest.getProducts().get(i)
                                .getQuantity() - appointmentRequest.getProducts()
                                .get(i).getDiscountedQuantity());

                    } else {

                        calculatedPrice = Integer.parseInt(appointmentRequest.getProducts().get(i)
                                .getPrice()) * (appointmentRequest.getProducts()
                                .get(i).getQuantity());

                    }


                    item_price.setText(rupeeIcon + Integer.toString(calculatedPrice));

                } else {

                    // A single unit that is also the free unit shows 0; otherwise the price string
                    // is shown as received, without parsing.
                    if (appointmentRequest.getProducts().get(i).getDiscountedQuantity() > 0) {

                        item_price.setText(rupeeIcon + "0");

                    } else {

                        item_price.setText(rupeeIcon + appointmentRequest.getProducts()
                                .get(i).getPrice());

                    }
                }

                orderlistview.addView(service_item_layout);
            }
        }

        // A discount that is already set, from the request or a reward, is shown as a negative
        // amount formatted by df, e.g. 25 becomes "-25.00".
        if (discountValue > 0) {

            discountview.setVisibility(View.VISIBLE);

            discount_layout.setVisibility(View.VISIBLE);

            discount_amount.setText("-" + df.format(discountValue));

        }

        // updatecart runs after the rows so the total and taxes always match the list just drawn.
        updatecart();

        // Food orders carry one timestamp in the "yyyy-MM-dd HH:mm:ss" form, split into a weekday
        // date line and an HH:mm time line; if it fails to parse, the error is only logged and
        // both views keep their previous text. Appointments show the date and time strings of
        // booking_data unchanged.
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sppDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy");
        SimpleDateFormat sppTimeFormat = new SimpleDateFormat("HH:mm");

        if (loginResponse.getBusinessCategory().contains("Food")) {
            Date date_ = null;
            try {
                date_ = serverDateFormat.parse(appointmentRequest.getFoodorder_date());
                date.setText(sppDateFormat.format(date_));
                time.setText(sppTimeFormat.format(date_));
            } catch (ParseException e) {
                Log.e("Exception", "Date Exc = " + e.toString());
            }

        } else {

            date.setText(appointmentRequest.getBooking_data().getDate());
            time.setText(appointmentRequest.getBooking_data().getTime());

        }

    }

    /**
     * Recomputes Totalprice, the tax rows and total_amount from the cart, the tax settings stored
     * under "tax_string" and discountValue. Only items whose tax class matches the first entry of
     * the tax data are taxed. A discount lowers the taxed amount by its share of the whole bill,
     * applied to discountableTotal, while the rest of the taxed class is taxed in full.
     */
    public void updatecart() {
        double taxValue = 0.0f;
        double taxValue1 = 0.0f;
        double taxValue2 = 0.0f;
        Totalprice = 0.0f;
        // Total of items in the taxed class
        double Totalprice1 = 0.0f;
        // Part of the taxed total the discount applies to
        double discountableTotal = 0.0f;
        ArrayList<ServiceListResponse> serviceArrayList = appointmentRequest.getProducts();
        SharedPreferences loginPrefs = getSharedPreferences("EltedexBuzPrefs",
                Context.MODE_PRIVATE);
        // "#.00" always prints two decimals, so a total of 1067.5 reads 1067.50.
        DecimalFormat df2 = new DecimalFormat("#.00");

        // Without a stored tax string taxResponse stays null: no line is taxed, no tax row is
        // filled and the total is just Totalprice minus discountValue.
        TaxResponse taxResponse = null;
        if (loginPrefs.getString("tax_string", null) != null) {
            Gson gson = new Gson();

            taxResponse = gson.fromJson(loginPrefs.getString("tax_string", null),
                    TaxResponse.class);
        }

        RewardArray object = null;

        // The selected reward is read back from its JSON so its discount_arr can decide which
        // taxed lines the discount covers.
        if (rewardSelStr != null && rewardSelStr.length() > 0) {
            object = new Gson().fromJson(rewardSelStr, RewardArray.class);
        }

        if (serviceArrayList != null && serviceArrayList.size() > 0) {

            for (ServiceListResponse services : serviceArrayList) {

                double calculatedPrice;

                // Each line counts only paid units: price "40", quantity 3 and discountedQuantity
                // 1 add 80. The price string is parsed as a double here, so decimals are allowed,
                // unlike in createList.
                if (services.getDiscountedQuantity() > 0) {
                    calculatedPrice = Double.parseDouble(services.getPrice()) * (services.getQuantity()
                            - services.getDiscountedQuantity());
                    Totalprice = Totalprice + calculatedPrice;

                } else {

                    calculatedPrice = Double.parseDouble(services.getPrice()) * (services.getQuantity());

                    Totalprice = Totalprice + calculatedPrice;

                }

                // Totalprice1 collects the lines whose tax class id equals that of the first tax
                // entry; lines of any other class add to Totalprice but are never taxed.
                if (taxResponse != null && taxResponse.getData().get(0).getTax_class_id() == services.getTax_class_id()) {
                    Totalprice1 = Totalprice1 + calculatedPrice;
                }

                // With a reward carrying discount_arr, only an "include" coupon that does not also
                // say "exclude" narrows the discounted part: a line counts when its product_id
                // equals one of the digit runs of productList, so "4,12" yields "4" and "12".
                // Exclude, all and other coupons cover every taxed line. Without such a reward, a
                // positive discountValue from a typed code or the request also covers every taxed
                // line.
                if (taxResponse != null && taxResponse.getData().get(0).getTax_class_id() == services.getTax_class_id()) {
                    if (object != null && object.getDiscount_arr() != null) {

                        Discount disc = object.getDiscount_arr();

                        // Only "include" coupons limit the discounted part to the listed products
                        boolean matches = true;

                        if (disc.getIncludeOrExclude() != null && !disc.getIncludeOrExclude()
                                .contains("exclude") && disc.getIncludeOrExclude().contains("include")) {

                            matches = Arrays.asList(disc.getProductList().split("\\D+")).contains(services.getProduct_id());

                        }

                        if (matches) {
                            discountableTotal = discountableTotal + calculatedPrice;
                        }

                    } else if (discountValue > 0) {
                        discountableTotal = discountableTotal + calculatedPrice;
                    }
                }

            }
        }

        // Each rate of the first tax entry feeds one row: the first rate fills tax, the second
        // fills tax1, and every further rate adds into taxValue2.
        if (taxResponse != null && taxResponse.getData() != null && taxResponse.getData()
                .size() > 0) {

            int i = 0;
            String cgst = "";
            String sgst = "";
            String service = "";

            for (TaxRates rates : taxResponse.getData().get(0).getRates()) {

                if (i == 0) {

                    // With a discount, the discount's share of the whole pre-discount bill is
                    // taken off discountableTotal, and the rest of the taxed class is taxed in
                    // full. Example: Totalprice 1000 and discountValue 100 give 10%; a
                    // discountableTotal of 500 becomes 450, and at rate "9" that yields 40.5, plus
                    // 9% of the remaining 800 − 500 = 300, i.e. 27, for 67.5 in all.
                    if (discountValue != 0) {

                        double discountPercentage = (discountValue / Totalprice) * 100;

                        double discountedBill = discountableTotal - (discountableTotal * discountPercentage) / 100;

                        taxValue = taxValue + ((double) (Float.parseFloat(rates.getRate()) / 100))
                                * discountedBill;

                        if (discountableTotal != Totalprice1) {

                            double amountLeft = Totalprice1 - discountableTotal;

                            taxValue = taxValue + (((double) (Float.parseFloat(rates.getRate()) / 100)) * amountLeft);

                        }


                    } else {
                        // Without a discount the rate applies to the whole taxed class, e.g. 9% of
                        // 800 is 72.
                        taxValue = taxValue + ((double) (Float.parseFloat(rates.getRate()) / 100))
                                * Totalprice1;
                    }


                    // The label shows the rate parsed as a double, so a rate of "9" reads as the
                    // rate name followed by "9.0%".
                    cgst = rates.getName() + " " + Double.parseDouble(rates.getRate()) + "%";

                } else if (i == 1) {

                    // The second rate follows the same discounted and undiscounted formulas as the
                    // first, into taxValue1.
                    if (discountValue != 0) {

                        double discountPercentage = (discountValue / Totalprice) * 100;
                        double discountedBill = discountableTotal - (discountableTotal * discountPercentage) / 100;

                        taxValue1 = taxValue1 + ((double) (Float.parseFloat(rates.getRate
                                ()) / 100))
                                * discountedBill;

                        if (discountableTotal != Totalprice1) {

                            double amountLeft = Totalprice1 - discountableTotal;

                            taxValue1 = taxValue1 + (((double) (Float.parseFloat(rates.getRate()) / 100)) * amountLeft);

                        }


                    } else {
                        taxValue1 = taxValue1 + ((double) (Float.parseFloat(rates.getRate()) / 100))
                                * Totalprice1;
                    }


                    sgst = rates.getName() + " " + Double.parseDouble(rates.getRate()) + "%";

                } else {

                    // Every rate after the second adds into taxValue2 with the same formulas, so
                    // two extra rates of 2 and 3 on a base of 100 give 5.
                    if (discountValue != 0) {

                        double discountPercentage = (discountValue / Totalprice) * 100;
                        double discountedBill = discountableTotal - (discountableTotal * discountPercentage) / 100;

                        taxValue2 = taxValue2 + ((double) (Float.parseFloat(rates.getRate()) / 100))
                                * discountedBill;

                        if (discountableTotal != Totalprice1) {

                            double amountLeft = Totalprice1 - discountableTotal;

                            taxValue2 = taxValue2 + (((double) (Float.parseFloat(rates.getRate() ) / 100)) * amountLeft );

                        }


                    } else {
                        taxValue2 = taxValue2 + ((double) (Float.parseFloat(rates.getRate()) / 100))
                                * Totalprice1;
                    }
                    // Each further rate overwrites the label, so the third row shows only the last
                    // rate's name while its amount sums all of them.
                    service = rates.getName() + " " + Double.parseDouble(rates.getRate()) + "%";

                }

                i++;
            }


            // A row is filled only when its tax is nonzero; the second and third rows, with their
            // separators view1 and view2, are also made visible then.
            if (taxValue != 0.0f) {
                tax.setText(cgst);
                taxamount.setText("" + df2.format(taxValue));
            }

            // A zero second or third tax leaves that row as it was, so a row shown by an earlier
            // call keeps its earlier text.
            if (taxValue1 != 0.0f) {
                view1.setVisibility(View.VISIBLE);
                tax1.setVisibility(View.VISIBLE);
                taxamount1.setVisibility(View.VISIBLE);
                tax1.setText(sgst);
                taxamount1.setText("" + df2.format(taxValue1));
            }

            if (taxValue2 != 0.0f) {
                view2.setVisibility(View.VISIBLE);
                tax2.setVisibility(View.VISIBLE);
                taxamount2.setVisibility(View.VISIBLE);
                tax2.setText(service);
                taxamount2.setText("" + df2.format(taxValue2));
            }
        }

        // The discount comes off after the taxes are computed, so Totalprice ends net of discount
        // and before tax, and the shown total adds the tax back. Continuing the example, 1000 −
        // 100 + 67.5 plus the other rates is shown after the R.string.rs prefix with two decimals.
        Totalprice = Totalprice - discountValue;
        double totalTaxValue = taxValue + taxValue1 + taxValue2;

        // The tax block appears as soon as any tax is positive.
        if (totalTaxValue > 0) {
            tax_layout.setVisibility(View.VISIBLE);
        }

        total_amount.setText(getResources().getString(R.string.rs) + df2.format(
                Totalprice + totalTaxValue));

    }

    /**
     * Separator above the second tax row; updatecart makes it visible along with that row.
     */
    View view1;

    /**
     * Separator above the third tax row; updatecart makes it visible along with that row.
     */
    View view2;

    /**
     * "#.00" prints two decimals but no leading zero below one: 25 becomes "25.00" and 0.5 becomes
     * ".50".
     */
    DecimalFormat df = new DecimalFormat("#.00");

    /**
     * applyDimension scales dp by the screen density, and the cast drops the fraction: 1 dp at
     * density 2.75 gives 2 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    // List View for menu options
    public void listView() {

        // The menu labels come from UtilMethods.getMenuList and are also stored in the shared
        // ApplicationConstant.INSTANCE.MENUARRAY before being wrapped as ListValues for
        // OptionAdapter.
        ArrayList<ListValues> listValues = new ArrayList<ListValues>();

        ApplicationConstant.INSTANCE.MENUARRAY = UtilMethods.INSTANCE.getMenuList(OrderSummary.this);

        for (int i = 0; i < ApplicationConstant.INSTANCE.MENUARRAY.length; i++) {

            ListValues object = new ListValues();

            object.setMenuValue(ApplicationConstant.INSTANCE.MENUARRAY[i]);

            listValues.add(object);
        }

        oAdpt = new OptionAdapter(OrderSummary.this, listValues);

        menuList.setAdapter(oAdpt);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Every menu item needs a network connection; without one only the connectivity
                // message shows and the menu stays open. With a connection the menu closes and the
                // clicked label, compared ignoring case, picks the action, while a label matching
                // none of the cases does nothing.
                if (UtilMethods.INSTANCE.isNetworkAvailable(OrderSummary.this)) {

                    menuList.setVisibility(View.GONE);

                    if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("E-Commerce")) {

                        new processMembership().execute("");

                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("Payments")) {

                        // Payments are fetched only when the login data reports at least one
                        // payment.
                        if (loginResponse.getTotalPayments() > 0) {

                            new processPayments().execute("");

                        } else {
                            showDialog("No payment history available");
                        }
                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("Requests")) {

                        // The two arguments become the request's today value "no" and the
                        // requestFor extra "all" that RequestListScreen receives.
                        new processRequests().execute("no", "all");

                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("WebPlus")) {

                        new processnewWebPage().execute("");

                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("FB Page")) {

                        // FB Page and E-Page both need a non-blank link in the login data; E-Page
                        // hands that link to whatever app can view it.
                        if (loginResponse.getFbLink() != null && loginResponse.getFbLink()
                                .trim()
                                .length()
                                > 0) {

                            new processFbdetail().execute();

                        } else {
                            showDialog("FB page has not been created for your business");
                        }
                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("E-Page")) {

                        if (loginResponse.getePageLink() != null && loginResponse.getePageLink()
                                .trim()
                                .length()
                                > 0) {

                            Intent in = new Intent(Intent.ACTION_VIEW);
                            in.setData(Uri.parse(loginResponse.getePageLink()));
                            startActivity(in);

                        } else {
                            showDialog("E page has not been created for your business");
                        }
                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("Tutorial")) {

                        Intent in = new Intent(OrderSummary.this, GiflistActivity.class);
                        startActivity(in);
                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("My Account")) {
 
                        Intent in = new Intent(OrderSummary.this, MyAccount.class);
                        startActivity(in);
                    }  else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("Add Product")) {
                        Intent in = new Intent(OrderSummary.this, AddItem_Popup.class);
                        startActivity(in);
                    } else if (listValues.get(position).getMenuValue()
                            .equalsIgnoreCase("Invoices")) {

                        new processInvoices().execute("");
                    }
                } else {
                    showDialog(
                            "This application requires internet connectivity. Please enable Wi-Fi or Mobile data connection on your device to use this application");

                }

            }
        });

    }

    // Dialog for showing error messages
    public void showDialog(final String msg) {

        // Shows a one-button message dialog that back presses and outside taps cannot dismiss. For
        // the two booking success texts, both the OK button and the close icon set result 2 and
        // finish. The texts are compared exactly, ignoring case, so the strings passed from
        // processBookAppointment must stay identical to these.
        final Typeface typefaceMedium = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");

        final Typeface typefaceRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(OrderSummary.this);

        dialog.setContentView(R.layout.oneactiondialog);

        dialog.setCancelable(false);

        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Shopdesk");
        title.setTypeface(typefaceMedium);

        TextView messageview = (TextView) dialog.findViewById(R.id.message);
        messageview.setText(msg);
        messageview.setTypeface(typefaceRegular);

        TextView positiveoption = (TextView) dialog.findViewById(R.id.positive);
        positiveoption.setText("OK");
        positiveoption.setTypeface(typefaceRegular);

        positiveoption.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Any other message only closes the dialog and leaves the screen open.
                if (msg.equalsIgnoreCase(
                        "The Order has been created. A notification for the same has been sent to the customer.") || msg.equalsIgnoreCase(
                        "The appointment has been created. A notification for the same has been sent to the customer.")) {

                    setResult(2);
                    finish();

                }

            }
        });

        ImageView closebutton = (ImageView) dialog.findViewById(R.id.closeButton);

        closebutton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The close icon finishes the screen for both success texts, like the OK button.
                if (msg.equalsIgnoreCase(
                        "The Order has been created. A notification for the same has been sent to the customer.") || msg.equalsIgnoreCase(
                        "The appointment has been created. A notification for the same has been sent to the customer.")) {

                    setResult(2);
                    finish();

                }
            }
        });

        dialog.show();

    }

    /**
     * Original slotRequest JSON; processMenu reparses it so every reward change starts from the
     * unmodified cart.
     */
    String serviceSelected = "";

    /**
     * Id of the selected reward, sent to SelectOffer as "selected": the offer id, or the stage id
     * when that is nonzero, and -1 when nothing is selected.
     */
    int rewardSelected = -1;

    // Event Handler for clicks
    @Override
    public void onClick(View view) {
        // The address row opens ChangeAddress with the text after the first colon, so "Address :
        // X" sends "X"; text without a colon is sent whole, since indexOf gives -1 and the
        // substring starts at 0. The new address comes back through onActivityResult with result
        // code 8.
        if (view == address) {
            Intent intent = new Intent(OrderSummary.this, ChangeAddress.class);
            String adressss = address.getText().toString().trim();
            if (adressss.length() > 0) {
                adressss = adressss.substring(adressss.indexOf(":") + 1).trim();
            }
            intent.putExtra("address", adressss);
            startActivityForResult(intent, 8);

        }
        // With a reward applied, the back arrow asks first and the dialog finishes with result 5;
        // otherwise the screen finishes without setting a result here.
        if (view == backarrow) {

            if (coupons_dropdown.getText().toString().trim().length() > 0 && rewardSelStr != null) {
                showConfirmDialog("Pressing back will remove the coupon applied. You can " +
                        "re-apply it after editing the cart", 0);
            } else {
                finish();
            }

        }
        // Edit returns result 4, either directly or through the confirm dialog when a reward is
        // applied.
        if (view == edit_layout) {
            if (coupons_dropdown.getText().toString().trim().length() > 0 && rewardSelStr != null) {
                showConfirmDialog("This will remove the coupon applied. You can " +
                        "re-apply it after editing the cart", 1);
            } else {
                setResult(4);
                finish();
            }

        }
        // The notification icon closes the overflow menu and fetches the notification list.
        if (view == notifications) {
            menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }

        if (view == menuOption) {
            if (menuList.getVisibility() == View.VISIBLE) {
                menuList.setVisibility(View.GONE);
            } else {
                menuList.setVisibility(View.VISIBLE);
            }
        }

        if (view == coupon_check) {
            if (couponsCheck) {
                couponsCheck = false;
                extra_coupon.setVisibility(View.GONE);
                coupon_check.setImageResource(R.drawable.uncheckbox);
            } else {
                couponsCheck = true;
                coupon_check.setImageResource(R.drawable.checkbox);
                extra_coupon.setVisibility(View.VISIBLE);
            }
        }


        // While a reward is shown (coupons is true) a tap asks to remove it through
        // dialogcClickListener; otherwise it fetches the customer's offers, which then open
        // SelectOffer.
        if (view == coupons_dropdown) {

            if (coupons) {
                ab = new AlertDialog.Builder(this);
                ab.setMessage("Do you want to remove this coupons?")
                        .setPositiveButton("Yes", dialogcClickListener)
                        .setNegativeButton("No", dialogcClickListener).show();
            } else {
                new processGetOffers().execute("");
            }

        }

        if (view == confirm_layout) {

            // An address is required only for cash on delivery and only while the address row is
            // visible, which createList allows for food orders alone; a hint does not count as
            // text.
            if (caseondelivary && address.getVisibility() == View.VISIBLE && address.getText()
                    .toString().trim().length() == 0) {
                showDialog("Please enter address");
            } else {
                // couponApplied is the typed code the server accepted, or null when there is none.
                appointmentRequest.setCoupon(couponApplied);

                // The reward is written back into excl_offer only while its label is shown; a
                // processMenu "remove" run has already cleared it on the reloaded request.
                if (coupons_dropdown.getText().toString().trim().length() > 0 && rewardSelStr != null) {
                    appointmentRequest.setExcl_offer(new Gson().fromJson(rewardSelStr,
                            RewardArray.class));
                }

                // Food orders get paytype CASH or TAKE from the radio pair; appointments keep
                // whatever paytype they came with.
                if (loginResponse.getBusinessCategory().equalsIgnoreCase("Food")) {
                    if (caseondelivary) {
                        appointmentRequest.setPaytype("CASH");
                    } else {
                        appointmentRequest.setPaytype("TAKE");
                    }
                }

                // A requested payment link marks the order UNPAID, and every other order is sent
                // as PAID.
                if (requestpaymentlink) {
                    appointmentRequest.setOrder_payment_status("UNPAID");
                } else {
                    appointmentRequest.setOrder_payment_status("PAID");
                }

                // The same stripped address text fills both the shipping and the payment address,
                // and both keep the first name of the incoming shipping address.
                String adressss = address.getText().toString().trim();
                if (adressss.length() > 0) {
                    adressss = adressss.substring(adressss.indexOf(":") + 1).trim();
                }

                ShippingAddress shippingAddress = new ShippingAddress();
                shippingAddress.setAddress_1(adressss);
                shippingAddress.setFirstname(appointmentRequest.getShipping_address()
                        .getFirstname());


                PaymentAddress paymentAddress = new PaymentAddress();
                paymentAddress.setAddress_1(adressss);
                paymentAddress.setFirstname(appointmentRequest.getShipping_address()
                        .getFirstname());

                appointmentRequest.setShipping_address(shippingAddress);
                appointmentRequest.setPayment_address(paymentAddress);

                Log.e("Request", "Request = " + new Gson().toJson(appointmentRequest));

                // The request travels as JSON and processBookAppointment parses its own copy, so
                // its fields are fixed at this point, though the task still reads the comment,
                // discountValue and the coupon label from the screen.
                new processBookAppointment().execute(new Gson().toJson(appointmentRequest));
            }

        }

        // cod and take act as one radio pair: tapping either flips both flags and both icons, so
        // caseondelivary and takeaway always stay opposite.
        if (view == cod) {

            if (caseondelivary) {
                cod.setImageResource(R.drawable.radio_uncheck);
                caseondelivary = false;
                take.setImageResource(R.drawable.radio_check);
                takeaway = true;
            } else {
                cod.setImageResource(R.drawable.radio_check);
                caseondelivary = true;
                take.setImageResource(R.drawable.radio_uncheck);
                takeaway = false;
            }
        }

        if (view == take) {

            if (takeaway) {
                take.setImageResource(R.drawable.radio_uncheck);
                takeaway = false;
                cod.setImageResource(R.drawable.radio_check);
                caseondelivary = true;
            } else {
                take.setImageResource(R.drawable.radio_check);
                takeaway = true;
                cod.setImageResource(R.drawable.radio_uncheck);
                caseondelivary = false;
            }
        }

        // The payment-link checkbox flips requestpaymentlink and its icon; it only matters on
        // confirm and after booking.
        if (view == paymentlink) {

            if (requestpaymentlink) {
                paymentlink.setImageResource(R.drawable.uncheckbox);
                requestpaymentlink = false;
            } else {
                paymentlink.setImageResource(R.drawable.checkbox);
                requestpaymentlink = true;
            }
        }

        // The button reads "Change" once an accepted code's discount_arr met the minimum; tapping
        // it then clears the code and the discount, unlocks the field and reprices. Otherwise a
        // non-empty code first drops any selected reward, running processMenu "remove" as the
        // removal dialog does, and then checks the code with the server.
        if (view == apply_coupons) {

            if (apply_coupons.getText().toString().equalsIgnoreCase("Change")) {
                apply_coupons.setText("Apply");
                couponApplied = null;
                edittext_copons.setEnabled(true);
                edittext_copons.setText("");
                discountValue = 0;
                discountview.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                updatecart();
            } else {

                // An empty or blank code does nothing, leaving any current reward in place.
                if (edittext_copons.getText().toString().trim().length() > 0) {

                    couponApplied = null;
                    discountValue = 0.0f;
                    discountview.setVisibility(View.GONE);
                    ;
                    discount_layout.setVisibility(View.GONE);
                    coupons_dropdown.setText("");
                    coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.coupons_dropdown, 0);
                    coupons = false;
                    new processMenu().execute(rewardSelStr, "remove");
                    rewardSelStr = null;
                    rewardSelected = -1;

                    new processCheckCoupon().execute("");
                }

            }

        }

    }

    /**
     * Two-button dialog shown before leaving with a reward applied: "Back" finishes with result 4
     * when index is 1 (edit) or 5 otherwise, and "No" only closes the dialog. Like showDialog, it
     * cannot be cancelled by back or outside taps.
     */
    public void showConfirmDialog(String msg, final int index) {

        final Typeface typefaceMedium = Typeface.createFromAsset(
                getAssets(), "fonts/Roboto-Medium.ttf");

        final Typeface typefaceRegular = Typeface.createFromAsset(
                getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(OrderSummary.this);

        dialog.setContentView(R.layout.twoactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Shopdesk");
        title.setTypeface(typefaceMedium);

        TextView messageview = (TextView) dialog.findViewById(R.id.message);
        messageview.setText(msg);
        messageview.setTypeface(typefaceRegular);

        TextView positiveoption = (TextView) dialog.findViewById(R.id.positive);
        positiveoption.setText("Back");
        positiveoption.setTypeface(typefaceRegular);
        positiveoption.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (index == 1) {
                    setResult(4);
                } else {
                    setResult(5);
                }
                finish();
            }
        });

        TextView negativeoption = (TextView) dialog.findViewById(R.id.negative);
        negativeoption.setText("No");
        negativeoption.setTypeface(typefaceRegular);
        negativeoption.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {

        // The system back key mirrors the back arrow but sets result 5 on both of its paths.
        if (coupons_dropdown.getText().toString().trim().length() > 0 && rewardSelStr != null) {
            showConfirmDialog("Pressing back will remove the coupon applied. You can " +
                    "re-aply it after editing the cart", 0);
        } else {
            setResult(5);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by resultCode, not requestCode: 8 brings a new address, 16 and 18
        // bring a reward as "selected" JSON, and 17 removes the reward. Each of these reads the
        // extras of data, so those results must come with an intent.
        if (resultCode == 8) {
            address.setText("Address : " + data.getExtras().getString("address"));
        }
        // Result 16 first clears the typed coupon and reruns updatecart, so Totalprice is the
        // undiscounted bill for the minimum check. Rewards with discount_arr are checked and
        // priced here; others only get their label and id, and discountValue stays 0.
        if (resultCode == 16) {
            rewardSelStr = data.getExtras().getString("selected");
            RewardArray object = new Gson().fromJson(rewardSelStr, RewardArray.class);

            if (object.getDiscount_arr() != null) {

                apply_coupons.setText("Apply");
                edittext_copons.setEnabled(true);
                edittext_copons.setText("");
                couponApplied = null;
                discountValue = 0;
                discountview.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                updatecart();

                Discount discount = object.getDiscount_arr();
                // The minimum must parse as an integer; a bill of 499 fails a minimum of "500" and
                // shows the minimum message instead of selecting the reward.
                if (Totalprice >= Integer.parseInt(discount.getMinimumBillValue())) {
                    // Exclude: the coupon applies when at least one cart item is outside
                    // productList, and a percentage is taken of the price × quantity of those
                    // outside items only. Example: list "5", items 5 (100 × 1) and 8 (200 × 2),
                    // 10% gives 40. A non-percentage coupon adds its value as a flat amount.
                    if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                            .contains("exclude")) {

                        boolean matches = false;

                        for (ServiceListResponse services : appointmentRequest
                                .getProducts()) {
                            if (discount.getProductList() != null && !Arrays.asList(discount.getProductList().split("\\D+"))
                                    .contains(services.getProduct_id())) {
                                matches = true;
                                break;
                            }
                        }

                        if (!matches) {
                            showDialog("This coupon is not applicable for the some of the items " +
                                    "added in the cart");
                        } else {

                            rewardSelected = object.getOffer_id();
                            coupons_dropdown.setText(object.getDescription());
                            coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.cross, 0);
                            coupons = true;

                            if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                    .contains("percentage")) {
                                double totalDiscount = 0;
                                if (discount.getProductList() != null && discount.getProductList()
                                        .trim().length() > 0) {
                                    totalDiscount = 0;
                                    for (ServiceListResponse services : appointmentRequest
                                            .getProducts()) {
                                        if (!Arrays.asList(discount.getProductList().split("\\D+"))
                                                .contains(services.getProduct_id())) {
                                            totalDiscount = totalDiscount + Integer.parseInt(
                                                    services.getPrice()) * services.getQuantity();
                                        }
                                    }
                                }

                                if (totalDiscount > 0) {

                                    totalDiscount = totalDiscount * (Double.parseDouble(
                                            discount.getDiscountValue()) / 100);

                                    discountValue = discountValue + (totalDiscount);
                                }

                            } else {
                                discountValue = discountValue
                                        + Double.parseDouble(discount.getDiscountValue());
                            }

                        }


                    } else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                            .contains("include")) {

                        // Include is the reverse: at least one listed item must be in the cart,
                        // and a percentage covers the listed items only, with integer prices as in
                        // the exclude case.
                        boolean matches = false;

                        for (ServiceListResponse services : appointmentRequest
                                .getProducts()) {
                            if (discount.getProductList() != null && Arrays.asList(discount.getProductList().split("\\D+"))
                                    .contains(services.getProduct_id())) {
                                matches = true;
                                break;
                            }
                        }

                        if (!matches) {
                            showDialog("This coupon is not applicable for the some of the items " +
                                    "added in the cart");
                        } else {
                            rewardSelected = object.getOffer_id();
                            coupons_dropdown.setText(object.getDescription());
                            coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.cross, 0);
                            coupons = true;

                            if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                    .contains("percentage")) {
                                double totalDiscount = 0;
                                if (discount.getProductList() != null && discount.getProductList()
                                        .trim().length() > 0) {
                                    totalDiscount = 0;
                                    for (ServiceListResponse services : appointmentRequest
                                            .getProducts()) {
                                        if (Arrays.asList(discount.getProductList().split("\\D+"))
                                                .contains(services.getProduct_id())) {
                                            totalDiscount = totalDiscount + Integer.parseInt(
                                                    services.getPrice()) * services.getQuantity();
                                        }
                                    }
                                }

                                if (totalDiscount > 0) {

                                    totalDiscount = totalDiscount * (Double.parseDouble(
                                            discount.getDiscountValue()) / 100);

                                    discountValue = discountValue + (totalDiscount);
                                }

                            } else {
                                discountValue = discountValue
                                        + Double.parseDouble(discount.getDiscountValue());
                            }
                        }

                    } else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                            .equalsIgnoreCase("all")) {

                        // "all" covers every item, parsing prices as doubles, so 10% of items at
                        // "99.5" and "20" gives 11.95.
                        rewardSelected = object.getOffer_id();
                        coupons_dropdown.setText(object.getDescription());
                        coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.cross, 0);
                        coupons = true;

                        if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                .contains("percentage")) {


                            double totalDiscount = 0;
                            for (ServiceListResponse services : appointmentRequest
                                    .getProducts()) {
                                totalDiscount = totalDiscount +
                                        Double.parseDouble(services.getPrice()) * services.getQuantity();
                            }

                            if (totalDiscount > 0) {

                                totalDiscount = totalDiscount * (Double.parseDouble(
                                        discount.getDiscountValue()) / 100);

                                discountValue = discountValue + (totalDiscount);
                            }

                        } else {
                            discountValue = discountValue
                                    + Double.parseDouble(discount.getDiscountValue());
                        }

                    } else {
                        // Any other include/exclude setting selects the reward without a discount
                        // and hides the discount row.
                        rewardSelected = object.getOffer_id();
                        coupons_dropdown.setText(object.getDescription());
                        coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.cross, 0);
                        coupons = true;
                        discountValue = 0.0f;
                        discountview.setVisibility(View.GONE);
                        discount_layout.setVisibility(View.GONE);
                    }

                    // A positive result shows the discount row and reruns updatecart, so the taxes
                    // and the total use it; a zero result hides the row again.
                    if (discountValue > 0) {

                        discountview.setVisibility(View.VISIBLE);
                        discount_layout.setVisibility(View.VISIBLE);
                        discount_amount.setText("-" + df.format(discountValue));
                        updatecart();
                    } else {
                        discountValue = 0.0f;
                        discountview.setVisibility(View.GONE);
                        discount_layout.setVisibility(View.GONE);
                    }

                } else {
                    showDialog("This coupon is only applicable when the bill amount is more than " +
                            (getResources().getString(R.string.rs)) + discount.getMinimumBillValue());
                }

            } else {

                // Rewards without discount_arr, such as the loyalty stages and memberships that
                // processGetOffers builds, are only selected here; the stage id wins over the
                // offer id as in onCreate, and processMenu is not run.
                if (object.getOffer_id() != 0) {
                    rewardSelected = object.getOffer_id();
                }

                if (object.getStage_id() != 0) {
                    rewardSelected = object.getStage_id();
                }

                coupons_dropdown.setText(object.getDescription());
                coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.cross, 0);
                coupons = true;
                discountValue = 0.0f;
                discountview.setVisibility(View.GONE);
                discount_layout.setVisibility(View.GONE);
                updatecart();

            }


        }

        if (resultCode == 18) {

            // Result 18 drops the typed coupon, selects the returned reward and leaves the
            // discount to processMenu "add", which for membership services also puts those
            // services into the cart.
            rewardSelStr = data.getExtras().getString("selected");

            apply_coupons.setText("Apply");
            edittext_copons.setEnabled(true);
            edittext_copons.setText("");
            couponApplied = null;
            discountValue = 0;
            discountview.setVisibility(View.GONE);
            discount_layout.setVisibility(View.GONE);

            RewardArray object = new Gson().fromJson(rewardSelStr, RewardArray.class);

            if (object.getOffer_id() != 0) {
                rewardSelected = object.getOffer_id();
            }

            if (object.getStage_id() != 0) {
                rewardSelected = object.getStage_id();
            }

            coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cross, 0);

            coupons = true;

            coupons_dropdown.setText(object.getDescription());

            new processMenu().execute(rewardSelStr, "add");
        }

        if (resultCode == 17) {

            // Result 17 removes the reward the same way the removal dialog does, including the
            // processMenu "remove" run that restores the cart.
            discountValue = 0.0f;
            discountview.setVisibility(View.GONE);
            discount_layout.setVisibility(View.GONE);
            coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.coupons_dropdown, 0);
            coupons = false;
            new processMenu().execute(rewardSelStr, "remove");
            rewardSelStr = null;
            rewardSelected = -1;
            coupons_dropdown.setText("");
        }

    }

    /**
     * Background step that rebuilds the cart from serviceSelected on every run. For "add" it
     * prices the selected reward into discountValue and may add membership services to the cart;
     * for "remove" it clears the exclusive offer and coupon. onPostExecute then redraws through
     * createList and drops a coupon discount that misses the minimum bill.
     */
    private class processMenu extends AsyncTask<String, Void, Void> {

        ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
        ArrayList<ServiceListResponse> serviceArrayList = new ArrayList<>();
        Discount discount = null;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {

            SharedPreferences loginPrefs = getSharedPreferences("EltedexBuzPrefs",
                    Context.MODE_PRIVATE);

            // The product catalog JSON stored under "products_str" becomes a list of one-unit
            // items, used to add membership services that are missing from the cart. A JSON error
            // only logs and leaves the catalog partly or wholly empty; names and descriptions come
            // from the "1" entry of product_description.
            String response = loginPrefs.getString("products_str", "");
            try {
                JSONArray productArray = new JSONObject(response).getJSONArray("data");

                for (int j = 0; j < productArray.length(); j++) {
                    ServiceListResponse serviceListResponse = new ServiceListResponse();

                    JSONObject product = productArray.getJSONObject(j);

                    serviceListResponse.setProduct_id(product.getString("id"));

                    JSONObject description = product.getJSONObject("product_description");

                    serviceListResponse.setServicedescription(description.getJSONObject("1")
                            .getString("description"));

                    serviceListResponse.setServicename(description.getJSONObject("1")
                            .getString("name"));

                    serviceListResponse.setQuantity(1);
                    serviceListResponse.setPrice(product.getString("price"));

                    serviceListResponse.setPrice_formated(product.getString("price_formated"));

                    try {
                        // The category is the first element under the first key of "category";
                        // when any part is missing the item is filed under id "0" with the name
                        // "Others".
                        JSONObject categoties = product.getJSONObject("category");

                        String key = categoties.keys().next();

                        JSONArray keys = categoties.getJSONArray(key);

                        serviceListResponse.setCategoryId(keys.getJSONObject(0).getString("category_id"));
                        serviceListResponse.setCategoryName(keys.getJSONObject(0).getString("name"));

                    } catch (Exception exc) {
                        Log.e("Exception", "Exc First = " + exc.toString());
                        serviceListResponse.setCategoryId("0");
                        serviceListResponse.setCategoryName("Others");
                    }
                    serviceArrayList.add(serviceListResponse);
                }
            } catch (JSONException exc) {
                Log.e("Exception", "JSON EXc = " + exc.toString());
            }
            // Reparsing the original JSON throws away earlier reward changes, so every run starts
            // from the cart the screen was opened with.
            appointmentRequest = new Gson().fromJson(serviceSelected,
                    BookAppointmentRequest.class);
            if (param[1].equalsIgnoreCase("add")) {

                RewardArray object = new Gson().fromJson(rewardSelStr, RewardArray.class);

                // Membership rewards list services. Each selected service is made sure to be in
                // the cart, taken from the catalog when missing, and its amount is added to the
                // discount, which starts from zero on this path.
                if (object.getServices() != null && object.getServices().size() > 0) {

                    discountValue = 0;

                    boolean checkCondition = false;

                    String ids = "";

                    for (Services services : object.getServices()) {
                        if (services.isSelected()) {

                            if (param[1].equalsIgnoreCase("remove")) {
                                int index = 0;
                                for (ServiceListResponse obj : appointmentRequest.getProducts()) {
                                    if (obj.getProduct_id()
                                            .equalsIgnoreCase(Integer.toString(
                                                    services.getOc_product_id()))) {
                                        appointmentRequest.getProducts().remove(index);
                                        break;
                                    }
                                    index++;
                                }
                                continue;

                            } else {

                                // ids holds the product ids seen so far, as in "|12|15": (ids +
                                // "|") containing "|12|" finds a repeat, while "|125|" would not
                                // match "|12|".
                                checkCondition = (ids + "|").contains("|" + services.getOc_product_id() + "|");

                                if (!checkCondition) {
                                    ids = ids + "|" + services.getOc_product_id();

                                    int innderIndex = 0;

                                    for (ServiceListResponse obj : appointmentRequest.getProducts()) {
                                        if (obj.getProduct_id()
                                                .equalsIgnoreCase(Integer.toString(
                                                        services.getOc_product_id()))) {
                                            // A product already in the cart only sets
                                            // checkCondition, so it is neither added again nor
                                            // looked up in the catalog.
                                            appointmentRequest.getProducts().set(innderIndex, obj);
                                            checkCondition = true;
                                        }

                                        innderIndex++;
                                    }
                                }

                                // A missing product is appended from the catalog with quantity 1;
                                // when the catalog holds no such id the cart is unchanged, but the
                                // amount still counts below.
                                if (!checkCondition) {
                                    for (ServiceListResponse obj : serviceArrayList) {
                                        if (obj.getProduct_id()
                                                .equalsIgnoreCase(Integer.toString(
                                                        services.getOc_product_id()))) {
                                            appointmentRequest.getProducts().add(obj);
                                        }
                                    }
                                }

                            }

                            // The amount must parse as an integer and is added once per selected
                            // service, even when a product id repeats.
                            discountValue = discountValue + Integer.parseInt(services.getAmount());

                        }

                    }
                } else if (object.getDiscount_arr() != null && object.getDiscount_arr()
                        .getProductList() != null) {

                    // Coupon rewards follow the same include, exclude and all rules as
                    // onActivityResult, adding onto discountValue, which the onCreate and
                    // result-18 callers start at zero. When no item qualifies the task returns
                    // early with discountValue unchanged, and onPostExecute then clears the
                    // selection if it is not positive.
                    discount = object.getDiscount_arr();

                    int totalDiscount = 0;

                    boolean matches = false;

                    if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                            .contains("exclude")) {

                        for (ServiceListResponse services : appointmentRequest
                                .getProducts()) {
                            if (!Arrays.asList(discount.getProductList().split("\\D+")).contains(services.getProduct_id())) {
                                matches = true;
                                break;
                            }
                        }

                        if (!matches) {
                            return null;
                        }

                        rewardSelected = object.getOffer_id();

                        coupons = true;

                        if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                .contains("percentage")) {
                            if (discount.getProductList() != null && discount.getProductList()
                                    .trim().length() > 0) {
                                for (ServiceListResponse service : appointmentRequest.getProducts()) {
                                    if (!Arrays.asList(discount.getProductList().split("\\D+")).contains(service.getProduct_id())) {
                                        totalDiscount = totalDiscount + (Integer.parseInt
                                                (service.getPrice()) * service.getQuantity());
                                    }
                                }
                            }

                            if (totalDiscount > 0) {

                                // Sums are ints and each discount is truncated: 10% of 333 gives
                                // 33.
                                int discountApplied = (int) (totalDiscount * (Float.parseFloat(
                                        discount.getDiscountValue()) / 100));

                                discountValue = discountValue + (discountApplied);
                            }


                        } else {
                            // A flat value is added and truncated, so "49.5" on top of 0 gives 49.
                            discountValue = (int) (discountValue + Float.parseFloat(
                                    discount.getDiscountValue()));
                        }


                    } else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                            .contains("include")) {

                        for (ServiceListResponse services : appointmentRequest
                                .getProducts()) {
                            if (Arrays.asList(discount.getProductList().split("\\D+")).contains(services.getProduct_id())) {
                                matches = true;
                                break;
                            }
                        }

                        if (!matches) {
                            return null;
                        }

                        rewardSelected = object.getOffer_id();

                        coupons = true;

                        if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                .contains("percentage")) {

                            if (discount.getProductList() != null && discount.getProductList()
                                    .trim().length() > 0) {
                                for (ServiceListResponse service : appointmentRequest.getProducts()) {
                                    if (Arrays.asList(discount.getProductList().split("\\D+")).contains(service.getProduct_id())) {
                                        totalDiscount = totalDiscount + (Integer.parseInt
                                                (service.getPrice()) * service.getQuantity());
                                    }
                                }
                            }

                            if (totalDiscount > 0) {

                                int discountApplied = (int) (totalDiscount * (Float.parseFloat(
                                        discount.getDiscountValue()) / 100));

                                discountValue = discountValue + (discountApplied);
                            }


                        } else {
                            discountValue = (int) (discountValue + Float.parseFloat(
                                    discount.getDiscountValue()));
                        }

                    } else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                            .equalsIgnoreCase("all")) {

                        rewardSelected = object.getOffer_id();

                        coupons = true;

                        if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                .contains("percentage")) {

                            for (ServiceListResponse service : appointmentRequest.getProducts()) {
                                totalDiscount = totalDiscount + (Integer.parseInt
                                        (service.getPrice()) * service.getQuantity());
                            }

                            if (totalDiscount > 0) {

                                int discountApplied = (int) (totalDiscount * (Float.parseFloat(
                                        discount.getDiscountValue()) / 100));

                                discountValue = discountValue + (discountApplied);
                            }

                        } else {
                            discountValue = (int) (discountValue + Float.parseFloat(
                                    discount.getDiscountValue()));
                        }

                    } else {
                        // Any other include/exclude setting selects the reward with no discount.
                        rewardSelected = object.getOffer_id();
                        coupons = true;
                        discountValue = 0.0f;
                    }
                }

            } else {

                // Removal clears excl_offer and sets coupon to "" on the reloaded request; the
                // callers reset discountValue themselves.
                appointmentRequest.setExcl_offer(null);

                appointmentRequest.setCoupon("");

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            // createList runs first, so updatecart sets Totalprice net of the discount, and adding
            // discountValue back gives the gross bill for the minimum check.
            createList();

            // Example: items 400 and a discount of 50 leave Totalprice at 350; 350 + 50 = 400 is
            // under a minimum of "500", so the discount is dropped.
            if (discount != null && discount.getMinimumBillValue() != null && Totalprice +
                    discountValue < Integer.parseInt(discount.getMinimumBillValue())) {
                discountValue = 0.0;
            }

            if (discountValue > 0) {
                discountview.setVisibility(View.VISIBLE);
                discount_layout.setVisibility(View.VISIBLE);
                discount_amount.setText("-" + df.format(discountValue));

            } else {

                // When a coupon reward ends with no discount, its selection is cleared and the
                // message says why: a gross bill that meets the minimum means the items did not
                // qualify when include/exclude is set, and otherwise the minimum was missed.
                if (discount != null) {
                    coupons_dropdown.setText("");
                    coupons_dropdown.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.coupons_dropdown, 0);
                    coupons = false;
                    rewardSelStr = null;
                    rewardSelected = -1;

                    if (Totalprice + discountValue >= Integer.parseInt(discount.getMinimumBillValue())) {

                        if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                                .trim().length() > 0) {
                            showDialog("The coupon applied is not applicable for the some of " +
                                    "the items added in the cart");
                        } else {
                            showDialog("This coupon is only applicable when the bill amount is more than " +
                                    (getResources().getString(R.string.rs)) + discount.getMinimumBillValue());
                        }

                    } else {
                        showDialog("This coupon is only applicable when the bill amount is more than " +
                                (getResources().getString(R.string.rs)) + discount.getMinimumBillValue());
                    }
                }

            }

        }

    }

    /**
     * Code the server accepted through processCheckCoupon; it is set on success even if the
     * minimum then fails. Confirm sends it as coupon, and processBookAppointment also sends it as
     * excl_coupon_code.
     */
    String couponApplied = null;

    /**
     * Validates the typed code with the checkCoupon web method and, on success, prices its
     * discount_arr by the same include, exclude and all rules as result 16 in onActivityResult,
     * with double sums and no truncation.
     */
    private class processCheckCoupon extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String response = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {


            CheckCoupon checkCoupon = new CheckCoupon();

            // The check is keyed by the business id, the customer's phone, the trimmed code and
            // the u_type extra.
            checkCoupon.setBusinessId(loginResponse.getBusiness_id());
            checkCoupon.setCustomerNumber(appointmentRequest.getCustomer().getTelephone());
            checkCoupon.setCouponCode(edittext_copons.getText().toString().trim());
            checkCoupon.setType(u_type);

            response = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/", "checkCoupon",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(checkCoupon));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            // The network-failure text returned by soapConnection is answered with a request to
            // check the code instead.
            if (response.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog("Please check the coupon code and try again.");
            } else {

                CouponResponse couponResponse = new Gson().fromJson(response, CouponResponse.class);

                if (couponResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog( couponResponse.getMessage() );
                } else {
                    // The code is kept as applied before the discount rules run, so a code that
                    // fails the minimum or the item rules is still sent with the order.
                    couponApplied = edittext_copons.getText().toString().trim();
                    if (couponResponse.getDiscount_arr() != null) {
                        Discount discount = couponResponse.getDiscount_arr();
                        Log.e("Totalprice", "" + Totalprice);
                        // The minimum is compared with whatever Totalprice the last updatecart
                        // left.
                        if (Totalprice >= Integer.parseInt(discount.getMinimumBillValue())) {

                            // Passing the minimum locks the field and turns the button into
                            // "Change", even when the item rules below then reject the coupon.
                            apply_coupons.setText("Change");
                            edittext_copons.setEnabled(false);

                            // Exclude applies when some cart item lies outside productList, and a
                            // percentage covers only those outside items; a flat coupon adds its
                            // value as it is.
                            if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                                    .contains("exclude")) {

                                boolean matches = false;

                                for (ServiceListResponse services : appointmentRequest
                                        .getProducts()) {
                                    if (!Arrays.asList(discount.getProductList().split("\\D+"))
                                            .contains(services.getProduct_id())) {
                                        matches = true;
                                        break;
                                    }
                                }

                                if (!matches) {
                                    showDialog("This coupon is not applicable for the some of the items " +
                                            "added in the cart");
                                } else {
                                    if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                            .contains("percentage")) {
                                        double totalDiscount = 0;
                                        if (discount.getProductList() != null && discount.getProductList()
                                                .trim().length() > 0) {
                                            totalDiscount = 0;
                                            for (ServiceListResponse services : appointmentRequest
                                                    .getProducts()) {
                                                if (!Arrays.asList(discount.getProductList().split("\\D+"))
                                                        .contains(services.getProduct_id())) {
                                                    totalDiscount = totalDiscount + Integer.parseInt(
                                                            services.getPrice()) * services.getQuantity();
                                                }
                                            }
                                        }

                                        if (totalDiscount > 0) {

                                            totalDiscount = totalDiscount *
                                                    (Double.parseDouble(discount.getDiscountValue())
                                                            / 100);

                                            discountValue = discountValue + (totalDiscount);
                                        }

                                    } else {
                                        discountValue = discountValue
                                                + Double.parseDouble(discount.getDiscountValue());
                                    }
                                }

                            } else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                                    .contains("include")) {

                                // Include needs some listed item in the cart, and a percentage
                                // covers only the listed items.
                                boolean matches = false;

                                for (ServiceListResponse services : appointmentRequest
                                        .getProducts()) {
                                    if (Arrays.asList(discount.getProductList().split("\\D+")).contains(services.getProduct_id())) {
                                        matches = true;
                                        break;
                                    }
                                }

                                if (!matches) {
                                    showDialog("This coupon is not applicable for the some of the items " +
                                            "added in the cart");
                                } else {

                                    if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                            .contains("percentage")) {
                                        double totalDiscount = 0;
                                        if (discount.getProductList() != null && discount.getProductList()
                                                .trim().length() > 0) {
                                            totalDiscount = 0;
                                            for (ServiceListResponse services : appointmentRequest
                                                    .getProducts()) {
                                                if (Arrays.asList(discount.getProductList().split("\\D+"))
                                                        .contains(services.getProduct_id())) {
                                                    totalDiscount = totalDiscount + Integer.parseInt(
                                                            services.getPrice()) * services.getQuantity();
                                                }
                                            }
                                        }

                                        if (totalDiscount > 0) {

                                            totalDiscount = totalDiscount *
                                                    (Double.parseDouble(discount.getDiscountValue())
                                                            / 100);

                                            discountValue = discountValue + (totalDiscount);
                                        }

                                    } else {
                                        discountValue = discountValue
                                                + Double.parseDouble(discount.getDiscountValue());
                                    }

                                }

                            } else if (discount.getIncludeOrExclude() != null && discount.getIncludeOrExclude()
                                    .equalsIgnoreCase("all")) {

                                // "all" takes a percentage of every item, or adds the flat value.
                                if (discount.getDiscountIn() != null && discount.getDiscountIn()
                                        .contains("percentage")) {


                                    double totalDiscount = 0;
                                    for (ServiceListResponse services : appointmentRequest
                                            .getProducts()) {
                                        totalDiscount = totalDiscount +
                                                Double.parseDouble(services.getPrice()) * services.getQuantity();
                                    }

                                    if (totalDiscount > 0) {

                                        totalDiscount = totalDiscount * (Double.parseDouble(
                                                discount.getDiscountValue()) / 100);

                                        discountValue = discountValue + (totalDiscount);
                                    }

                                } else {
                                    discountValue = discountValue
                                            + Double.parseDouble(discount.getDiscountValue());
                                }

                            }


                            // A positive discount is shown and updatecart reruns so the taxes
                            // follow it; otherwise the row is hidden.
                            if (discountValue > 0) {
                                discountview.setVisibility(View.VISIBLE);
                                discount_layout.setVisibility(View.VISIBLE);
                                discount_amount.setText("-" + df.format(discountValue));
                                updatecart();
                            } else {
                                discountValue = 0.0f;
                                discountview.setVisibility(View.GONE);
                                discount_layout.setVisibility(View.GONE);
                            }
                        } else {
                            showDialog("This coupon is only applicable when the bill amount is more than " +
                                    (getResources().getString(R.string.rs)) + discount
                                    .getMinimumBillValue());
                        }
                    }

                }
            }

            checkThread = false;
        }
    }

    /**
     * Current discount in currency units. updatecart subtracts it from Totalprice and uses its
     * share of the bill to shrink the taxed amounts; it is set by the request, a reward or a typed
     * coupon and zeroed whenever one of these is removed.
     */
    double discountValue = 0.0;

    /**
     * Fetches the customer's offers with getCustomerOffers and flattens loyalty stages, offers and
     * memberships into lStages, then opens SelectOffer with request code 16 or reports that none
     * are available.
     */
    private class processGetOffers extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String response = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {


            // The request is keyed by the business id and the customer's phone, with an empty page
            // type.
            RequestOffers requestOffers = new RequestOffers();

            requestOffers.setBusinessId(loginResponse.getBusiness_id());
            requestOffers.setCustomer_number(appointmentRequest.getCustomer().getTelephone());
            requestOffers.setPageType("");

            response = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getCustomerOffers",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestOffers)
            );

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (response.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                OfferResponse offerResponse = new Gson().fromJson(response, OfferResponse.class);

                if (offerResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(offerResponse.getMessage());
                } else {

                    lStages = new ArrayList<>();

                    // Only loyalty stages whose status matches "RECIEVED" as spelled, ignoring
                    // case, become rewards, typed "loyalty" and carrying the stage id.
                    if (offerResponse.getLoyalty() != null && offerResponse.getLoyalty()
                            .getStages() != null) {

                        ArrayList<LoyaltyStages> loyaltyStagesArrayList = offerResponse.getLoyalty()
                                .getStages();


                        for (LoyaltyStages stages : loyaltyStagesArrayList) {
                            if (stages.getStage_status()
                                    .equalsIgnoreCase("RECIEVED")) {

                                RewardArray rewardArraay = new RewardArray();
                                rewardArraay.setType("loyalty");
                                rewardArraay.setDescription(stages.getStage_description());
                                rewardArraay.setLoyalty_type(offerResponse.getLoyalty()
                                        .getLoyalty_type());
                                rewardArraay.setLoyalty_id(offerResponse.getLoyalty().getLoyalty_id());
                                rewardArraay.setStage_id(stages.getStage_id());
                                lStages.add(rewardArraay);
                            }
                        }
                    }

                    if (offerResponse.getOffers() != null) {

                        ArrayList<Offers> offersArrayList = offerResponse.getOffers();

                        // Offers count only while unclaimed ("no"); the offer id string must parse
                        // as an integer, and discount_arr goes along for pricing.
                        for (Offers offers : offersArrayList) {
                            if (offers.getIsClaimed()
                                    .equalsIgnoreCase("no")) {
                                RewardArray rewardArraay = new RewardArray();
                                rewardArraay.setType("offer");
                                rewardArraay.setDescription(offers.getOfferDesc());
                                rewardArraay.setOffer_id(Integer.parseInt(offers.getOfferId()));
                                rewardArraay.setOffer_type(offers.getOfferType());
                                rewardArraay.setDiscount_arr(offers.getDiscount_arr());
                                lStages.add(rewardArraay);
                            }
                        }
                    }


                    if (offerResponse.getMembership() != null) {

                        ArrayList<Membership> offersArrayList = offerResponse.getMembership();

                        // Every membership is offered, carrying its services and amount, which
                        // processMenu later uses to add items and the discount.
                        for (Membership membership : offersArrayList) {
                            RewardArray rewardArraay = new RewardArray();
                            rewardArraay.setType("membership");
                            rewardArraay.setDescription(membership.getName());
                            rewardArraay.setMem_id(membership.getMem_id());
                            rewardArraay.setMxc_id(membership.getMxc_id());
                            rewardArraay.setServices(membership.getServices());
                            rewardArraay.setAmount(membership.getAmount());
                            rewardArraay.setName(membership.getName());
                            lStages.add(rewardArraay);
                        }
                    }

                    // An empty list means no loyalty stage, unclaimed offer or membership
                    // qualified, and only the message is shown.
                    if (lStages.size() > 0) {

                        RewardResponse rewardResponse = new RewardResponse();

                        rewardResponse.setRewardArray(lStages);

                        Intent intent = new Intent(OrderSummary.this, SelectOffer.class);

                        intent.putExtra("rewards", new Gson().toJson(rewardResponse));

                        // The current choice goes along as rewardSelected, which is -1 when
                        // nothing is selected.
                        intent.putExtra("selected", rewardSelected);

                        startActivityForResult(intent, 16);
                    } else {
                        showDialog("No offers available");
                    }
                }

            }

            checkThread = false;
        }
    }

    /**
     * Submits the order in up to three server calls: an optional coupon for the discount, an
     * optional status update of an earlier order, and the order post. allGood stops the chain at
     * the first failure, and onPostExecute reports the outcome.
     */
    private class processBookAppointment extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responseStr;

        boolean allGood = true;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {

            // param[0] is parsed into a local request that hides the activity's
            // appointmentRequest, so the changes below go only into what is posted.
            BookAppointmentRequest appointmentRequest = new Gson().fromJson(param[0],
                    BookAppointmentRequest.class);


            // A coupon is created when a reward label is shown or a discount exists, and the
            // reward is a membership, carries discount_arr, or a discount exists. It is a fixed
            // amount (type "F") of discountValue, valid from today until 30 days later.
            if (((coupons_dropdown.getText().toString().trim().length() > 0 && rewardSelStr != null) || discountValue > 0) &&
                    (
                            (appointmentRequest.getExcl_offer() != null && appointmentRequest
                                    .getExcl_offer().getType() != null && appointmentRequest
                                    .getExcl_offer().getType().contains("member")) || (appointmentRequest.getExcl_offer() != null &&
                                    appointmentRequest.getExcl_offer().getDiscount_arr() != null) ||
                                    discountValue > 0
                    )) {

                Date date = new Date();

                CreateCoupon createCoupon = new CreateCoupon();
                // The code is the current time in whole seconds, e.g. 123456789 ms gives "123456",
                // and the coupon's name prefixes it with "DiscountOn_".
                couponCode = (date.getTime() / 1000) + "";

                createCoupon.setCode("" + couponCode);
                createCoupon.setCoupon_category(new ArrayList<>());
                createCoupon.setCoupon_product(new ArrayList<>());
                createCoupon.setDiscount(discountValue);

                createCoupon.setLogged(0);
                createCoupon.setName("DiscountOn_" + couponCode);
                createCoupon.setShipping("0");
                createCoupon.setStatus(1);

                createCoupon.setType("F");
                createCoupon.setUses_customer("");
                createCoupon.setUses_total("");


                // Calendar.add carries into the next month or year as needed, so the end date is
                // always 30 calendar days after the start.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");


                createCoupon.setDate_start(df.format(calendar.getTime()));

                calendar.add(Calendar.DAY_OF_MONTH, 30);

                createCoupon.setDate_end(df.format(calendar.getTime()));

                String couponResponse = UtilMethods.INSTANCE.sslOpenPost(
                        OrderSummary.this,
                        "coupon_admin/coupon", new Gson().toJson(createCoupon));

                // Any failure of the coupon post, whether the network text, success false or
                // unreadable JSON, sets allGood to false, so no order is posted.
                if (couponResponse.equalsIgnoreCase(
                        "Please check network connection and try again.")) {
                    allGood = false;
                } else {

                    try {
                        JSONObject jsonObject_ = new JSONObject(couponResponse);

                        if (jsonObject_.getBoolean("success")) {
                            appointmentRequest.setCoupon(couponCode);
                        } else {
                            allGood = false;
                        }
                    } catch (JSONException e) {
                        allGood = false;
                         e.printStackTrace();
                    }

                }

            }

            // Every order carries status id 2 and the trimmed comment field.
            appointmentRequest.setExcl_coupon_code(couponApplied);
            appointmentRequest.setOrder_status_id(2);
            appointmentRequest.setComment(comment.getText().toString().trim());

            // A type extra names an existing order. Once the coupon step succeeded it is updated
            // with status 8, and only a successful update sets order_ref.
            if (allGood && getIntent().getExtras().getString("type") != null) {

                String putResponse =
                        UtilMethods.INSTANCE.sslOpenPut(
                                OrderSummary.this,
                                "order_admin/orders",
                                "&id=" + getIntent().getExtras().getString("type"),
                                "{\"status\" : \"8\"}"
                        );

                if (putResponse.equalsIgnoreCase(
                        "Please check network connection and try again.")) {
                    allGood = false;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showDialog(
                                    "Please check network connection and try again.");
                        }
                    });
                } else {
                    try {
                        JSONObject jsonObject_ = new JSONObject(putResponse);

                        if (!jsonObject_.getBoolean("success")) {
                            allGood = false;
                        } else {
                            appointmentRequest.setOrder_ref(getIntent().getExtras().getString("type"));
                        }
                    } catch (JSONException e) {
                        allGood = false;
                        e.printStackTrace();
                    }
                }

            } else {
                // Without the type extra the order reference is sent as an empty string.
                appointmentRequest.setOrder_ref("");
            }

            Log.e("SLote", "Requesy = " + new Gson().toJson(appointmentRequest));

            // The order goes to order_admin/orderv2 only when every earlier step succeeded;
            // otherwise responseStr stays null and onPostExecute shows the network message.
            if (allGood) {
                responseStr = UtilMethods.INSTANCE.sslOpenPost(OrderSummary.this,
                        "order_admin/orderv2", new Gson().toJson(appointmentRequest));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            // Success shows one of the two texts that make showDialog finish with result 2, then
            // starts OrderStatusSMS with status 2 and the new order id read from data.
            if (allGood) {
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);

                    if (jsonObject.getBoolean("success")) {

                        if (loginResponse.getBusinessCategory().contains("Food")) {
                            showDialog("The Order has been created. A notification for the same has been sent to the customer.");
                        } else {
                            showDialog(
                                    "The appointment has been created. A notification for the same has been sent to the customer.");
                        }

                        JSONObject data = jsonObject.getJSONObject("data");

                        // "online" is used when a payment link was requested and "other"
                        // otherwise; the text still in the coupon field goes along in both cases.
                        if (requestpaymentlink) {
                            new OrderStatusSMS(OrderSummary.this,
                                    2,
                                    Integer.parseInt(data.getString("id")),
                                    loginResponse.getBusinessCategory(), "online",
                                    edittext_copons.getText().toString().trim());
                        } else {
                            new OrderStatusSMS(OrderSummary.this,
                                    2,
                                    Integer.parseInt(data.getString("id")),
                                    loginResponse.getBusinessCategory(), "other",
                                    edittext_copons.getText().toString().trim());
                        }

                    } else if (loginResponse.getBusinessCategory().contains("Food")) {
                        showDialog("The order could not be created. Please try again.");
                    } else {
                        showDialog("The appointment could not be created. Please try again.");
                    }

                } catch (JSONException e) {
                    showDialog(
                            "Please check network connection and try again.");

                }
            } else {
                showDialog("Please check network connection and try again.");
            }
            checkThread = false;
        }

    }

    /**
     * Last generated coupon code; it stays empty until processBookAppointment creates one.
     */
    String couponCode = "";

    /**
     * List adapter over cart items using the order_summary_item layout; each row shows the
     * quantity and name, and the price string as received, without the currency prefix or any
     * multiplication by quantity.
     */
    public class OrderSummaryAdaptor extends BaseAdapter {

        Context context;
        ArrayList<ServiceListResponse> itemValues;
        OrderSummaryAdaptor.ViewHolder holder = null;

        public OrderSummaryAdaptor(Context context,
                                   ArrayList<ServiceListResponse> itemValues) {

            this.context = context;
            this.itemValues = itemValues;

        }

        public class ViewHolder {

            TextView itemname;
            TextView item_price;

        }

        @Override
        public int getCount() {
            return itemValues.size();
        }

        @Override
        public Object getItem(int position) {
            return itemValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row inflates the layout once and keeps its two TextViews in a ViewHolder on
            // the view's tag; a recycled row takes them back from the tag instead of searching
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.order_summary_item, null);

                holder.itemname = (TextView) convertView.findViewById(R.id.itemname);
                holder.item_price = (TextView) convertView.findViewById(R.id.item_price);

                convertView.setTag(holder);
            } else {
                holder = (OrderSummaryAdaptor.ViewHolder) convertView.getTag();
            }

            holder.itemname.setText(itemValues.get(position).getQuantity() + " " + itemValues
                    .get(position).getServicename());
            holder.item_price.setText("" + itemValues.get(position).getPrice());

            return convertView;
        }

    }

    // Asynchronous task for handling notifications
    private class processNotifications extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responselist = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {

            // Requests the business notifications from row 0. On success the raw response and the
            // login JSON go to NotificationListScreen, marked as opened from the dashboard icon.
            FetchNotifications loginRequest = new FetchNotifications();
            loginRequest.setExecutiveId(loginResponse.getExecutive_id());
            loginRequest.setBusinessId(loginResponse.getBusiness_id());
            loginRequest.setRowNumber(0);

            responselist = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getBusinessNotifications",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(loginRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responselist.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                NotificationResponse notificationResponse = new Gson().fromJson(responselist,
                        NotificationResponse.class);

                if (notificationResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(notificationResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, NotificationListScreen.class);
                    intent.putExtra("loginReponse", response);
                    intent.putExtra("response", responselist);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessId", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("coming_from", "dashboard_icon");
                    startActivity(intent);
                }

            }

            checkThread = false;
        }
    }

    // Asynchronous task for handling fetch membership
    private class processMembership extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responseMembership = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... param) {
            // Asks getBusinessMembership for the business and the executive's role; a success
            // opens PackageListScreen with the raw response.
            GetMembership getMembership = new GetMembership();

            getMembership.setBusinessId(loginResponse.getBusiness_id());
            getMembership.setRoleId(loginResponse.getExecutive_role());

            responseMembership = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getBusinessMembership",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(getMembership));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responseMembership.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                MembershipResponse membershipResponse = new Gson().fromJson(responseMembership,
                        MembershipResponse.class);

                if (membershipResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(membershipResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, PackageListScreen.class);
                    intent.putExtra("response", responseMembership);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    startActivity(intent);

                }

            }

        }
    }

    // Asynchronous task for handling payments
    private class processPayments extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responseRequest = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {

            // Payments are requested for the business and executive, and a success passes the raw
            // response on to PaymentsListScreen.
            GetPaymentsRequest payments = new GetPaymentsRequest();

            payments.setBusinessId(loginResponse.getBusiness_id());
            payments.setExecutiveId(loginResponse.getExecutive_id());

            responseRequest = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getPayments",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(payments));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responseRequest.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                GetPaymentResponse paymentResponse = new Gson().fromJson(responseRequest,
                        GetPaymentResponse.class);

                if (paymentResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(paymentResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, PaymentsListScreen.class);
                    intent.putExtra("response", responseRequest);
                    intent.putExtra("executiveId", loginResponse.getExecutive_id());
                    intent.putExtra("businessId", loginResponse.getBusiness_id());
                    startActivity(intent);

                }

            }

            checkThread = false;
        }
    }

    // Asynchronous task for handling requests
    private class processRequests extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responseRequest = "";

        String type = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {

            FetchRequests loginRequest = new FetchRequests();

            loginRequest.setBusinessId(loginResponse.getBusiness_id());
            loginRequest.setExecutiveId(loginResponse.getExecutive_id());
            // param[0] becomes the today filter, and param[1] is kept in type for the requestFor
            // extra.
            loginRequest.setToday(param[0]);

            type = param[1];

            responseRequest = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getBusinessRequests",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(loginRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responseRequest.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                RequestResponse requestResponse = new Gson().fromJson(responseRequest,
                        RequestResponse.class);

                if (requestResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(requestResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, RequestListScreen.class);
                    intent.putExtra("response", responseRequest);
                    intent.putExtra("loginResponse", response);
                    intent.putExtra("requestFor", type);
                    intent.putExtra("executiveId", loginResponse.getExecutive_id());
                    intent.putExtra("businessId", loginResponse.getBusiness_id());
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("business_name", loginResponse.getBusiness_name());
                    startActivity(intent);

                }

            }

            checkThread = false;
        }
    }

    // Asynchronous task for handling webpage coupon
    private class processWebPageCounpons extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responseCoupon = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {
            // Coupon lists are requested by business id alone, and a success opens
            // WebPageCouponList with the raw response and the login identifiers.
            RequestCouponList requestInvoices = new RequestCouponList();

            requestInvoices.setBusinessId(loginResponse.getBusiness_id());

            responseCoupon = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getCouponList",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestInvoices));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responseCoupon.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                CouponListResponse invoiceResponse = new Gson().fromJson(responseCoupon,
                        CouponListResponse.class);

                if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(invoiceResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, WebPageCouponList.class);
                    intent.putExtra("response", responseCoupon);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("businessName", loginResponse.getBusiness_name());
                    startActivity(intent);

                }

            }
            checkThread = false;

        }

    }

    // Asynchronous task for handling invoices
    private class processInvoices extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        String responseInvoice = "";

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... param) {

            RequestInvoices requestInvoices = new RequestInvoices();

            // Empty from and to dates are sent with the business and executive ids.
            requestInvoices.setBusinessId(loginResponse.getBusiness_id());
            requestInvoices.setExeccutiveId(loginResponse.getExecutive_id());
            requestInvoices.setFromDate("");
            requestInvoices.setToDate("");

            responseInvoice = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getInvoiceList",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestInvoices));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responseInvoice.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                InvoiceResponse invoiceResponse = new Gson().fromJson(responseInvoice,
                        InvoiceResponse.class);

                if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(invoiceResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, InvoiceList.class);
                    // On success the response is stored through setInvoicePref rather than passed
                    // as an extra before InvoiceList opens.
                    UtilMethods.INSTANCE.setInvoicePref(OrderSummary.this, responseInvoice);
                    startActivity(intent);

                }

            }
            checkThread = false;

        }

    }

    // Asynchronous task for Facebook detail
    private class processFbdetail extends AsyncTask<String, Void, Void> {
        String response = "";

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            // Only the business id is sent, using RequestCouponList as the request body.
            RequestCouponList requestInvoices = new RequestCouponList();

            requestInvoices.setBusinessId(loginResponse.getBusiness_id());

            response = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getFbPageDetail",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestInvoices));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            Dialog.dismiss();

            if (response.equalsIgnoreCase(
                    "Please check network connection and try again.")) {
                showDialog(
                        "Please check network connection and try again.");
            } else {

                FbPageDetailResponse facebookPageDetailresponse = new Gson().fromJson(response,
                        FbPageDetailResponse.class);

                if (facebookPageDetailresponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(facebookPageDetailresponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, FbDashBoardScreen.class);
                    intent.putExtra("fb_link", loginResponse.getFbLink());
                    // Inside this task, response names the task's own result field, which hides
                    // the activity's login JSON, so that is named through OrderSummary.this.
                    intent.putExtra("responseLogin", OrderSummary.this.response);
                    // The parsed FbPageDetailResponse object itself is passed as an extra, so its
                    // class must be one an Intent can carry.
                    intent.putExtra("response", facebookPageDetailresponse);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("businessName", loginResponse.getBusiness_name());
                    startActivity(intent);
                }
            }
            checkThread = false;
        }
    }

    // Asynchronous task for handling new web page object
    private class processnewWebPage extends AsyncTask<String, Void, Void> {
        String responseCoupon = "";

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Like processFbdetail, this sends only the business id in a RequestCouponList, here
            // to getWebpageDetail.
            RequestCouponList requestInvoices = new RequestCouponList();

            requestInvoices.setBusinessId(loginResponse.getBusiness_id());

            responseCoupon = UtilMethods.INSTANCE.soapConnection(
                    "http://tempuri.org/",
                    "getWebpageDetail",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL,
                    UtilMethods.INSTANCE.createJSONString(requestInvoices));

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            Dialog.dismiss();

            if (responseCoupon.equalsIgnoreCase(
                    "Please check network connection and try again.")) {

                showDialog(
                        "Please check network connection and try again.");

            } else {

                CouponListResponse invoiceResponse = new Gson().fromJson(responseCoupon,
                        CouponListResponse.class);

                if (invoiceResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(invoiceResponse.getMessage());
                } else {

                    Intent intent = new Intent(OrderSummary.this, NewWebPageScreen.class);
                    // Here response is the activity's login JSON, since this task's own field is
                    // named responseCoupon, so responseLogin receives the login data.
                    intent.putExtra("responseLogin", response);
                    intent.putExtra("response", responseCoupon);
                    intent.putExtra("execId", loginResponse.getExecutive_id());
                    intent.putExtra("businessid", loginResponse.getBusiness_id());
                    intent.putExtra("password", password);
                    intent.putExtra("roleId", loginResponse.getExecutive_role());
                    intent.putExtra("businessName", loginResponse.getBusiness_name());
                    startActivity(intent);

                }

            }
            checkThread = false;
        }
    }

}
