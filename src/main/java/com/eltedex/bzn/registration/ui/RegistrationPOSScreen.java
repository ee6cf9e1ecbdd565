package com.eltedex.bzn.registration.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.dto.AddProducts;
import com.eltedex.bzn.common.dto.ProductList;
import com.eltedex.bzn.common.dto.TotalDiscount;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.login.dto.TaxInfo;
import com.eltedex.bzn.membership.dto.Offers;
import com.eltedex.bzn.ordersummery.dto.Discount;
import com.eltedex.bzn.ordersummery.dto.OfferResponse;
import com.eltedex.bzn.registration.dto.LoyaltyStages;
import com.eltedex.bzn.registration.dto.NumberAvailabiliyResponse;
import com.eltedex.bzn.registration.dto.RegistrationRequest;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The billing cart (point of sale) for one customer. It is started for result with the extras
 * businessId, execId, response, password, mobile, email, whiteListId, customerResponse (the
 * NumberAvailabiliyResponse JSON of the customer) and comingFrom ("Dashboard", "unpaid" with
 * invoicedetail, "KOT"). Items already in customerResponse (an unpaid invoice, a table order) fill
 * the cart at start. When PaymentPopup reports the bill done (24), the cart ends with result 8.
 *
 * Popups are started with request codes 9 product search, 5 scanner, 8 quantity, 18 unit price,
 * 20 net price, 6 item discount, 7 bill discount, 11 offers, 13 coupons, 12 loyalty, 10 membership
 * and 24 payment. The bill carries at most one redemption: an offer selection, a coupon, a loyalty
 * stage or membership services; choosing one replaces the one before.
 */
public class RegistrationPOSScreen extends Activity implements OnClickListener {

	TextView back, titleText, custName, mobileno, tableText, addItem, scanItem;
	TextView subTotalValue, itemDiscountValue, netDiscount, discountType;
	TextView offerBtn, couponBtn, loyaltyBtn, membershipBtn, redemptionValue, removeRedemption;
	TextView taxableValue, totalTaxValue, finalValue, totalPay, payBtn;
	LinearLayout itemListing, taxLayout;
	Typeface robotoRegular, robotoMedium;

	int businessId, execId;
	String password, mobile, email, whiteListId, customerResponse, comingFrom;
	LoginResponse loginResponse;
	NumberAvailabiliyResponse customerDetailsResponse;
	/**
	 * The lines of the bill, in the order of the rows in itemListing.
	 */
	ArrayList<ProductList> cartItems = new ArrayList<ProductList>();
	/**
	 * Index of the line whose popup was opened last, read back in onActivityResult.
	 */
	int id;

	/**
	 * Bill discount from DiscountPicker: type 1 is a percent, 2 an amount.
	 */
	int discountTypeValue = 1;
	String netDiscountValue = "";

	/**
	 * Only one redemption is held at a time: every selection path calls clearRedemption before
	 * setting its own type.
	 */
	static final int REDEEM_NONE = 0, REDEEM_OFFER = 1, REDEEM_COUPON = 2, REDEEM_LOYALTY = 3, REDEEM_MEMBERSHIP = 4;
	int redemptionType = REDEEM_NONE;
	/**
	 * offerSelected is OfferPopup's OfferSelected JSON and couponSelected CouponPopup's
	 * "pro_/cam_/web_/cou_<id>"; both travel as coupon_selected.
	 */
	String offerSelected = "", couponSelected = "", serviceRedeemStr = "", memProductId = "";
	/**
	 * -1 means no loyalty stage is chosen; it is also what restoreDiscounts leaves for an
	 * unreadable stage id.
	 */
	int loyaltySelected = -1;
	/**
	 * The discount rule of the chosen coupon or loyalty stage, worked out again on every change.
	 */
	Discount redemptionRule;
	/**
	 * A redemption of fixed value: the offer amount OfferPopup computed, or the amount stored with
	 * an unpaid invoice.
	 */
	double redemptionFixed = 0;

	// Results of calculateTotals.
	ArrayList<LineTotals> lineTotals = new ArrayList<LineTotals>();
	/**
	 * billBeforeRedemption is the sum of the lines after item and bill discounts. OfferPopup is
	 * given it as the bill, and ruleProblem checks it against minimum bill values.
	 */
	double subTotal, itemDiscount, billDiscount, billBeforeRedemption, redemptionAmount, taxableAmount, totalTax, finalTotal;
	/**
	 * This is finalTotal rounded half up to whole rupees. It is the amount sent as roundOff and
	 * sale_amount.
	 */
	long roundOff;
	ArrayList<TaxInfo> taxInfos = new ArrayList<TaxInfo>();
	ArrayList<String> taxLines = new ArrayList<String>();

	/**
	 * Amounts worked out for one cart line.
	 */
	private static class LineTotals {
		/** quantity x rate */
		double gross;
		/** the line's own discount */
		double discount;
		/** gross less the line discount */
		double net;
		/** net less its share of the bill discount: what offers and coupons work on */
		double beforeRedemption;
		/** the part of the offer, coupon, loyalty or membership taken off this line */
		double redemption;
		double taxable, tax, cess;
		/** taxable + tax + cess: what the customer pays for the line */
		double total;
	}

	/**
	 * One tax rate of the bill, for the tax rows and the taxes sent with the bill.
	 */
	private static class TaxGroup {
		String name, type;
		double percent, cessPercent, taxable, tax, cess;
	}

	/**
	 * The offer and coupon lists of the customer response. Their element is read as Offers, which
	 * is what OfferPopup and CouponPopup list.
	 */
	private static class OfferLists {
		ArrayList<Offers> offers_available;
		ArrayList<Offers> coupons_available;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration_pos);
		robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

		businessId = getIntent().getExtras().getInt("businessId");
		execId = getIntent().getExtras().getInt("execId");
		password = getIntent().getExtras().getString("password");
		mobile = getIntent().getExtras().getString("mobile");
		email = getIntent().getExtras().getString("email");
		whiteListId = getIntent().getExtras().getString("whiteListId");
		customerResponse = getIntent().getExtras().getString("customerResponse");
		comingFrom = getIntent().getExtras().getString("comingFrom");
		// The redemption popups trim the mobile and RequestCreateScreen puts no email, so both are
		// kept non-null.
		if (mobile == null) {
			mobile = "";
		}
		if (email == null) {
			email = "";
		}
		if (comingFrom == null) {
			comingFrom = "";
		}

