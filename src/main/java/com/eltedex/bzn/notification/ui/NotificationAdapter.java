/*
 * Binds a list of Notifications to rows of the notificationlist layout. getView recycles rows
 * through a ViewHolder kept in each row's tag, then fills the row from the entry at that position.
 * It sets the message as plain text or HTML, the customer name, read or unread colours and a
 * contact line. It also sets visibility by type, a formatted creation date, and the type with its
 * first letter capitalised. getdate is used by getView; dpToPx is a standalone helper.
 */
package com.eltedex.bzn.notification.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.notification.dto.Notifications;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Count and items come from notificationList, not from ArrayAdapter's own storage.
 */
public class NotificationAdapter extends ArrayAdapter<Notifications> {
    private ArrayList<Notifications> notificationList;
    Context listContext;
    private LayoutInflater myInflater;
    /**
     * Holds the row being bound in the current getView call; it is reassigned on every call, so
     * its value means something only inside that call.
     */
    private View view;

    /**
     * Child views looked up once when a row is inflated, so recycled rows are refilled without
     * findViewById.
     */
    static class ViewHolder {
        TextView businessName;
        TextView notificationText;
        TextView createdDate;
        TextView notificationType;
        TextView assignedTo;
        View notificationDot;
        RelativeLayout leftPane;
    }

    public NotificationAdapter(Context context, ArrayList<Notifications> notifications) {
        super(context, R.layout.notificationlist, notifications);
        this.listContext = context;
        notificationList = notifications;
        myInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return notificationList.size();
    }

    @Override
    public Notifications getItem(int position) {
        return notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes when entries before it are added
        // or removed.
        return position;
    }

    /**
     * Converts density-independent pixels to pixels and truncates: 10 dp at density 1.5 gives 15
     * px, and 5 dp at 1.5 gives 7.5, returned as 7.
     */
    public int dpToPx(float dp){
        DisplayMetrics metrics = listContext.getResources().getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics);
        return px;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        view = convertView;
        ViewHolder holder = null;

        Typeface fontLight = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface font = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");


        // Typefaces and marquee selection are set only here, on new rows; recycled rows keep what
        // was set when they were inflated. setSelected(true) lets a TextView whose layout asks for
        // marquee ellipsizing scroll its text.
        if (view == null) {
            view = myInflater.inflate(R.layout.notificationlist, null);
            holder = new ViewHolder();
            holder.leftPane = (RelativeLayout) view.findViewById(R.id.leftPane);
            holder.businessName = (TextView) view.findViewById(R.id.businessName);
            holder.businessName.setSelected(true);
            holder.businessName.setTypeface(font);
            holder.assignedTo = (TextView) view.findViewById(R.id.assignedTo);
            holder.assignedTo.setSelected(true);
            holder.assignedTo.setTypeface(font);
            holder.notificationText = (TextView) view.findViewById(R.id.notificationText);
            holder.notificationText.setSelected(true);
            holder.notificationText.setTypeface(font);
            holder.createdDate = (TextView) view.findViewById(R.id.createdDate);
            holder.createdDate.setSelected(true);
            holder.createdDate.setTypeface(font);
            holder.notificationType = (TextView) view.findViewById(R.id.notificationType);
            holder.notificationType.setSelected(true);
            holder.notificationType.setTypeface(font);
            holder.notificationDot = (View) view.findViewById(R.id.notificationDot);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        holder = (ViewHolder) view.getTag();
        String text = notificationList.get(position).getNotificationText();
        // Text with a newline and no <br> tag is shown as plain text, after each backslash
        // directly before a newline becomes the system line separator. Any other text is parsed as
        // HTML, where bare newlines collapse to spaces; Android N and later use the compact HTML
        // mode. A null text throws here.
        if (text.contains("\n") && !text.contains("<br>")) {
            text = text.replace("\\\n", System.getProperty("line.separator"));
            holder.notificationText.setText(text);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.notificationText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }
        else {
            holder.notificationText.setText(Html.fromHtml(text));
        }
        Spanned string = Html.fromHtml(String.format(listContext.getResources().getString(R.string.list_msg), notificationList.get(position).getCustomerName(), ""));
        holder.businessName.setText(string);

        // Only an isRead value of Y, in any case, counts as read; null or any other value gets the
        // unread colour and dot.
        if (notificationList.get(position).getIsRead() != null && notificationList.get(position).getIsRead().equalsIgnoreCase("Y")) {
            holder.leftPane.setBackgroundColor(listContext.getResources().getColor(R.color.notificationread));
            holder.notificationDot.setBackgroundResource(R.drawable.notificationdotubg);
        } else {
            holder.leftPane.setBackgroundColor(listContext.getResources().getColor(R.color.notificationunread));
            holder.notificationDot.setBackgroundResource(R.drawable.notificationdotbg);
        }

        Spanned stringStatus = null;
        // The contact line prefers the number, then the email, then N/A; an empty string is
        // treated like null.
        if (notificationList.get(position).getCustomerNumber() != null && notificationList.get(position).getCustomerNumber().length() > 0) {
            stringStatus = Html.fromHtml(String.format(listContext.getResources().getString(R.string.list_msg_2), "Contact info : ", notificationList.get(position).getCustomerNumber()));
        } else if (notificationList.get(position).getCustomerEmail() != null && notificationList.get(position).getCustomerEmail().length() > 0) {
            stringStatus = Html.fromHtml(String.format(listContext.getResources().getString(R.string.list_msg_2), "Contact info : ", notificationList.get(position).getCustomerEmail()));
        } else {
            stringStatus = Html.fromHtml(String.format(listContext.getResources().getString(R.string.list_msg_2), "Contact info : ", "N/A"));
        }
        holder.assignedTo.setText(stringStatus);

        // Name and contact rows show only for type "request". A null type throws here.
        if (notificationList.get(position).getNotificationType().equalsIgnoreCase("request")) {
            holder.businessName.setVisibility(View.VISIBLE);
            holder.assignedTo.setVisibility(View.VISIBLE);
        } else {
            holder.businessName.setVisibility(View.GONE);
            holder.assignedTo.setVisibility(View.GONE);
        }

        // A missing date or the all-zero timestamp shows N/A, as does any date getdate cannot
        // parse.
        if (notificationList.get(position).getCreatedDate() != null && !notificationList.get(position).getCreatedDate().equalsIgnoreCase("0000-00-00 00:00:00")) {
            holder.createdDate.setText("" + getdate(notificationList.get(position).getCreatedDate()));
        } else {
            holder.createdDate.setText("N/A");
        }

        // Lower-cases the type, then upper-cases its first letter, so REQUEST becomes Request. An
        // empty type throws at substring.
        String type = notificationList.get(position).getNotificationType().toLowerCase(Locale.getDefault());
        String notificationType = type.substring(0, 1).toUpperCase() + type.substring(1);
        holder.notificationType.setText(notificationType);


        return view;
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss timestamp into day, short month name, year, 24-hour time and
     * an AM/PM marker, or returns N/A when parsing fails. Both formats use the device's default
     * locale, so month names follow the device language.
     */
    public String getdate(String time) {
        String date = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateObj;
            dateObj = sdf.parse(time);
            date = new SimpleDateFormat("d MMM yyyy HH:mm aaa").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
            date = "N/A";
        }
        return date;
    }
}
