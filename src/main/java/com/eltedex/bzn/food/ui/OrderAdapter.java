/*
 * Binds a list of orders or appointments to rows of R.layout.orderlist_design and runs the
 * approve, complete, cancel, edit and discounted-rebook actions for each row. getView fills a row
 * from one Appointments item, stores its position as the row container's id, and wires three
 * buttons whose handlers climb the view tree to that container to recover the index into the
 * shared field id. Approve and cancel open showConfirmDialog, whose Yes button starts
 * processApproveAppointment or processCancelAppointment, or, when a discount is typed, builds a
 * BookAppointmentRequest and starts processBookAppointment. The tasks PUT or POST through
 * UtilMethods and report through showDialog, whose buttons then remove or update the row at id and
 * can finish the activity with result 2 once the list is empty. Because id, status, remarksStr,
 * discountValue and the confirmation texts are instance fields, each flow reads whatever the most
 * recent click left in them.
 */
package com.eltedex.bzn.food.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.OrderStatusSMS;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.common.bg.SendRemarksToCustomer;
import com.eltedex.bzn.ordersummery.dto.CreateCoupon;
import com.eltedex.bzn.saloon.selectTiminig.dto.BookAppointmentRequest;
import com.eltedex.bzn.saloon.selectTiminig.dto.Customer;
import com.eltedex.bzn.saloon.selectTiminig.dto.PaymentAddress;
import com.eltedex.bzn.saloon.selectTiminig.dto.PaymentMethod;
import com.eltedex.bzn.saloon.selectTiminig.dto.ShippingAddress;
import com.eltedex.bzn.saloon.selectTiminig.dto.ShippingMethod;
import com.eltedex.bzn.saloon.selectTiminig.dto.TimeSlots;
import com.eltedex.bzn.saloon.selectservices.dto.Appointments;
import com.eltedex.bzn.saloon.selectservices.dto.ServiceListResponse;
import com.eltedex.bzn.saloon.selectservices.dto.Totals;
import com.eltedex.bzn.saloon.selectservices.ui.SelectService;
import com.eltedex.bzn.selectmenu.ui.SelectMenu;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends ArrayAdapter<Appointments> {
    /**
     * Set by the edit handler to the chosen order. processAppointmentList reads it later to fill
     * its intent extras, so it must be assigned before that task runs.
     */
    Appointments appointments;
    private LayoutInflater myInflater;
    Activity activity;
    /**
     * getCount, getItem and the click handlers all read this field.
     */
    private ArrayList<Appointments> orderList;
    /**
     * remarksStr is taken from the confirm dialog's Yes button and later sent with
     * SendRemarksToCustomer after a successful approve or rebook. password is only passed on as an
     * intent extra by processAppointmentList.
     */
    String remarksStr,password;
    int businessId;
    String businessCategory;
    /**
     * status is the target order status chosen by the approve handler (2 or 5) and read by
     * processApproveAppointment when it builds its PUT body. id is the row index from the last
     * button press; showConfirmDialog, the tasks and showDialog all use it to reach orderList, so
     * it must not change between a click and the end of its flow.
     */
    int status, width, storeId, id;
    Context listContext;
    /**
     * type is compared with "pending" in showDialog to decide whether an approved or completed row
     * is removed or kept with status 5.
     */
    String type, methodName;
    /**
     * The confirm texts are not final because the approve handler rewrites them for the complete
     * step. showConfirmDialog's Yes button compares the shown message with the current values of
     * these fields to decide which task to start.
     */
    private String confrimApp = "Please press yes to confirm the appointment?";
    private String cancelApp = "Please press yes to cancel the appointment?";
    private String confrimOrder = "Please press yes to confirm the order?";
    private final String cancelOrder = "Please press yes to cancel the order?";
    /**
     * Whole-number discount typed in the confirm dialog. processBookAppointment reads it when it
     * creates the coupon, after the Yes handler has adjusted it.
     */
    int discountValue = 0;

    /**
     * orderList refers to the same list object that is passed in, so removals and replacements
     * made in showDialog change the caller's list as well.
     */
    public OrderAdapter(Activity activity, Context context, String password,ArrayList<Appointments> products,
                        String type, int storeId, String businessCategory, int width, int businessId) {
        super(context, R.layout.orderlist_design, products);
        this.listContext = context;
        this.orderList = products;
        this.type = type;
        this.methodName = "cancelOrder";
        this.activity = activity;
        this.businessId = businessId;
        this.password = password;
        this.businessCategory = businessCategory;
        this.storeId = storeId;
        this.width = width;
        myInflater = LayoutInflater.from(context);
    }

    /**
     * Count and items come from orderList.
     */
    public int getCount() {
        return orderList.size();
    }

    public Appointments getItem(int position) {
        return orderList.get(position);
    }

    /**
     * Row ids are just positions; they change whenever showDialog removes a row.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is never reused, so each row gets fresh
     * listeners and fresh visibility states that depend only on the item at position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View theView = myInflater.inflate(R.layout.orderlist_design, null);
        final RelativeLayout container = (RelativeLayout) theView.findViewById(R.id.container);
        // the row position is kept as the container id so the click handlers can find the item
        container.setId(position);

        TextView nameNumber = (TextView) theView.findViewById(R.id.nameNumber);
        TextView tax = (TextView) theView.findViewById(R.id.tax);
        TextView total = (TextView) theView.findViewById(R.id.total);
        TextView discount = (TextView) theView.findViewById(R.id.disc);
        TextView paid = (TextView) theView.findViewById(R.id.paid);
        TextView paidStatus = (TextView) theView.findViewById(R.id.paidstatus);
        // The payment status is shown exactly as the server sent it.
        paidStatus.setText("Status : " + orderList.get(position).getOrder_payment_status());
        // "#.00" always gives two decimals but drops a leading zero: 12.5 becomes "12.50" and 0.5
        // becomes ".50".
        DecimalFormat decim = new DecimalFormat("#.00");
        // These zero texts stay when no matching totals entry exists; Bill and Paid keep the
        // layout's own text in that case.
        tax.setText("Tax : \u20B9 0");
        discount.setText("Discount : \u20B9 0");

        if (orderList.get(position).getTotals() != null) {
            double taxValue = 0;
            for (Totals totals : orderList.get(position).getTotals()) {
                if (totals.getTitle().contains("Sub")) {
                    total.setText("Bill : \u20B9 " + decim.format((Double.parseDouble(totals.getValue()))));
                } else if (totals.getTitle().contains("Total")) {
                    paid.setText("Paid : \u20B9 " + decim.format((Double.parseDouble(totals.getValue()))));
                } else if (totals.getTitle().contains("Coupon")) {
                    discount.setText("Discount : \u20B9 " + decim.format((Double.parseDouble(totals.getValue()))));
                } else {
                    taxValue = taxValue + (Double.parseDouble(totals.getValue()));
                    tax.setText("Tax : \u20B9 " + decim.format((taxValue)));
                }
            }
        }

        TextView offer = (TextView) theView.findViewById(R.id.offer);
        // A non-zero mem_id means a membership redemption, and the count is the number of
        // comma-separated entries in mem_ser: "3,7,9" gives "3 service(s) redeemed". Otherwise the
        // offer's description is shown as a coupon, or the label is hidden when there is no
        // description.
        if (orderList.get(position).getExcl_offer() != null) {
            offer.setVisibility(View.VISIBLE);
            if (orderList.get(position).getExcl_offer().getMem_id() != 0) {
                offer.setText(orderList.get(position).getExcl_offer().getMem_ser().split(",").length +
                        " service(s) redeemed");
            } else {
                if (orderList.get(position).getExcl_offer().getDescription() != null)
                    offer.setText("Coupon applied : " + orderList.get(position).getExcl_offer().getDescription().trim());
                else
                    offer.setVisibility(View.GONE);
            }
        } else {
            offer.setVisibility(View.GONE);
        }


        // First and last name are joined with a space and trimmed only for the emptiness test, so
        // both names empty gives "Name N/A".
        String firstName = orderList.get(position).getFirstname() + " " + orderList.get(position).getLastname();
        if (firstName.trim().length() == 0)
            firstName = "Name N/A";

        // The telephone number is preferred; the email is used only when the trimmed telephone is
        // empty, and "Number N/A" only when both are empty.
        String number = "";
        if (orderList.get(position).getTelephone().trim().length() != 0)
            number = orderList.get(position).getTelephone().trim();
        else
            number = orderList.get(position).getEmail().trim();

        if (number.trim().length() == 0)
            number = "Number N/A";

        // R.string.order_name is a format string with two arguments, and its result is parsed as
        // HTML so markup inside it is rendered.
        nameNumber.setText(Html.fromHtml(String.format(listContext.getResources().getString(R.string.order_name), firstName + ", ", number)));
        TextView itmcount = (TextView) theView.findViewById(R.id.items);
        String itemName = "";
        // Builds a summary such as "2 Haircut, 1 Shave": the separator is added only once the text
        // already holds an entry.
        for (ServiceListResponse products : orderList.get(position).getProducts()) {
            if (itemName.trim().length() > 0)
                itemName = itemName + ", " + products.getQuantity() + " " + products.getServicename();
            else
                itemName = itemName + products.getQuantity() + " " + products.getServicename();
        }
        itmcount.setText(itemName);

        TextView deliveryType = (TextView) theView.findViewById(R.id.deliveryType);
        // Only the paytypes TAKE and CASH (any case) get a label; any other paytype leaves the
        // layout's default text.
        if (businessCategory.contains("Food")) {
            if (orderList.get(position).getPaytype().equalsIgnoreCase("TAKE"))
                deliveryType.setText("Delivery Type : Take Away");
            else if (orderList.get(position).getPaytype().equalsIgnoreCase("CASH"))
                deliveryType.setText("Delivery Type : Cash on Delivery");
        } else {
            // In the non-Food branch below, this view is set to GONE, so the final state for those
            // rows is GONE.
            deliveryType.setVisibility(View.INVISIBLE);
        }
        TextView dateStamp = (TextView) theView.findViewById(R.id.dateStamp);

        // Food orders show their full datetime. It is parsed as "yyyy-MM-dd HH:mm:ss" and
        // re-printed as day, short month and year, then a line break and a 12-hour time such as
        // "02:30 PM".
        if (businessCategory.contains("Food")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(orderList.get(position).getDatetime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfs = new SimpleDateFormat("dd-MMM-yyyy,'\n' hh:mm a");
            String timeStamp = sdfs.format(date);
            dateStamp.setText(timeStamp);
        } else {
            deliveryType.setVisibility(View.GONE);
            // Appointments keep booking_date exactly as received and convert only booking_time
            // from 24-hour to 12-hour form: "14:30:00" becomes "02:30 PM".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
            Date date = null;
            try {
                date = sdf.parse(orderList.get(position).getBooking_time());
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("Excep", "Excep = " + e.toString());
            }
            String timeStamp = "";
            timeStamp = orderList.get(position).getBooking_date() + ",\n" + sdf1.format(date) + " ";
            dateStamp.setText(timeStamp);
        }
        final ImageView approveBtn = (ImageView) theView.findViewById(R.id.approve);
        // Each button sits two layouts below the row container, so three getParent steps reach the
        // view whose id was set to the row position.
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout relative = (RelativeLayout) ((RelativeLayout) v.getParent()).getParent();
                relative = (RelativeLayout) relative.getParent();
                methodName = "confirmOrder";
                id = relative.getId();
                // The next status depends on the current one. Approved (2) moves to completed (5)
                // and the prompts are rewritten to "mark as complete". Pending (1) moves to
                // approved (2) and the prompts are reset. Any other status targets 2 but leaves
                // the prompts as the last click set them, which decides what the dialog shows and
                // which task its Yes button starts.
                if (orderList.get(id).getOrder_status_id() == 2) {
                    status = 5;
                    confrimApp = "Please press yes to mark the appointment as complete?";
                    confrimOrder = "Please press yes to mark the order as complete?";
                } else if (orderList.get(id).getOrder_status_id() == 1) {
                    status = 2;
                    confrimApp = "Please press yes to confirm the appointment?";
                    confrimOrder = "Please press yes to confirm the order?";
                } else {
                    status = 2;
                }
                if (!businessCategory.equalsIgnoreCase("Food")) {
                    showConfirmDialog(confrimApp, orderList.get(id).getOrder_id());
                } else if (businessCategory.equalsIgnoreCase("Food")) {
                    showConfirmDialog(confrimOrder, orderList.get(id).getOrder_id());
                }
            }
        });


        final ImageView editBtn = (ImageView) theView.findViewById(R.id.edit);
        // Edit marks every product of the chosen order as checked, clears the category preference,
        // stores the whole order as JSON in the selected preference, and then loads the product
        // catalogue before opening the editor.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout relative = (RelativeLayout) ((RelativeLayout) v.getParent()).getParent();
                relative = (RelativeLayout) relative.getParent();
                methodName = "confirmOrder";
                id = relative.getId();
                appointments = orderList.get(id);
                for (int i = 0; i < appointments.getProducts().size(); i++)
                    appointments.getProducts().get(i).setChecked(true);
                UtilMethods.INSTANCE.setCategoryPref(listContext, null, null);
                UtilMethods.INSTANCE.setSelectedPref(listContext, new Gson().toJson(appointments));
                new processAppointmentList().execute("");
            }
        });

        // Editing is offered only for pending orders (status 1).
        if (orderList.get(position).getOrder_status_id() != 1)
            editBtn.setVisibility(View.GONE);

        final ImageView canelBtn = (ImageView) theView.findViewById(R.id.cancel);
        canelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout relative = (RelativeLayout) ((RelativeLayout) v.getParent()).getParent();
                relative = (RelativeLayout) relative.getParent();
                id = relative.getId();
                if (!businessCategory.equalsIgnoreCase("Food")) {
                    showConfirmDialog(cancelApp, orderList.get(id).getOrder_id());
                } else if (businessCategory.equalsIgnoreCase("Food")) {
                    showConfirmDialog(cancelOrder, orderList.get(id).getOrder_id());
                }
            }
        });

        TextView address = (TextView) theView.findViewById(R.id.address);
        if (orderList.get(position).getPayment_address_1() != null &&
                orderList.get(position).getPayment_address_1().trim().length() != 0) {
            address.setVisibility(View.VISIBLE);
            address.setText("Address : " + orderList.get(position).getPayment_address_1().trim());
        } else {
            address.setVisibility(View.GONE);
        }
        // Rows alternate colours by position, with even rows white. The buttons are painted too so
        // they blend with their row.
        if (position % 2 == 0) {
            approveBtn.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
            editBtn.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
            canelBtn.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
            container.setBackgroundColor(listContext.getResources().getColor(R.color.purewhite));
        } else {
            approveBtn.setBackgroundColor(listContext.getResources().getColor(R.color.alterorderlist));
            editBtn.setBackgroundColor(listContext.getResources().getColor(R.color.alterorderlist));
            canelBtn.setBackgroundColor(listContext.getResources().getColor(R.color.alterorderlist));
            container.setBackgroundColor(listContext.getResources().getColor(R.color.alterorderlist));
        }
        RelativeLayout btns = (RelativeLayout) theView.findViewById(R.id.btns);
        // Status 7 and above (cancelled, denied) hides the whole button bar. Completed rows (5)
        // keep only the cancel button here, and the date check further down hides the bar for
        // them.
        if (orderList.get(position).getOrder_status_id() >= 7)
            btns.setVisibility(View.INVISIBLE);
        else {
            if (orderList.get(position).getOrder_status_id() == 5) {
                approveBtn.setVisibility(View.GONE);
                editBtn.setVisibility(View.GONE);
            }
            btns.setVisibility(View.VISIBLE);
        }

        TextView txtStatus = (TextView) theView.findViewById(R.id.status);
        // Statuses other than 5, 2, 7 and 8, including pending 1, are labelled "Pending". The date
        // check below can still relabel a pending row.
        if (orderList.get(position).getOrder_status_id() == 5) {
            txtStatus.setText("Completed");
            txtStatus.setTextColor(listContext.getResources().getColor(R.color.greendark));
        } else if (orderList.get(position).getOrder_status_id() == 2) {
            txtStatus.setText("Approved");
            txtStatus.setTextColor(listContext.getResources().getColor(R.color.greendark));
        } else if (orderList.get(position).getOrder_status_id() == 7) {
            txtStatus.setText("Cancelled");
            txtStatus.setTextColor(listContext.getResources().getColor(R.color.redcolor));
        } else if (orderList.get(position).getOrder_status_id() == 8) {
            txtStatus.setText("Denied");
            txtStatus.setTextColor(listContext.getResources().getColor(R.color.redcolor));
        } else {
            txtStatus.setText("Pending");
            txtStatus.setTextColor(listContext.getResources().getColor(R.color.graytextcolor));
        }

        TextView comment = (TextView) theView.findViewById(R.id.comment);
        if (orderList.get(position).getComment() != null && orderList.get(position).getComment().trim().length() > 0) {
            comment.setText("Comment : " + orderList.get(position).getComment().trim());
            comment.setVisibility(View.VISIBLE);
        } else {
            comment.setVisibility(View.GONE);
        }
        // The current time is formatted and parsed back so it has the same whole-second precision
        // as the booking time it is compared with.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date currentTime = sdf.parse(sdf.format(cal.getTime()));
            Date bookingTime;
            // Food orders are compared by their datetime; appointments by booking_date joined with
            // booking_time, which must then read as "yyyy-MM-dd HH:mm:ss".
            if (businessCategory.equalsIgnoreCase("Food"))
                bookingTime = sdf.parse(orderList.get(position).getDatetime());
            else
                bookingTime = sdf.parse(orderList.get(position).getBooking_date().trim() +
                        " " + orderList.get(position).getBooking_time());

            // A pending order whose time has already arrived is shown as "Missed" in red instead
            // of "Pending".
            if (orderList.get(position).getOrder_status_id() == 1 && currentTime.compareTo(bookingTime) >= 0) {
                txtStatus.setText("Missed");
                txtStatus.setTextColor(listContext.getResources().getColor(R.color.redcolor));
            }
            // Once the booking time has passed, approve stays visible only for approved orders, so
            // that they can still be marked complete.
            if (currentTime.compareTo(bookingTime) >= 0 && orderList.get(position).getOrder_status_id() != 2)
                approveBtn.setVisibility(View.GONE);

            if (orderList.get(position).getOrder_status_id() == 5)
                btns.setVisibility(View.GONE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return theView;
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string to day, short month and year, a line break, then the
     * hour in 24-hour form followed by an AM/PM marker. It returns "N/A" when the input cannot be
     * parsed.
     */
    public String getdate(String OurDate) {
        String OutputData = "";
        try {
            SimpleDateFormat formatter6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = formatter6.parse(OurDate);

            SimpleDateFormat format = new SimpleDateFormat("d-MMM-yyyy\nHH:mm aaa");
            OutputData = format.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return "N/A";
        }
        return OutputData;
    }

    /**
     * Cancels one order. args[0] is the order id, sent as the id query parameter with a PUT that
     * sets status 7.
     */
    private class processCancelAppointment extends AsyncTask<String, Void, Void> {
        /**
         * The progress dialog is built when the task object is created, so the task must be
         * created where listContext can host a dialog.
         */
        private ProgressDialog Dialog = new ProgressDialog(listContext);
        String responseStr, orderId;

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        protected Void doInBackground(final String... args) {
            responseStr = UtilMethods.INSTANCE.sslOpenPut(listContext,
                    "order_admin/orders", "&id=" + args[0], "{\"status\" : \"7\"}");
            orderId = args[0];
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            try {
                // A response that is not JSON shows the network message. A JSON response with
                // success false shows nothing; the progress dialog just closes.
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.getBoolean("success")) {
                    // The refresh flag is set before the dialog appears, and OrderStatusSMS is
                    // given status 7 with the numeric order id.
                    UtilMethods.INSTANCE.setRefreshPref(listContext, true);
                    if (businessCategory.equalsIgnoreCase("Food"))
                        showDialog("The order has been cancelled.");
                    else
                        showDialog("The appointment has been cancelled.");
                    new OrderStatusSMS(listContext, 7, Integer.parseInt(orderId), businessCategory, "", "");
                }
            } catch (JSONException e) {
                showDialog("Please check network connection and try again.");
            }
        }
    }

    /**
     * Approves or completes one order. The PUT body carries the shared status field as it stands
     * when the background work runs, not when the task was started.
     */
    private class processApproveAppointment extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(listContext);
        String responseStr, orderId;

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        protected Void doInBackground(final String... args) {
            responseStr = UtilMethods.INSTANCE.sslOpenPut(listContext,
                    "order_admin/orders", "&id=" + args[0],
                    "{\"status\" : \"" + Integer.toString(status) + "\" }");
            orderId = args[0];
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // Only statuses 2 and 5 have a message. These texts are matched word for word in
                // showDialog to update the row, so they must stay identical there.
                if (jsonObject.getBoolean("success")) {
                    if (businessCategory.equalsIgnoreCase("Food")) {
                        if (status == 2)
                            showDialog("The order has been approved. A notification for the same will be sent to the customer shortly.");
                        else {
                            if (status == 5)
                                showDialog("The order has been completed. A notification for the same will be sent to the customer shortly.");
                        }
                    } else {
                        if (status == 2)
                            showDialog("The appointment has been approved. A notification for the same will be sent to the customer shortly.");
                        else {
                            if (status == 5)
                                showDialog("The appointment has been completed. A notification for the same will be sent to the customer shortly.");
                        }
                    }

                    UtilMethods.INSTANCE.setRefreshPref(listContext, true);


                    // The customer notification uses the same status that was sent to the server,
                    // with args[0] parsed as the order id.
                    if (status == 2)
                        new OrderStatusSMS(listContext, 2, Integer.parseInt(orderId), businessCategory, "", "");
                    else if (status == 5)
                        new OrderStatusSMS(listContext, 5, Integer.parseInt(orderId), businessCategory, "", "");

                    // Remarks go out only when non-blank, and the order id is read from orderList
                    // at the shared index id, not from args[0].
                    if (remarksStr != null && remarksStr.trim().length() > 0) {
                        new SendRemarksToCustomer(listContext, businessId, orderList.get(id).getOrder_id(),
                                storeId, remarksStr, businessCategory.toLowerCase());
                    }
                }
            } catch (JSONException e) {
                showDialog("Please check network connection and try again.");
            }
        }
    }

    /**
     * index is the server order id passed on to the plain tasks; the row itself is found through
     * the field id, which the button handler set before calling this.
     */
    public void showConfirmDialog(final String message, final int index) {
        Typeface font = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface fontLight = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialogBox = new Dialog(listContext);
        dialogBox.setContentView(R.layout.twoactiondialog);
        dialogBox.setCancelable(false);
        dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialogBox.findViewById(R.id.title);
        title.setText("Bizora");
        title.setTypeface(font);
        TextView messageTxt = (TextView) dialogBox.findViewById(R.id.message);
        messageTxt.setText(message);
        messageTxt.setTypeface(fontLight);

        final TextView discountText = (TextView) dialogBox.findViewById(R.id.discountText);
        final RelativeLayout discountLayout = (RelativeLayout) dialogBox.findViewById(R.id.layoutDiscount);
        final EditText discount = (EditText) dialogBox.findViewById(R.id.discount);

        final TextView limit = (TextView) dialogBox.findViewById(R.id.textLimit);
        limit.setVisibility(View.VISIBLE);
        RelativeLayout remarksLayout = (RelativeLayout) dialogBox.findViewById(R.id.layoutRemarks);
        remarksLayout.setVisibility(View.VISIBLE);
        final EditText remarks = (EditText) dialogBox.findViewById(R.id.remarks);

        remarks.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter counts down from 160 and is updated only on changes. For example, 40
                // typed characters show "120 characters left." Before the first keystroke the
                // layout's own text is shown.
                int textLength = 160 - remarks.getText().toString().length();
                limit.setText("" + textLength + " characters left.");
            }
        });

        // The discount box is offered only when the order has no totals entry titled with
        // "Coupon".
        boolean couponFound = false;
        if (orderList.get(id).getTotals() != null) {
            for (Totals totals : orderList.get(id).getTotals()) {
                if (totals.getTitle().contains("Coupon")) {
                    couponFound = true;
                    break;
                }
            }
        }

        if (couponFound) {
            discount.setVisibility(View.GONE);
            discountText.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        } else {
            // For a non-cancel prompt on an approved order that carries an offer description, the
            // box is shown with that description as its label.
            if (!message.contains("cancel")) {
                if (orderList.get(id).getExcl_offer() != null &&
                        orderList.get(id).getExcl_offer().getDescription() != null &&
                        orderList.get(id).getExcl_offer().getDescription().trim().length() > 0 &&
                        orderList.get(id).getOrder_status_id() == 2) {
                    discount.setVisibility(View.VISIBLE);
                    discountText.setVisibility(View.VISIBLE);
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setText("Coupon applied : " + orderList.get(id).getExcl_offer().
                            getDescription().trim());
                }
            }
            // The discount box appears only when completing an approved order (status 2), never
            // for cancel prompts or first approvals. This block shows it whether or not an offer
            // description exists.
            if (!message.contains("cancel") && orderList.get(id).getOrder_status_id() == 2) {
                discount.setVisibility(View.VISIBLE);
                discountText.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
            }
        }

        TextView positive = (TextView) dialogBox.findViewById(R.id.positive);
        positive.setText("Yes");
        positive.setTypeface(fontLight);
        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Remarks are saved before branching, so both the plain path and the rebook path
                // can send them later.
                remarksStr = remarks.getText().toString().trim();
                // A non-blank discount sends the order down the rebook path through
                // processBookAppointment; a blank one runs a plain cancel or approve.
                if (discount.getText().toString().trim().length() > 0) {
                    discountValue = 0;
                    dialogBox.dismiss();
                    if (discount.getText().toString().trim().length() > 0)
                        discountValue = Integer.parseInt(discount.getText().toString().trim());
                    // The discount is checked against the order's total parsed as a number.
                    // Example: a discount of 150 on a total of 120 shows the "more than the total
                    // bill" message, and nothing is sent.
                    if (discountValue <= Double.parseDouble(orderList.get(id).getTotal())) {
                        Double totalDiscount = Double.parseDouble("0");
                        // With totalDiscount at 0 this leaves the value unchanged: |-50 + 0| = 50.
                        discountValue = Math.abs(-discountValue + totalDiscount.intValue());

                        // When a "Coupon" total exists, the value of the totals entry at index 1
                        // (truncated to int) is folded in. Example: discount 50 and that value 20
                        // give |-50 + 20| = 30.
                        if (orderList.get(id).getTotals() != null) {
                            for (Totals totals : orderList.get(id).getTotals()) {
                                if (totals.getTitle().contains("Coupon")) {
                                    totalDiscount = Double.parseDouble(orderList.get(id).getTotals().get(1).getValue());
                                    discountValue = Math.abs(-discountValue + totalDiscount.intValue());
                                    break;
                                }
                            }
                        }
                        BookAppointmentRequest bookAppointmentRequest = new BookAppointmentRequest();

                        if (businessCategory.equalsIgnoreCase("Food")) {
                            // Food orders keep their original datetime. Appointments rebuild a
                            // time slot instead.
                            bookAppointmentRequest.setFoodorder_date(orderList.get(id).getDatetime());
                        } else {
                            TimeSlots timeSlot = new TimeSlots();
                            // Keeps the first five characters, "HH:mm": "14:30:00" becomes
                            // "14:30". The date is re-printed as "dd-MMM-yyyy". If the date cannot
                            // be parsed, booking_data is not set at all.
                            timeSlot.setTime(orderList.get(id).getBooking_time().substring(0, 5));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");

                            Date date = null;
                            try {
                                date = sdf.parse(orderList.get(id).getBooking_date());
                                timeSlot.setDate(sdf1.format(date));
                                bookAppointmentRequest.setBooking_data(timeSlot);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        bookAppointmentRequest.setStore_id(orderList.get(id).getStore_id());
                        bookAppointmentRequest.setComment(orderList.get(id).getComment());
                        bookAppointmentRequest.setProducts(orderList.get(id).getProducts());
                        bookAppointmentRequest.setPaytype(orderList.get(id).getPaytype());
                        bookAppointmentRequest.setExcl_offer(orderList.get(id).getExcl_offer());

                        Customer customer = new Customer();
                        customer.setCustomer_id("" + orderList.get(id).getCustomer_id());
                        // Customer group 1 is always sent. Both the payment and the shipping
                        // addresses reuse the order's first name and payment_address_1.
                        customer.setCustomer_group_id(1);
                        customer.setFirstname(orderList.get(id).getFirstname());
                        customer.setEmail(orderList.get(id).getEmail());
                        customer.setTelephone(orderList.get(id).getTelephone());
                        bookAppointmentRequest.setCustomer(customer);

                        PaymentAddress paymentAddress = new PaymentAddress();
                        paymentAddress.setFirstname(orderList.get(id).getFirstname());
                        paymentAddress.setAddress_1(orderList.get(id).getPayment_address_1());
                        bookAppointmentRequest.setPayment_address(paymentAddress);

                        ShippingAddress shippingAddress = new ShippingAddress();
                        shippingAddress.setFirstname(orderList.get(id).getFirstname());
                        shippingAddress.setAddress_1(orderList.get(id).getPayment_address_1());
                        bookAppointmentRequest.setShipping_address(shippingAddress);

                        // Payment and shipping methods are always fixed to cash on delivery and
                        // the flat shipping rate, whatever the original order had.
                        PaymentMethod paymentMethod = new PaymentMethod();
                        paymentMethod.setTitle("Cash OnDelivery");
                        paymentMethod.setCode("cod");
                        bookAppointmentRequest.setPayment_method(paymentMethod);

                        ShippingMethod shippingMethod = new ShippingMethod();
                        shippingMethod.setTitle("Flat Shipping Rate");
                        shippingMethod.setCode("flat.flat");
                        bookAppointmentRequest.setShipping_method(shippingMethod);
                        // The request is serialised here and deserialised again inside the task,
                        // which receives it as its only argument.
                        new processBookAppointment().execute(new Gson().toJson(bookAppointmentRequest));
                    } else {
                        showDialog("Discount value is more than the total bill amount");
                    }
                } else {
                    dialogBox.dismiss();
                    // The task is picked by comparing the shown message with the current prompt
                    // fields. A message that matches none of them starts no task, and the dialog
                    // simply closes.
                    if (message.equalsIgnoreCase(cancelOrder) || message.equalsIgnoreCase(cancelApp))
                        new processCancelAppointment().execute(index + "");
                    if (message.equalsIgnoreCase(confrimOrder) || message.equalsIgnoreCase(confrimApp))
                        new processApproveAppointment().execute(index + "");
                }
            }
        });

        // No and the close icon only dismiss the dialog; the shared fields set by the button
        // handler keep their values.
        TextView negative = (TextView) dialogBox.findViewById(R.id.negative);
        negative.setText("No");
        negative.setTypeface(fontLight);
        negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogBox.dismiss();
            }
        });

        ImageView close = (ImageView) dialogBox.findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogBox.dismiss();
            }
        });
        dialogBox.show();
    }

    /**
     * Loads the store's products into the product preference, then opens SelectMenu (SelectService
     * for an appointment) for the order chosen by the edit button, with request code 3. The order
     * id travels in the "type" extra.
     */
    private class processAppointmentList extends AsyncTask<String, Void, Void> {
        String response;
        private ProgressDialog Dialog = new ProgressDialog(listContext);

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        protected Void doInBackground(final String... args) {
            // The catalogue response is stored in the product preference before its success flag
            // is checked, so a failed response also overwrites it.
            response = UtilMethods.INSTANCE.sslOpenRest(listContext,
                    "product_admin/products", "&do=getpro");
            UtilMethods.INSTANCE.setProductPref(listContext, response);
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            try {
                JSONObject object = new JSONObject(response);
                if (object.getBoolean("success")) {
                    // An appointment's services are edited on SelectService, which reads the
                    // catalogue and the order (slotrequest) from these extras.
                    Intent intent = new Intent(listContext, businessCategory.equalsIgnoreCase("Food") ? SelectMenu.class : SelectService.class);
                    intent.putExtra("productResponse", response);
                    intent.putExtra("mobile", appointments.getTelephone());
                    intent.putExtra("open_id", appointments.getCustomer_id());
                    intent.putExtra("email", appointments.getEmail());
                    intent.putExtra("name", appointments.getFirstname() + " " + appointments.getLastname());
                    intent.putExtra("password", password);
                    intent.putExtra("type", Integer.toString(appointments.getOrder_id()));
                    intent.putExtra("address", appointments.getPayment_address_1());
                    intent.putExtra("slotrequest", new Gson().toJson(appointments));
                    activity.startActivityForResult(intent, 3);
                } else {
                    showDialog("Please check network connection and try again.");
                }
            } catch (JSONException e) {
                Log.e("Exception", "JSON EXc = " + e.toString());
                showDialog("Please check network connection and try again.");
            }
        }
    }

    /**
     * Rebooks an order with a discount in three server steps: create a coupon worth discountValue,
     * set the old order to status 8, then post the new order with the coupon and order_ref. Each
     * step runs only after the earlier ones succeeded. Nothing already done on the server is
     * reversed.
     */
    private class processBookAppointment extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(listContext);
        String responseStr, couponCode;
        boolean allGood = true;

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        protected Void doInBackground(final String... args) {
            // The request arrives as JSON built by showConfirmDialog and is rebuilt here as an
            // object.
            BookAppointmentRequest request = new Gson().fromJson(args[0], BookAppointmentRequest.class);
            Date d = new Date();
            CreateCoupon coupon = new CreateCoupon();
            // The coupon code is the current time in whole seconds since the epoch, and the coupon
            // name appends the same digits to "DiscountOn_".
            couponCode = "" + (d.getTime() / 1000);
            coupon.setCode("" + couponCode);
            coupon.setCoupon_category(new ArrayList<>());
            coupon.setCoupon_product(new ArrayList<>());
            // The coupon has type "F" and the amount discountValue. Its category and product lists
            // are empty, and it needs no login.
            coupon.setDiscount(discountValue);
            coupon.setLogged(0);
            coupon.setName("DiscountOn_" + couponCode);
            coupon.setShipping("0");

            coupon.setStatus(1);
            coupon.setType("F");
            coupon.setUses_customer("");
            coupon.setUses_total("");

            // The coupon is valid from today until 30 days later. Adding to DAY_OF_MONTH rolls
            // over into the next month or year as needed.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            coupon.setDate_start(sdf.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 30);
            coupon.setDate_end(sdf.format(cal.getTime()));

            String couponResponse = UtilMethods.INSTANCE.sslOpenPost(listContext,
                    "coupon_admin/coupon", new Gson().toJson(coupon));

            // UtilMethods returns this exact network message on failure, so the text is compared
            // here before any JSON parsing is tried.
            if (!couponResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                try {
                    JSONObject jsonObject = new JSONObject(couponResponse);
                    if (jsonObject.getBoolean("success")) {
                        request.setCoupon(couponCode);
                    } else {
                        allGood = false;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    allGood = false;
                }
            } else {
                allGood = false;
            }
            // The new order moves one step on from the old one: pending (1) becomes approved (2),
            // and any other status becomes completed (5).
            if (orderList.get(id).getOrder_status_id() == 1)
                request.setOrder_status_id(2);
            else
                request.setOrder_status_id(5);

            // The old order is set to status 8 only after the coupon was created. When that step
            // fails, orderResponse stays null.
            String orderResponse = allGood ? UtilMethods.INSTANCE.sslOpenPut(listContext,
                    "order_admin/orders", "&id=" +
                            orderList.get(id).getOrder_id(), "{\"status\" : \"8\"}") : null;
            if (orderResponse != null && !orderResponse.equalsIgnoreCase("Please check network connection and try again.")) {
                try {
                    JSONObject jsonObject = new JSONObject(orderResponse);
                    if (!jsonObject.getBoolean("success")) {
                        allGood = false;
                    } else
                        request.setOrder_ref("" + orderList.get(id).getOrder_id());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    allGood = false;
                }
            } else {
                // the error dialog is shown from onPostExecute on the UI thread
                allGood = false;
            }
            // The new order is posted only if both earlier steps succeeded; otherwise responseStr
            // stays null.
            if (allGood) {
                responseStr = UtilMethods.INSTANCE.sslOpenPost(listContext,
                        "order_admin/orderv2", new Gson().toJson(request));
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A null responseStr means an earlier step failed, and that case shows the same
            // network message as a failed connection.
            if (responseStr == null || responseStr.equalsIgnoreCase("Please check network connection and try again.")) {
                showDialog("Please check network connection and try again.");
            } else {
                if (allGood) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject.getBoolean("success")) {
                            // The message depends on the old order's status: an approved order (2)
                            // reports "completed", any other reports "approved". The texts must
                            // match the ones in showDialog.
                            if (orderList.get(id).getOrder_status_id() == 2) {
                                if (businessCategory.equalsIgnoreCase("Food"))
                                    showDialog("The order has been completed. A notification for the same will be sent to the customer shortly.");
                                else
                                    showDialog("The appointment has been completed. A notification for the same will be sent to the customer shortly.");
                            } else {
                                if (businessCategory.equalsIgnoreCase("Food"))
                                    showDialog("The order has been approved. A notification for the same will be sent to the customer shortly.");
                                else
                                    showDialog("The appointment has been approved. A notification for the same will be sent to the customer shortly.");
                            }

                            // The notification uses the new order's id taken from data.id, while
                            // the remarks below still use the old order's id.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (orderList.get(id).getOrder_status_id() == 1)
                                new OrderStatusSMS(listContext, 2, Integer.parseInt(data.getString("id")), businessCategory, "", "");
                            else
                                new OrderStatusSMS(listContext, 5, Integer.parseInt(data.getString("id")), businessCategory, "", "");

                            if (remarksStr != null && remarksStr.trim().length() > 0) {
                                new SendRemarksToCustomer(listContext, businessId, orderList.get(id).getOrder_id(),
                                        storeId, remarksStr, businessCategory.toLowerCase());
                            }
                        } else if (businessCategory.equalsIgnoreCase("Food"))
                            showDialog("The order could not be updated. Please try again.");
                        else
                            showDialog("The appointment could not be updated. Please try again.");
                    } catch (JSONException e) {
                        showDialog("Please check network connection and try again.");
                    }
                } else
                    showDialog("Please check network connection and try again.");
            }
        }
    }

    /**
     * Shows a one-button message. The OK and close handlers react the same way, keyed on the exact
     * text: a cancellation removes the row at id; an approval or completion removes it in a
     * pending list, or else sets its status to 5 in place. An empty list ends the activity with
     * result 2.
     */
    public void showDialog(final String message) {
        Typeface font = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface fontLight = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialogBox = new Dialog(listContext);
        dialogBox.setContentView(R.layout.oneactiondialog);
        dialogBox.setCancelable(false);
        dialogBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialogBox.findViewById(R.id.title);
        title.setText("Bizora");
        title.setTypeface(font);
        TextView messageTxt = (TextView) dialogBox.findViewById(R.id.message);
        messageTxt.setText(message);
        messageTxt.setTypeface(fontLight);

        TextView positive = (TextView) dialogBox.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(fontLight);
        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (message.equalsIgnoreCase("The appointment has been cancelled.") ||
                        message.equalsIgnoreCase("The order has been cancelled.")) {
                    // remove is called with an int, so it removes by index, and the row at the
                    // shared index id disappears from the caller's list too.
                    orderList.remove(id);
                    notifyDataSetChanged();
                    if (orderList.size() == 0) {
                        activity.setResult(2);
                        activity.finish();
                    }
                }
                if (message.equalsIgnoreCase("The appointment has been approved. A notification for the same will be sent to the customer shortly.")
                        || message.equalsIgnoreCase("The order has been approved. A notification for the same will be sent to the customer shortly.") ||
                        message.equalsIgnoreCase("The appointment has been completed. A notification for the same will be sent to the customer shortly.") ||
                        message.equalsIgnoreCase("The order has been completed. A notification for the same will be sent to the customer shortly.")) {

                    // In a pending list, both approved and completed rows leave the list. In other
                    // lists the row stays but is set to status 5, even for an approval.
                    if (type.equalsIgnoreCase("pending")) {
                        orderList.remove(id);
                        notifyDataSetChanged();
                        if (orderList.size() == 0) {
                            activity.setResult(2);
                            activity.finish();
                        }
                    } else {
                        Appointments theAppoint = orderList.get(id);
                        theAppoint.setOrder_status_id(5);
                        orderList.set(id, theAppoint);
                        notifyDataSetChanged();
                    }
                }
                dialogBox.dismiss();
            }
        });

        // Close repeats the OK handler's updates, so closing the message also applies the list
        // change.
        ImageView close = (ImageView) dialogBox.findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (message.equalsIgnoreCase("The appointment has been cancelled.") ||
                        message.equalsIgnoreCase("The order has been cancelled.")) {
                    orderList.remove(id);
                    notifyDataSetChanged();
                    if (orderList.size() == 0) {
                        activity.setResult(2);
                        activity.finish();
                    }
                }
                if (message.equalsIgnoreCase("The appointment has been approved. A notification for the same will be sent to the customer shortly.")
                        || message.equalsIgnoreCase("The order has been approved. A notification for the same will be sent to the customer shortly.") ||
                        message.equalsIgnoreCase("The appointment has been completed. A notification for the same will be sent to the customer shortly.") ||
                        message.equalsIgnoreCase("The order has been completed. A notification for the same will be sent to the customer shortly.")) {

                    if (type.equalsIgnoreCase("pending")) {
                        orderList.remove(id);
                        notifyDataSetChanged();
                        if (orderList.size() == 0) {
                            activity.setResult(2);
                            activity.finish();
                        }
                    } else {
                        Appointments theAppoint = orderList.get(id);
                        theAppoint.setOrder_status_id(5);
                        orderList.set(id, theAppoint);
                        notifyDataSetChanged();
                    }
                }
                dialogBox.dismiss();
            }
        });
        dialogBox.show();
    }
}