		// The login stored under is_pos wins over the response extra; the extra is read only when
		// nothing is stored.
		SharedPreferences prefs = getSharedPreferences("EltedexBuzPrefs", MODE_PRIVATE);
		String loginResponseStr = prefs.getString("is_pos", null);
		if (loginResponseStr == null) {
			loginResponseStr = getIntent().getExtras().getString("response");
		}
		loginResponse = new Gson().fromJson(loginResponseStr, LoginResponse.class);
		// The password extra wins; the stored one fills in only when the caller sent none.
		if (password == null) {
			password = prefs.getString("password", null);
		}
		// customerResponse must hold a JSON object. Gson gives null for a null string, and every
		// later step reads customerDetailsResponse without a null check.
		customerDetailsResponse = new Gson().fromJson(customerResponse, NumberAvailabiliyResponse.class);

		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setTypeface(robotoMedium);
		custName = (TextView) findViewById(R.id.custName);
		mobileno = (TextView) findViewById(R.id.mobileno);
		tableText = (TextView) findViewById(R.id.tableText);
		addItem = (TextView) findViewById(R.id.addItem);
		addItem.setOnClickListener(this);
		scanItem = (TextView) findViewById(R.id.scanItem);
		scanItem.setOnClickListener(this);
		itemListing = (LinearLayout) findViewById(R.id.itemListing);
		subTotalValue = (TextView) findViewById(R.id.subTotalValue);
		itemDiscountValue = (TextView) findViewById(R.id.itemDiscountValue);
		netDiscount = (TextView) findViewById(R.id.netDiscount);
		netDiscount.setOnClickListener(this);
		discountType = (TextView) findViewById(R.id.discountType);
		offerBtn = (TextView) findViewById(R.id.offerBtn);
		offerBtn.setOnClickListener(this);
		couponBtn = (TextView) findViewById(R.id.couponBtn);
		couponBtn.setOnClickListener(this);
		loyaltyBtn = (TextView) findViewById(R.id.loyaltyBtn);
		loyaltyBtn.setOnClickListener(this);
		membershipBtn = (TextView) findViewById(R.id.membershipBtn);
		membershipBtn.setOnClickListener(this);
		redemptionValue = (TextView) findViewById(R.id.redemptionValue);
		removeRedemption = (TextView) findViewById(R.id.removeRedemption);
		removeRedemption.setOnClickListener(this);
		taxableValue = (TextView) findViewById(R.id.taxableValue);
		taxLayout = (LinearLayout) findViewById(R.id.taxLayout);
		totalTaxValue = (TextView) findViewById(R.id.totalTaxValue);
		finalValue = (TextView) findViewById(R.id.finalValue);
		totalPay = (TextView) findViewById(R.id.totalPay);
		totalPay.setTypeface(robotoMedium);
		payBtn = (TextView) findViewById(R.id.payBtn);
		payBtn.setOnClickListener(this);

		// The order matters. The lines must be in the cart before refreshCart, because
		// calculateTotals shares the restored discounts over cartItems. restoreDiscounts only sets
		// state, and refreshCart is the one that shows it.
		setCustomerDetails();
		loadCustomerProducts();
		restoreDiscounts();
		refreshCart();
	}

	/**
	 * Name, mobile (or email) and, for a table order, the table number.
	 */
	private void setCustomerDetails() {
		String name = "";
		if (customerDetailsResponse.getCustomer_name() != null) {
			name = customerDetailsResponse.getCustomer_name().trim();
		}
		if (customerDetailsResponse.getCustomer_lname() != null) {
			// Trimming after the join keeps a lone last name from starting with a space.
			name = (name + " " + customerDetailsResponse.getCustomer_lname().trim()).trim();
		}
		if (name.length() > 0) {
			custName.setText(name);
		} else {
			custName.setVisibility(View.GONE);
		}
		custName.setTypeface(robotoRegular);
		// When the mobile is blank, the email is shown instead.
		mobileno.setText(mobile.trim().length() > 0 ? mobile : email);
		mobileno.setTypeface(robotoRegular);
		if (customerDetailsResponse.getTableNumber() != null && customerDetailsResponse.getTableNumber().trim().length() > 0) {
			tableText.setText("Table " + customerDetailsResponse.getTableNumber());
		} else {
			tableText.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the items that came with the customer (an unpaid invoice's lines, a table order's dishes)
	 * in the cart. Lines without tax details take them from the catalogue.
	 */
	private void loadCustomerProducts() {
		if (customerDetailsResponse.getProducts() == null) {
			return;
		}
		// This is called before the static SQLQueries lookups, as every lookup in this class is.
		SQLQueries.getInstance(RegistrationPOSScreen.this);
		for (ProductList product : customerDetailsResponse.getProducts()) {
			// Only lines with neither a tax name nor a tax type are filled from the catalogue. A
			// line with either one keeps its own tax fields as they are.
			if (product.getTax_name() == null && product.getTax_type() == null) {
				ProductList catalogue = SQLQueries.getProductList(product.getId());
				if (catalogue != null) {
					product.setTax_name(catalogue.getTax_name());
					product.setTax_type(catalogue.getTax_type());
					product.setTax_per(catalogue.getTax_per());
					product.setTax_cess(catalogue.getTax_cess());
					product.setHsn_sac(catalogue.getHsn_sac());
				}
			}
			// TableOrder.generateOrderRequest has already turned the rate of every Inclusive dish
			// into its rate before tax (rate / (1 + (tax + cess) / 100)) on these same items, so the
			// price with tax is put back, under the same condition it used.
			if (comingFrom.equalsIgnoreCase("KOT") && product.getTax_type() != null && product.getTax_type().equalsIgnoreCase("Inclusive")
					&& parse(product.getTax_per()) > 0) {
				// For example, a dish of 100 at 5% tax arrives as 95.2381 and goes back to 100
				// (95.2381 x 105 / 100, shown to two decimals).
				double rate = parse(product.getRate()) * (100 + parse(product.getTax_per()) + parse(product.getTax_cess())) / 100;
				product.setRate(amount(rate));
			}
			// addLine also forces a usable quantity and discount, so an invoice line with a blank
			// quantity becomes quantity 1.
			addLine(product);
		}
	}

	/**
	 * An unpaid invoice brings back its bill discount and its redemption. A restored redemption
	 * keeps the amount stored with the invoice (offerdisamount) until another one is chosen.
	 */
	private void restoreDiscounts() {
		TotalDiscount totalDiscount = customerDetailsResponse.getTotalDiscount();
		if (totalDiscount != null && totalDiscount.getDiscountValue() != null && totalDiscount.getDiscountValue().trim().length() > 0) {
			netDiscountValue = totalDiscount.getDiscountValue().trim();
			// Any stored discount type other than "2" is read as a percent.
			discountTypeValue = 1;
			if (totalDiscount.getDiscountType() != null && totalDiscount.getDiscountType().trim().equals("2")) {
				discountTypeValue = 2;
			}
		}
		// The stored amount is read once and kept for whichever redemption is restored. Only one
		// is restored, with precedence membership, then loyalty, then coupon or offer.
		double storedAmount = parse(customerDetailsResponse.getOfferdisamount());
		if (isSet(customerDetailsResponse.getMem_ser())) {
			redemptionType = REDEEM_MEMBERSHIP;
			serviceRedeemStr = customerDetailsResponse.getMem_ser();
			redemptionFixed = storedAmount;
		} else if (isSet(customerDetailsResponse.getLoyalty_selected())) {
			redemptionType = REDEEM_LOYALTY;
			try {
				// If the stage id is not a number, loyalty stays the redemption with its stored
				// amount, but -1 is sent back as the stage.
				loyaltySelected = Integer.parseInt(customerDetailsResponse.getLoyalty_selected().trim());
			} catch (NumberFormatException e) {
				loyaltySelected = -1;
			}
			redemptionFixed = storedAmount;
		} else if (isSet(customerDetailsResponse.getCoupon_selected())) {
			// An offer selection is OfferSelected JSON, so an opening brace tells it apart from a
			// coupon id such as cou_<id>.
			if (customerDetailsResponse.getCoupon_selected().trim().startsWith("{")) {
				redemptionType = REDEEM_OFFER;
				offerSelected = customerDetailsResponse.getCoupon_selected();
			} else {
				redemptionType = REDEEM_COUPON;
				couponSelected = customerDetailsResponse.getCoupon_selected();
			}
			// redemptionRule stays null for every restored redemption. redemptionDeductions
			// therefore spreads the stored amount instead of working a rule out again.
			redemptionFixed = storedAmount;
		}
	}

	/**
	 * A selection value that means something: not null, not blank and not "0".
	 */
	private boolean isSet(String value) {
		// "0" counts as unset because buildRegistrationRequest sends "0" for no coupon and no
		// loyalty.
		return value != null && value.trim().length() > 0 && !value.trim().equals("0");
	}

	/**
	 * Adds a product as a new line: quantity 1 when it has none, no discount.
	 */
	private void addLine(ProductList product) {
		// A quantity that is zero, negative or unreadable becomes 1.
		if (product.getQuantity() == null || parse(product.getQuantity()) <= 0) {
			product.setQuantity("1");
		}
		if (product.getDisc() == null || product.getDisc().trim().length() == 0) {
			product.setDisc("0");
		}
		// Any discType other than 2 is turned into 1, a percent.
		if (product.getDiscType() != 2) {
			product.setDiscType(1);
		}
		cartItems.add(product);
	}

	/**
	 * Works the bill out again and shows it.
	 */
	private void refreshCart() {
		calculateTotals();
		showCart();
	}

	// ------------------------------------------------------------------ computation

	/**
	 * Works out every amount of the bill from the lines:
	 * 1. each line: gross = quantity x rate, less its own discount gives net;
	 * 2. the bill discount is taken on the sum of the nets and shared over the lines in proportion
	 *    to their nets, giving each line's amount before redemption;
	 * 3. the redemption (offer, coupon, loyalty stage or membership) is taken off those amounts;
	 * 4. each line's remaining amount is split into taxable value and tax by its product's tax;
	 * 5. the total is the sum of taxable values and taxes, rounded to whole rupees for payment.
	 * Rates are the catalogue prices: with tax for Inclusive products, before tax otherwise.
	 */
	private void calculateTotals() {
		// Worked example. Line A is 2 x 100 at 10% off: gross 200, net 180. Line B is 1 x 120: net
		// 120. A 10% bill discount takes 30, shared 18 and 12, leaving 162 and 108. A 27 offer is
		// spread as 16.2 and 10.8, leaving 145.8 and 97.2. A is Exclusive at 5%, so it carries tax
		// 7.29 and comes to 153.09. The total is 250.29, and 250 is paid.
		lineTotals = new ArrayList<LineTotals>();
		subTotal = 0;
		itemDiscount = 0;
		double netSum = 0;
		for (ProductList item : cartItems) {
			LineTotals line = new LineTotals();
			line.gross = parse(item.getQuantity()) * parse(item.getRate());
			line.discount = lineDiscount(item, line.gross);
			line.net = line.gross - line.discount;
			subTotal += line.gross;
			itemDiscount += line.discount;
			netSum += line.net;
			lineTotals.add(line);
		}

		billDiscount = billDiscount(netSum);
		double[] beforeRedemption = new double[lineTotals.size()];
		billBeforeRedemption = 0;
		for (int i = 0; i < lineTotals.size(); i++) {
			LineTotals line = lineTotals.get(i);
			// With netSum 0 no share is taken; billDiscount is then 0 too, since it is capped at
			// netSum.
			double share = netSum > 0 ? billDiscount * line.net / netSum : 0;
			line.beforeRedemption = line.net - share;
			beforeRedemption[i] = line.beforeRedemption;
			billBeforeRedemption += line.beforeRedemption;
		}

		// There is one deduction per line, aligned by index with lineTotals and cartItems.
		double[] redemption = redemptionDeductions(beforeRedemption);
		redemptionAmount = 0;
		taxableAmount = 0;
		totalTax = 0;
		finalTotal = 0;
		LinkedHashMap<String, TaxGroup> taxGroups = new LinkedHashMap<String, TaxGroup>();
		for (int i = 0; i < lineTotals.size(); i++) {
			LineTotals line = lineTotals.get(i);
			ProductList item = cartItems.get(i);
			line.redemption = redemption[i];
			redemptionAmount += line.redemption;
			// Tax is worked on what remains after the redemption, so every discount lowers the
			// taxable value.
			applyTax(item, line, line.beforeRedemption - line.redemption);
			taxableAmount += line.taxable;
			totalTax += line.tax + line.cess;
			finalTotal += line.total;
			// Untaxed lines are left out of the groups, so they get no tax row and no TaxInfo.
			if (line.tax + line.cess > 0) {
				addToTaxGroup(taxGroups, item, line);
			}
		}
		// Only the amount to pay is rounded; finalTotal keeps its paise. For example, 250.29 pays
		// 250 and 250.50 pays 251.
		roundOff = exact(finalTotal).setScale(0, RoundingMode.HALF_UP).longValue();
		buildTaxes(taxGroups);
	}

	/**
	 * The line's own discount: disc percent of the gross (discType 1) or disc as an amount
	 * (discType 2), never more than the gross.
	 */
	private double lineDiscount(ProductList item, double gross) {
		double disc = parse(item.getDisc());
		// Clamping to the range 0 to gross keeps a negative or oversized discount from making the
		// net negative.
		double discount = item.getDiscType() == 2 ? disc : gross * disc / 100;
		return Math.max(0, Math.min(discount, gross));
	}

	/**
	 * The bill discount on the given amount: a percent of it or a flat amount, never more than it.
	 */
	private double billDiscount(double amount) {
		double value = parse(netDiscountValue);
		// A blank netDiscountValue parses to 0, which gives no bill discount.
		double discount = discountTypeValue == 2 ? value : amount * value / 100;
		return Math.max(0, Math.min(discount, amount));
	}

	/**
	 * What the redemption takes off each line, from the lines' amounts before redemption.
	 */
	private double[] redemptionDeductions(double[] base) {
		switch (redemptionType) {
			case REDEEM_MEMBERSHIP:
				return membershipDeductions(base);
			case REDEEM_COUPON:
			case REDEEM_LOYALTY:
				// Without a rule, the fixed amount is spread instead. That happens for a restored
				// redemption or a selection whose discount_arr was null; for a fresh selection the
				// fixed amount is 0.
				if (redemptionRule != null) {
					return ruleDeductions(redemptionRule, base);
				}
				return spread(redemptionFixed, base, null);
			case REDEEM_OFFER:
				// The offer amount is OfferPopup's own figure. It is not worked out again when the
				// lines change; it is only capped at the bill.
				return spread(redemptionFixed, base, null);
			default:
				return new double[base.length];
		}
	}

	/**
	 * Shares an amount over the lines (only the eligible ones when given) in proportion to their
	 * base amounts. The amount is capped at the sum of those bases.
	 */
	private double[] spread(double amount, double[] base, boolean[] eligible) {
		double[] result = new double[base.length];
		double total = 0;
		for (int i = 0; i < base.length; i++) {
			if (eligible == null || eligible[i]) {
				total += base[i];
			}
		}
		// Nothing is taken when the covered lines sum to 0 or less, which also avoids dividing by
		// 0.
		if (total <= 0 || amount <= 0) {
			return result;
		}
		// For example, 500 off lines of 200 and 100 takes only 200 and 100.
		amount = Math.min(amount, total);
		for (int i = 0; i < base.length; i++) {
			if (eligible == null || eligible[i]) {
				result[i] = amount * base[i] / total;
			}
		}
		return result;
	}

	/**
	 * A coupon's or loyalty stage's discount_arr applied to the lines. Nothing applies below
	 * minimumBillValue. includeOrExclude "all" takes every line, "exclude" the lines whose product
	 * is not in productList, any other value the lines whose product is in it. discountIn
	 * "percentage" takes discountValue percent of the eligible lines, anything else discountValue
	 * as an amount; maxDiscountValue above 0 caps it. The discount is shared over the eligible
	 * lines in proportion to their amounts.
	 */
	private double[] ruleDeductions(Discount rule, double[] base) {
		double bill = 0;
		for (double value : base) {
			bill += value;
		}
		// The minimum is checked against the whole bill before redemption, not just the covered
		// lines. A blank minimum parses to 0 and never blocks.
		if (bill < parse(rule.getMinimumBillValue())) {
			return new double[base.length];
		}
		boolean[] eligible = eligibleLines(rule);
		double eligibleTotal = 0;
		for (int i = 0; i < base.length; i++) {
			if (eligible[i]) {
				eligibleTotal += base[i];
			}
		}
		double discount;
		// The test is contains, not equals: any discountIn holding the word percentage counts as a
		// percent.
		if (rule.getDiscountIn() != null && rule.getDiscountIn().contains("percentage")) {
			discount = eligibleTotal * parse(rule.getDiscountValue()) / 100;
		} else {
			discount = parse(rule.getDiscountValue());
		}
		double max = parse(rule.getMaxDiscountValue());
		// A blank or 0 maxDiscountValue means there is no cap.
		if (max > 0 && discount > max) {
			discount = max;
		}
		// spread caps a flat discount at the covered lines' total, and lines outside the rule get
		// 0.
		return spread(discount, base, eligible);
	}

	/**
	 * The lines a discount rule covers, by the product ids in its comma separated productList.
	 */
	private boolean[] eligibleLines(Discount rule) {
		boolean[] eligible = new boolean[cartItems.size()];
		// A missing includeOrExclude is read as all; any value other than all or exclude acts as
		// include.
		String mode = rule.getIncludeOrExclude() != null ? rule.getIncludeOrExclude() : "all";
		for (int i = 0; i < cartItems.size(); i++) {
			boolean listed = false;
			if (rule.getProductList() != null) {
				for (String productId : rule.getProductList().split(",")) {
					// Ids are compared as text after trimming, so "12, 15" matches products 12 and
					// 15.
					if (productId.trim().equals(String.valueOf(cartItems.get(i).getId()))) {
						listed = true;
					}
				}
			}
			if (mode.equalsIgnoreCase("all")) {
				eligible[i] = true;
			} else if (mode.equalsIgnoreCase("exclude")) {
				eligible[i] = !listed;
			} else {
				eligible[i] = listed;
			}
		}
		return eligible;
	}

	/**
	 * Membership services pay for their own lines: each "productId|amount" of MembershipPopup
	 * takes that amount (at most the line's amount) off one membership line of that product. A
	 * membership restored from an unpaid invoice has no product list and keeps its stored amount.
	 */
	private double[] membershipDeductions(double[] base) {
		if (memProductId == null || memProductId.trim().length() == 0) {
			return spread(redemptionFixed, base, null);
		}
		double[] result = new double[base.length];
		boolean[] used = new boolean[base.length];
		// Each pair uses up one membership line, so two pairs for one product need two of its
		// lines. A pair with no unused membership line takes nothing.
		for (String pair : memProductId.split(",")) {
			String[] parts = pair.trim().split("\\|");
			if (parts.length < 2) {
				continue;
			}
			// An unreadable id parses to 0 and a decimal one is truncated.
			int productId = (int) parse(parts[0]);
			double value = parse(parts[1]);
			for (int i = 0; i < cartItems.size(); i++) {
				if (!used[i] && cartItems.get(i).isMemSer() && cartItems.get(i).getId() == productId) {
					// For example, "12|300" against a membership line of product 12 worth 250
					// takes 250.
					result[i] = Math.max(0, Math.min(value, base[i]));
					used[i] = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * A product is taxed when its tax name is not Exempted and its tax type is Exclusive or
	 * Inclusive.
	 */
	private boolean isTaxed(ProductList item) {
		// Exempted wins over any tax type.
		if (item.getTax_name() != null && item.getTax_name().equalsIgnoreCase("Exempted")) {
			return false;
		}
		return item.getTax_type() != null
				&& (item.getTax_type().equalsIgnoreCase("Exclusive") || item.getTax_type().equalsIgnoreCase("Inclusive"));
	}

	private boolean isInclusive(ProductList item) {
		return isTaxed(item) && item.getTax_type().equalsIgnoreCase("Inclusive");
	}

	private double taxPercent(ProductList item) {
		return isTaxed(item) ? parse(item.getTax_per()) : 0;
	}

	private double cessPercent(ProductList item) {
		return isTaxed(item) ? parse(item.getTax_cess()) : 0;
	}

	/**
	 * Splits a line's amount into taxable value, tax and cess. Without tax the whole amount is
	 * taxable. Exclusive: the amount is the taxable value and tax_per% and tax_cess% of it are added.
	 * Inclusive: the tax is inside the amount, taxable = amount x 100 / (100 + tax% + cess%).
	 */
	private void applyTax(ProductList item, LineTotals line, double amount) {
		double taxPer = taxPercent(item);
		double cessPer = cessPercent(item);
		// Untaxed products, and taxed ones at 0% tax and 0% cess, keep the whole amount as
		// taxable.
		if (taxPer + cessPer <= 0) {
			line.taxable = amount;
			line.tax = 0;
			line.cess = 0;
		} else if (isInclusive(item)) {
			// For example, 118 at 18% tax gives a taxable value of 100 and tax of 18.
			line.taxable = amount * 100 / (100 + taxPer + cessPer);
			line.tax = line.taxable * taxPer / 100;
			line.cess = line.taxable * cessPer / 100;
		} else {
			// For example, 100 at 18% tax and 1% cess gives tax 18, cess 1 and a total of 119.
			line.taxable = amount;
			line.tax = amount * taxPer / 100;
			line.cess = amount * cessPer / 100;
		}
		line.total = line.taxable + line.tax + line.cess;
	}

	/**
	 * Adds a taxed line to the group of its tax name, type, percent and cess.
	 */
	private void addToTaxGroup(LinkedHashMap<String, TaxGroup> taxGroups, ProductList item, LineTotals line) {
		String name = item.getTax_name() != null && item.getTax_name().trim().length() > 0 ? item.getTax_name().trim() : "Tax";
		String type = item.getTax_type().trim();
		// The key holds both percents, so one tax name at two rates gives two rows. LinkedHashMap
		// keeps the rows in the order lines first reach them.
		String key = name + "|" + type + "|" + taxPercent(item) + "|" + cessPercent(item);
		TaxGroup group = taxGroups.get(key);
		if (group == null) {
			group = new TaxGroup();
			group.name = name;
			group.type = type;
			group.percent = taxPercent(item);
			group.cessPercent = cessPercent(item);
			taxGroups.put(key, group);
		}
		group.taxable += line.taxable;
		group.tax += line.tax;
		group.cess += line.cess;
	}

	/**
	 * One TaxInfo per tax group (type Exclusive/Inclusive, percentage = tax% + cess%, taxDeducted
	 * = tax + cess) and the text of the tax rows.
	 */
	private void buildTaxes(LinkedHashMap<String, TaxGroup> taxGroups) {
		taxInfos = new ArrayList<TaxInfo>();
		taxLines = new ArrayList<String>();
		for (TaxGroup group : taxGroups.values()) {
			TaxInfo taxInfo = new TaxInfo();
			taxInfo.setType(group.type);
			// The percentage carries the cess in it, so 5% tax with 1% cess goes out as 6.
			taxInfo.setPercentage((float) (group.percent + group.cessPercent));
			taxInfo.setTaxDeducted(amount(group.tax + group.cess));
			taxInfos.add(taxInfo);

			String text = group.name + " @ " + amount(group.percent) + "%";
			if (group.cessPercent > 0) {
				text = text + " + cess " + amount(group.cessPercent) + "%";
			}
			text = text + " (" + group.type + ") on \u20B9 " + amount(group.taxable) + ": \u20B9 " + amount(group.tax + group.cess);
			taxLines.add(text);
		}
	}

	/**
	 * A number from text; null, blank or unreadable text counts as 0 and grouping commas are
	 * ignored.
	 */
	private double parse(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		try {
			// Commas are dropped as grouping, so "1,234.5" reads 1234.5 and "1,5" reads 15.
			return Double.parseDouble(value.replaceAll(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * An amount as plain text with at most two decimals and no grouping, e.g. 1234.5.
	 */
	private String amount(double value) {
		// Locale.ENGLISH keeps a point as the decimal sign on any device, so parse can read the
		// text back.
		DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		format.setRoundingMode(RoundingMode.HALF_UP);
		String text = format.format(exact(value));
		// A tiny negative such as -0.001 formats as "-0", which is shown as 0.
		return text.equals("-0") ? "0" : text;
	}

	/**
	 * The value as the decimal the sums stand for: shares and taxes leave binary noise (212.625 +
	 * 160.65 comes out as 373.27499999999998), which would otherwise round half a paisa or half a
	 * rupee the wrong way.
	 */
	private BigDecimal exact(double value) {
		return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP);
	}

	// ------------------------------------------------------------------ display

	/**
	 * Rebuilds the item rows and the totals from cartItems and the last calculation.
	 */
	private void showCart() {
		itemListing.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < cartItems.size(); i++) {
			ProductList item = cartItems.get(i);
			// lineTotals must match cartItems index for index. showCart is only reached through
			// refreshCart, right after calculateTotals.
			LineTotals line = lineTotals.get(i);
			View row = inflater.inflate(R.layout.pos_item_row, itemListing, false);

			TextView itemName = (TextView) row.findViewById(R.id.itemName);
			itemName.setText(item.getName() + (item.isMemSer() ? " (membership)" : ""));
			itemName.setTypeface(robotoRegular);

			TextView itemQty = (TextView) row.findViewById(R.id.itemQty);
			itemQty.setText(item.getQuantity());
			// Every row is re-tagged on each rebuild, so indices stay right after a line is
			// removed.
			itemQty.setTag(Integer.valueOf(i));
			itemQty.setOnClickListener(rowClick);

			TextView itemRate = (TextView) row.findViewById(R.id.itemRate);
			itemRate.setText(amount(parse(item.getRate())));
			itemRate.setTag(Integer.valueOf(i));
			itemRate.setOnClickListener(rowClick);

			TextView itemDisc = (TextView) row.findViewById(R.id.itemDisc);
			itemDisc.setText(item.getDiscType() == 2 ? "\u20B9" + amount(parse(item.getDisc())) : amount(parse(item.getDisc())) + "%");
			itemDisc.setTag(Integer.valueOf(i));
			itemDisc.setOnClickListener(rowClick);

			TextView itemNet = (TextView) row.findViewById(R.id.itemNet);
			itemNet.setText(amount(line.net));
			itemNet.setTag(Integer.valueOf(i));
			itemNet.setOnClickListener(rowClick);

			ImageView itemDelete = (ImageView) row.findViewById(R.id.itemDelete);
			itemDelete.setTag(Integer.valueOf(i));
			itemDelete.setOnClickListener(rowClick);

			itemListing.addView(row);
		}

		subTotalValue.setText("Sub total: \u20B9 " + amount(subTotal));
		itemDiscountValue.setText("Item discount: \u20B9 " + amount(itemDiscount));
		netDiscount.setText(netDiscountValue.length() > 0 ? netDiscountValue : "0");
		// This shows the type sign, then the discount worked out, for example "% (₹ 30)" for 10%
		// off 300.
		discountType.setText(discountTypeValue == 2 ? "\u20B9 (\u20B9 " + amount(billDiscount) + ")" : "% (\u20B9 " + amount(billDiscount) + ")");

		if (redemptionType == REDEEM_NONE) {
			redemptionValue.setText("No offer applied");
			removeRedemption.setVisibility(View.GONE);
		} else {
			redemptionValue.setText(redemptionName() + ": \u20B9 " + amount(redemptionAmount));
			removeRedemption.setVisibility(View.VISIBLE);
		}

		taxableValue.setText("Taxable amount: \u20B9 " + amount(taxableAmount));
		taxLayout.removeAllViews();
		for (String taxLine : taxLines) {
			TextView taxRow = new TextView(this);
			taxRow.setText(taxLine);
			taxRow.setTypeface(robotoRegular);
			taxLayout.addView(taxRow);
		}
		totalTaxValue.setText("Total tax: \u20B9 " + amount(totalTax));
		finalValue.setText("Total: \u20B9 " + amount(finalTotal));
		totalPay.setText("To pay: \u20B9 " + roundOff);
	}

	private String redemptionName() {
		switch (redemptionType) {
			case REDEEM_OFFER:
				return "Offer applied";
			case REDEEM_COUPON:
				return "Coupon applied";
			case REDEEM_LOYALTY:
				return "Loyalty applied";
			case REDEEM_MEMBERSHIP:
				return "Membership applied";
			default:
				return "";
		}
	}

	/**
	 * The row views carry their line index as tag.
	 */
	private final OnClickListener rowClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// id is read back in onActivityResult, so the cart must not change while the popup is
			// open, or the result lands on another line.
			id = ((Integer) v.getTag()).intValue();
			ProductList item = cartItems.get(id);
			LineTotals line = lineTotals.get(id);
			if (v.getId() == R.id.itemQty) {
				Intent intent = new Intent(RegistrationPOSScreen.this, QuantityPicker.class);
				intent.putExtra("type", "qty");
				intent.putExtra("setval", item.getQuantity());
				startActivityForResult(intent, 8);
			} else if (v.getId() == R.id.itemRate) {
				// value is the unit price before tax and mrp the catalogue price; they differ only
				// for Inclusive products.
				double unit = parse(item.getRate());
				if (isInclusive(item)) {
					// For example, an Inclusive 118 at 18% sends a value of 100 and an mrp of 118.
					// Both go as whole numbers, so paise are dropped.
					unit = unit * 100 / (100 + taxPercent(item) + cessPercent(item));
				}
				Intent intent = new Intent(RegistrationPOSScreen.this, UnitPriceEditing.class);
				intent.putExtra("value", (int) Math.round(unit));
				intent.putExtra("mrp", (int) Math.round(parse(item.getRate())));
				startActivityForResult(intent, 18);
			} else if (v.getId() == R.id.itemDisc) {
				// value bounds an amount discount by the line's gross.
				Intent intent = new Intent(RegistrationPOSScreen.this, DiscountPicker.class);
				intent.putExtra("type", "disc");
				// The cast drops paise, so a gross of 199.99 bounds the discount at 199.
				intent.putExtra("value", (int) line.gross);
				intent.putExtra("setval", (int) parse(item.getDisc()));
				startActivityForResult(intent, 6);
			} else if (v.getId() == R.id.itemNet) {
				Intent intent = new Intent(RegistrationPOSScreen.this, NetPriceEditing.class);
				// The net is rounded to a whole number; setNetPrice divides the reply back over
				// the quantity.
				intent.putExtra("value", (int) Math.round(line.net));
				startActivityForResult(intent, 20);
			} else if (v.getId() == R.id.itemDelete) {
				showConfirmDialog("Are you sure you want to remove this item from the list", id);
			}
		}
	};

	// ------------------------------------------------------------------ popups

	@Override
	public void onClick(View v) {
		if (v == back) {
			onBackPressed();
		}
		if (v == addItem) {
			Intent intent = new Intent(RegistrationPOSScreen.this, AutocompletePopup.class);
			intent.putExtra("type", "product");
			intent.putExtra("businessId", businessId);
			startActivityForResult(intent, 9);
		}
		if (v == scanItem) {
			Intent intent = new Intent(RegistrationPOSScreen.this, ScannerActivity.class);
			startActivityForResult(intent, 5);
		}
		if (v == netDiscount) {
			if (cartItems.size() == 0) {
				showDialog("Please add an item first");
			} else {
				// The bill discount works on the sum of the nets, so the picker is bounded by it,
				// with paise dropped.
				double netSum = 0;
				for (LineTotals line : lineTotals) {
					netSum += line.net;
				}
				Intent intent = new Intent(RegistrationPOSScreen.this, DiscountPicker.class);
				intent.putExtra("type", "disc");
				intent.putExtra("value", (int) netSum);
				intent.putExtra("setval", (int) parse(netDiscountValue));
				startActivityForResult(intent, 7);
			}
		}
		if (v == offerBtn) {
			startOffers();
		}
		if (v == couponBtn) {
			startCoupons();
		}
		if (v == loyaltyBtn) {
			startLoyalty();
		}
		if (v == membershipBtn) {
			startMembership();
		}
		if (v == removeRedemption) {
			clearRedemption();
			refreshCart();
		}
		if (v == payBtn) {
			startPayment();
		}
	}

	/**
	 * OTP confirmation of redemptions, from the login.
	 */
	private boolean otpEnabled() {
		// Only "Y", in any case, enables it; null means it is off.
		return loginResponse.getRedemptionEabled() != null && loginResponse.getRedemptionEabled().equalsIgnoreCase("Y");
	}

	private OfferLists offerLists() {
		OfferLists lists = new Gson().fromJson(customerResponse, OfferLists.class);
		// Missing lists become empty, so callers can read size() directly.
		if (lists.offers_available == null) {
			lists.offers_available = new ArrayList<Offers>();
		}
		if (lists.coupons_available == null) {
			lists.coupons_available = new ArrayList<Offers>();
		}
		return lists;
	}

	/**
	 * The customer's offers (or coupons) with the loyalty and memberships, in the OfferResponse
	 * shape that OfferPopup and CouponPopup read.
	 */
	private String offerResponse(ArrayList<Offers> offers) {
		OfferResponse offerResponse = new OfferResponse();
		offerResponse.setStatus("success");
		offerResponse.setOffers(offers);
		offerResponse.setLoyalty(customerDetailsResponse.getLoyalty_available());
		offerResponse.setMembership(customerDetailsResponse.getMemberships());
		return UtilMethods.INSTANCE.createJSONString(offerResponse);
	}

	/**
	 * The lines as OfferPopup reads them: AddProducts JSON whose list starts with a title row and
	 * ends with a blank row, the shape of the billing lists (see InvoiceEdit), because OfferPopup
	 * looks only at entries 1 to size-2. finalPrice is each line's amount before redemption. An
	 * offer replaces a membership redemption, so no line goes as a membership line.
	 */
	private String offerProducts() {
		ArrayList<ProductList> products = new ArrayList<ProductList>();
		ProductList title = new ProductList();
		title.setName("Product");
		title.setQuantity("Qty");
		title.setRate("Price");
		title.setFinalPrice("");
		products.add(title);
		Gson gson = new Gson();
		for (int i = 0; i < cartItems.size(); i++) {
			// Copying through JSON means setting finalPrice and memSer leaves the cart lines
			// untouched.
			ProductList copy = gson.fromJson(gson.toJson(cartItems.get(i)), ProductList.class);
			copy.setFinalPrice(amount(lineTotals.get(i).beforeRedemption));
			copy.setMemSer(false);
			products.add(copy);
		}
		ProductList blank = new ProductList();
		blank.setName("");
		blank.setQuantity("");
		blank.setFinalPrice("");
		products.add(blank);

		AddProducts addProducts = new AddProducts();
		addProducts.setBusinessId(businessId);
		addProducts.setExecutiveid(execId);
		addProducts.setProducts(products);
		return UtilMethods.INSTANCE.createJSONString(addProducts);
	}

	private void startOffers() {
		if (cartItems.size() == 0) {
			showDialog("Please add an item first");
			return;
		}
		ArrayList<Offers> offers = offerLists().offers_available;
		// OfferPopup also lists the loyalty stages the customer has reached.
		int available = offers.size();
		if (customerDetailsResponse.getLoyalty_available() != null && customerDetailsResponse.getLoyalty_available().getStages() != null) {
			for (LoyaltyStages stage : customerDetailsResponse.getLoyalty_available().getStages()) {
				if (stage.getStage_status() != null && stage.getStage_status().equalsIgnoreCase("RECIEVED")) {
					available++;
				}
			}
		}
		// Offers and reached stages are counted together; only when both are absent is the popup
		// not opened.
		if (available == 0) {
			showDialog("No offers available for this customer");
			return;
		}
		Intent intent = new Intent(RegistrationPOSScreen.this, OfferPopup.class);
		intent.putExtra("businessId", businessId);
		// Only a current offer is passed back as preselected; any other redemption sends an empty
		// one.
		intent.putExtra("couponSeleted", redemptionType == REDEEM_OFFER ? offerSelected : "");
		intent.putExtra("disc", netDiscountValue);
		// OfferPopup gets the bill after item and bill discounts, before any redemption.
		intent.putExtra("finalPrice", (float) billBeforeRedemption);
		intent.putExtra("supercash", customerDetailsResponse.getSuperCash());
		intent.putExtra("products", offerProducts());
		intent.putExtra("customerResponse", offerResponse(offers));
		intent.putExtra("enabled", otpEnabled());
		intent.putExtra("mobile", mobile);
		intent.putExtra("email", email);
		startActivityForResult(intent, 11);
	}

	private void startCoupons() {
		if (cartItems.size() == 0) {
			showDialog("Please add an item first");
			return;
		}
		ArrayList<Offers> coupons = offerLists().coupons_available;
		if (coupons.size() == 0) {
			showDialog("No coupons available for this customer");
			return;
		}
		Intent intent = new Intent(RegistrationPOSScreen.this, CouponPopup.class);
		intent.putExtra("businessId", businessId);
		intent.putExtra("couponSeleted", redemptionType == REDEEM_COUPON ? couponSelected : "");
		intent.putExtra("enabled", otpEnabled());
		intent.putExtra("customerResponse", offerResponse(coupons));
		intent.putExtra("mobile", mobile);
		intent.putExtra("email", email);
		startActivityForResult(intent, 13);
	}

	private void startLoyalty() {
		if (cartItems.size() == 0) {
			showDialog("Please add an item first");
			return;
		}
		if (customerDetailsResponse.getLoyalty_available() == null || customerDetailsResponse.getLoyalty_available().getStages() == null
				|| customerDetailsResponse.getLoyalty_available().getStages().size() == 0) {
			showDialog("No loyalty available for this customer");
			return;
		}
		Intent intent = new Intent(RegistrationPOSScreen.this, LoylatyPopup.class);
		intent.putExtra("businessId", businessId);
		intent.putExtra("enabled", otpEnabled());
		intent.putExtra("customerResponse", customerResponse);
		intent.putExtra("loyaltySelected", redemptionType == REDEEM_LOYALTY ? loyaltySelected : -1);
		intent.putExtra("mobile", mobile);
		intent.putExtra("email", email);
		startActivityForResult(intent, 12);
	}

	private void startMembership() {
		// Unlike the other redemptions, this opens on an empty cart, because applyMembership adds
		// the service lines itself.
		if (customerDetailsResponse.getMemberships() == null || customerDetailsResponse.getMemberships().size() == 0) {
			showDialog("No membership available for this customer");
			return;
		}
		Intent intent = new Intent(RegistrationPOSScreen.this, MembershipPopup.class);
		intent.putExtra("businessId", businessId);
		intent.putExtra("enabled", otpEnabled());
		intent.putExtra("customerResponse", customerResponse);
		intent.putExtra("serviceRedeemStr", redemptionType == REDEEM_MEMBERSHIP ? serviceRedeemStr : "");
		intent.putExtra("productId", redemptionType == REDEEM_MEMBERSHIP ? memProductId : "");
		intent.putExtra("mobile", mobile);
		intent.putExtra("email", email);
		startActivityForResult(intent, 10);
	}

	/**
	 * Sends the bill to PaymentPopup as the RegistrationRequest it completes and submits.
	 */
	private void startPayment() {
		if (cartItems.size() == 0) {
			showDialog("Please add an item first");
			return;
		}
		Intent intent = new Intent(RegistrationPOSScreen.this, PaymentPopup.class);
		intent.putExtra("requestStr", UtilMethods.INSTANCE.createJSONString(buildRegistrationRequest()));
		intent.putExtra("customerResponse", customerResponse);
		intent.putExtra("type", comingFrom);
		startActivityForResult(intent, 24);
	}

	/**
	 * The bill as registerCustomer takes it. PaymentPopup starts from roundOff, takes the wallet
	 * (supercashUsed) and the credit off it, lets outstandings be added and fills in the payment.
	 */
	private RegistrationRequest buildRegistrationRequest() {
		RegistrationRequest request = new RegistrationRequest();
		// Role 511 sends its own id as the business id and 0 as the executive id, as the customer
		// check does.
		if (loginResponse.getExecutive_role() == 511) {
			request.setBusiness_id(loginResponse.getExecutive_id());
			request.setExecutive_id(0);
		} else {
			request.setBusiness_id(loginResponse.getBusiness_id());
			request.setExecutive_id(loginResponse.getExecutive_id());
		}
		request.setExecutive_password(password);
		request.setCallType("register");
		request.setRegistrationSource("APP");
		request.setCustomer_type("CUSTOMER");
		request.setCountVisit(1);
		request.setCustomer_mobile(mobile);
		request.setCustomer_email(email);
		request.setCustomer_name(customerDetailsResponse.getCustomer_name() != null ? customerDetailsResponse.getCustomer_name() : "");
		request.setCustomer_lname(customerDetailsResponse.getCustomer_lname() != null ? customerDetailsResponse.getCustomer_lname() : "");
		request.setWhiteListId(whiteListId != null ? whiteListId : "");
		request.setUserId(customerDetailsResponse.getUserId());
		request.setCustomLables(customerDetailsResponse.getCustomFields());
		request.setUnpaidInvoiceId(customerDetailsResponse.getUnpaidInvoiceId());
		request.setOrderId(customerDetailsResponse.getOrderId());
		request.setTableNumber(customerDetailsResponse.getTableNumber());

		ArrayList<ProductList> products = new ArrayList<ProductList>();
		Gson gson = new Gson();
		for (int i = 0; i < cartItems.size(); i++) {
			// Copying through JSON keeps these amounts off the cart lines. discountedPrice is
			// after the line discount only; finalPrice is after every discount and with tax.
			ProductList copy = gson.fromJson(gson.toJson(cartItems.get(i)), ProductList.class);
			copy.setDiscountedPrice(amount(lineTotals.get(i).net));
			copy.setFinalPrice(amount(lineTotals.get(i).total));
			products.add(copy);
		}
		request.setProducts(products);
		request.setTaxes(taxInfos);

		// subTotal is before any discount; totdis is every discount (items, bill, redemption), so
		// subTotal - totdis is what the taxes were worked on.
		request.setSubTotal(amount(subTotal));
		request.setTaxableAmount(amount(taxableAmount));
		request.setTotal_tax_pay(amount(totalTax));
		request.setTotal(amount(finalTotal));
		// Sale amount and round off are both the rounded total to pay.
		request.setRoundOff("" + roundOff);
		request.setSale_amount("" + roundOff);
		request.setTotdis(amount(itemDiscount + billDiscount + redemptionAmount));
		request.setOfferdisamount(amount(redemptionAmount));
		// Bill discount and redemption are always taken before tax here; the flag says whether
		// there were any.
		request.setDiscount_tax_flag(billDiscount + redemptionAmount > 0 ? "Y" : "N");
		// A bill discount of 0 sends no TotalDiscount at all.
		if (netDiscountValue.length() > 0 && parse(netDiscountValue) > 0) {
			TotalDiscount totalDiscount = new TotalDiscount();
			totalDiscount.setDiscountType("" + discountTypeValue);
			totalDiscount.setDiscountValue(netDiscountValue);
			totalDiscount.setDiscountedAmount(amount(billDiscount));
			request.setTotalDiscount(totalDiscount);
		}

		// These defaults mean no redemption: "0" for coupon and loyalty and a blank membership.
		// restoreDiscounts reads them back through isSet the same way.
		request.setCoupon_selected("0");
		request.setLoyalty_selected("0");
		request.setMem_ser("");
		if (redemptionType == REDEEM_OFFER) {
			request.setCoupon_selected(offerSelected);
		} else if (redemptionType == REDEEM_COUPON) {
			request.setCoupon_selected(couponSelected);
		} else if (redemptionType == REDEEM_LOYALTY) {
			request.setLoyalty_selected("" + loyaltySelected);
		} else if (redemptionType == REDEEM_MEMBERSHIP) {
			request.setMem_ser(serviceRedeemStr);
		}

		// The wallet and credit the customer has; PaymentPopup decides how much of them is used.
		request.setSupercashUsed(customerDetailsResponse.getSuperCash() != null ? customerDetailsResponse.getSuperCash() : "");
		request.setCredit(customerDetailsResponse.getCredit());
		request.setOutstanding(customerDetailsResponse.getOutstanding());
		return request;
	}

	/**
	 * Drops the redemption and its membership lines' mark.
	 */
	private void clearRedemption() {
		redemptionType = REDEEM_NONE;
		offerSelected = "";
		couponSelected = "";
		serviceRedeemStr = "";
		memProductId = "";
		loyaltySelected = -1;
		redemptionRule = null;
		redemptionFixed = 0;
		// The membership mark is cleared on every line, but lines that applyMembership added stay
		// in the cart as ordinary lines.
		for (ProductList item : cartItems) {
			item.setMemSer(false);
		}
	}

	/**
	 * Why a coupon or loyalty discount rule cannot be used on this bill, or null when it can.
	 */
	private String ruleProblem(Discount rule, String what) {
		if (rule == null) {
			return null;
		}
		// This uses billBeforeRedemption from the last calculation, the same base ruleDeductions
		// checks. If the bill later drops below the minimum, the rule simply takes 0.
		if (billBeforeRedemption < parse(rule.getMinimumBillValue())) {
			return "This " + what + " is only applicable when the bill amount is more than " + getResources().getString(R.string.rs) + rule.getMinimumBillValue();
		}
		boolean any = false;
		for (boolean eligible : eligibleLines(rule)) {
			// A rule that covers no line in the cart is refused here instead of being accepted at
			// 0.
			any = any || eligible;
		}
		if (!any) {
			return "This " + what + " is not valid for the products selected";
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Product search: the product comes as ProductList JSON under "pos".
		if (requestCode == 9 && resultCode == 9 && data != null) {
			addLine(new Gson().fromJson(data.getExtras().getString("pos"), ProductList.class));
			refreshCart();
		}
		// Scanner: the code comes under "result" and is looked up in the catalogue.
		if (requestCode == 5 && data != null) {
			// The result code is not checked, so any reply with data is looked up; a null code
			// shows the not-found message.
			addScannedProduct(data.getExtras().getString("result"));
		}
		if (requestCode == 8 && resultCode == 8 && data != null) {
			setQuantity(data.getExtras().getString("qty"));
		}
		if (requestCode == 18 && resultCode == 18 && data != null) {
			setUnitPrice(data.getExtras().getBoolean("flag"), data.getExtras().getInt("rate"), data.getExtras().getInt("mrp"));
		}
		if (requestCode == 20 && resultCode == 20 && data != null) {
			setNetPrice(data.getExtras().getInt("rate"));
		}
		// Item discount: "qty" is the value, "type" 1 a percent and 2 an amount.
		if (requestCode == 6 && resultCode == 8 && data != null) {
			cartItems.get(id).setDisc("" + data.getExtras().getInt("qty"));
			cartItems.get(id).setDiscType(data.getExtras().getInt("type"));
			refreshCart();
		}
		if (requestCode == 7 && resultCode == 8 && data != null) {
			netDiscountValue = "" + data.getExtras().getInt("qty");
			discountTypeValue = data.getExtras().getInt("type");
			refreshCart();
		}
		if (requestCode == 11 && resultCode == 11 && data != null) {
			// Clearing first removes the previous redemption, membership marks included, before
			// the offer is set.
			clearRedemption();
			redemptionType = REDEEM_OFFER;
			offerSelected = data.getExtras().getString("couponSeleted");
			// This is 0 when the popup sends no offerAmount.
			redemptionFixed = data.getExtras().getFloat("offerAmount");
			refreshCart();
		}
		// CouponPopup answers with 11, as OfferPopup does, and request code 13 tells them apart.
		if (requestCode == 13 && resultCode == 11 && data != null) {
			Offers coupon = (Offers) data.getSerializableExtra("SelectedCoupon");
			Discount rule = coupon != null ? coupon.getDiscount_arr() : null;
			String problem = ruleProblem(rule, "coupon");
			// When the rule is refused, the current redemption stays as it was.
			if (problem != null) {
				showDialog(problem);
			} else {
				clearRedemption();
				redemptionType = REDEEM_COUPON;
				couponSelected = data.getExtras().getString("couponSeleted");
				redemptionRule = rule;
				refreshCart();
			}
		}
		if (requestCode == 12 && resultCode == 12 && data != null) {
			int stageId = data.getExtras().getInt("loyaltySelected");
			Discount rule = null;
			// The last stage with a matching id wins. With none, rule stays null, and the stage is
			// accepted with nothing taken off.
			for (LoyaltyStages stage : customerDetailsResponse.getLoyalty_available().getStages()) {
				if (stage.getStage_id() == stageId) {
					rule = stage.getDiscount_arr();
				}
			}
			String problem = ruleProblem(rule, "loyalty reward");
			if (problem != null) {
				showDialog(problem);
			} else {
				clearRedemption();
				redemptionType = REDEEM_LOYALTY;
				loyaltySelected = stageId;
				redemptionRule = rule;
				refreshCart();
			}
		}
		if (requestCode == 10 && resultCode == 10 && data != null) {
			applyMembership(data.getExtras().getString("serviceRedeemStr"), data.getExtras().getString("productId"));
		}
		// The bill is saved: the caller is told with result 8.
		if (requestCode == 24 && resultCode == 24) {
			setResult(8);
			finish();
		}
	}

	private void addScannedProduct(String code) {
		SQLQueries.getInstance(RegistrationPOSScreen.this);
		ArrayList<ProductList> products = SQLQueries.getProductList();
		ProductList found = null;
		if (products != null && code != null) {
			for (ProductList product : products) {
				if (product.getCode() != null && product.getCode().equalsIgnoreCase(code.trim())) {
					found = product;
					break;
				}
			}
		}
		if (found == null) {
			showDialog("Scanned object was not found in the inventory");
		} else {
			addLine(found);
			refreshCart();
		}
	}

	/**
	 * QuantityPicker gives a whole number from its wheel or a typed one, decimals allowed.
	 */
	private void setQuantity(String quantity) {
		// A quantity that is not positive or not readable is refused, and the line keeps its old
		// quantity.
		if (parse(quantity) <= 0) {
			showDialog("Please enter a valid quantity");
			return;
		}
		cartItems.get(id).setQuantity(quantity.trim());
		refreshCart();
	}

	/**
	 * UnitPriceEditing gives either the unit price before tax ("rate") or the catalogue price
	 * ("mrp", flag true). An amount discount may not exceed the line's new gross.
	 */
	private void setUnitPrice(boolean mrpEdited, int unitPrice, int mrp) {
		ProductList item = cartItems.get(id);
		double rate;
		if (mrpEdited) {
			// The catalogue price becomes the rate as entered, with tax for Inclusive products.
			rate = mrp;
		} else if (isInclusive(item)) {
			// For example, 100 before tax at 18% becomes a rate of 118.
			rate = unitPrice * (100 + taxPercent(item) + cessPercent(item)) / 100;
		} else {
			rate = unitPrice;
		}
		// This is checked before the rate changes, so a refused price leaves the line as it was.
		if (item.getDiscType() == 2 && parse(item.getDisc()) > rate * parse(item.getQuantity())) {
			showDialog("Unit price cannot be less then the discount given on the product / service");
			return;
		}
		item.setRate(amount(rate));
		refreshCart();
	}

	/**
	 * NetPriceEditing gives the amount the line should come to: the rate becomes that amount over
	 * the quantity and the line discount is cleared.
	 */
	private void setNetPrice(int netPrice) {
		ProductList item = cartItems.get(id);
		double quantity = parse(item.getQuantity());
		if (quantity <= 0) {
			quantity = 1;
		}
		// Four decimals keep quantity x rate near the net entered. For example, 100 over 3 gives
		// 33.3333, a line of 99.9999 shown as 100.
		DecimalFormat format = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
		item.setRate(format.format(netPrice / quantity));
		// The discount is cleared because the net price entered already includes it.
		item.setDisc("0");
		item.setDiscType(1);
		refreshCart();
	}

	/**
	 * MembershipPopup gives the services ("mem@service@mxc,...") and their products
	 * ("productId|amount, ..."). Each product gets a membership line: an ordinary line of that
	 * product in the cart, or a new one from the catalogue.
	 */
	private void applyMembership(String services, String productIds) {
		// Clearing first turns lines marked by an earlier membership back into ordinary lines, so
		// they can be marked again below.
		clearRedemption();
		int missing = 0;
		if (productIds != null) {
			SQLQueries.getInstance(RegistrationPOSScreen.this);
			for (String pair : productIds.split(",")) {
				String[] parts = pair.trim().split("\\|");
				if (parts.length < 2) {
					continue;
				}
				int productId = (int) parse(parts[0]);
				boolean marked = false;
				for (ProductList item : cartItems) {
					// Only one unmarked line per pair is marked, so a product listed twice needs a
					// second line, which is added from the catalogue.
					if (!item.isMemSer() && item.getId() == productId) {
						item.setMemSer(true);
						marked = true;
						break;
					}
				}
				if (!marked) {
					ProductList product = SQLQueries.getProductList(productId);
					if (product != null) {
						addLine(product);
						product.setMemSer(true);
					} else {
						missing++;
					}
				}
			}
		}
		redemptionType = REDEEM_MEMBERSHIP;
		serviceRedeemStr = services != null ? services : "";
		// memProductId keeps every pair, including those whose product was not found;
		// membershipDeductions finds no line for them and takes nothing.
		memProductId = productIds != null ? productIds : "";
		refreshCart();
		if (missing > 0) {
			showDialog("Some membership services are not in the product list, so nothing was taken off for them");
		}
	}

	@Override
	public void onBackPressed() {
		if (cartItems.size() > 0) {
			// With -1, OK leaves the screen instead of removing a line.
			showConfirmDialog("You have unsaved bill on this screen. Are you sure you want to discard the changes.", -1);
		} else {
			finish();
		}
	}

	public void showDialog(String msg) {
		final Dialog dialog = new Dialog(RegistrationPOSScreen.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(robotoMedium);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(robotoRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Two-button question. OK removes the line at pos, or with pos -1 leaves the bill.
	 */
	public void showConfirmDialog(final String msg, final int pos) {
		final Dialog dialog = new Dialog(RegistrationPOSScreen.this);
		dialog.setContentView(R.layout.twoactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText("Eltedex");
		title.setTypeface(robotoMedium);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(msg);
		message.setTypeface(robotoRegular);

		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("Ok");
		positive.setTypeface(robotoRegular);
		positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (pos < 0) {
					finish();
				} else {
					// A membership line takes its whole membership redemption with it.
					if (cartItems.get(pos).isMemSer()) {
						clearRedemption();
					}
					// Removing a line shifts later indices; refreshCart rebuilds and re-tags every
					// row.
					cartItems.remove(pos);
					refreshCart();
				}
			}
		});

		TextView negative = (TextView) dialog.findViewById(R.id.negative);
		negative.setText("Cancel");
		negative.setTypeface(robotoRegular);
		negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
