/*
 * Binds a list of announcements to list rows. Each row shows the announcement name, marked when
 * inactive, its description, reformatted sent and notified timestamps, and the sent count. The
 * caller's list is kept as the backing store and read directly by getCount, getItem and getView.
 * Each row also has a share icon. Clicking it builds one plain-text send intent per installed
 * handler, skipping one package, and opens a chooser whose text is the business name followed by
 * the row's description.
 */
package com.eltedex.bzn.announcement.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.Announcements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnnouncementAdapter extends ArrayAdapter<Announcements> implements Filterable {

    /**
     * Used for resources, font assets, the package manager query and starting the chooser
     * activity.
     */
    Context listContext;
    /**
     * The same list object given to the superclass, so the counts and items here match what
     * ArrayAdapter holds.
     */
    private ArrayList<Announcements> annoucnementList;
    private LayoutInflater myInflater;
    private String businessName;

    public AnnouncementAdapter(Context context, ArrayList<Announcements> tempMenuList, String businessName) {
        super(context, R.layout.announcementlist, tempMenuList);
        listContext = context;
        this.annoucnementList = tempMenuList;
        this.businessName = businessName;
        myInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return annoucnementList.size();
    }

    @Override
    public Announcements getItem(int position) {
        return annoucnementList.get(position);
    }

    /**
     * Converts density-independent pixels using the display density and truncates to an int; at
     * density 2.0, 10.4 dp gives 20.8 and returns 20.
     */
    public int dpToPx(float dp) {
        Resources resources = listContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no state from a
        // previously shown row carries over.
        View view = myInflater.inflate(R.layout.announcementlist, null);
        TextView AnnouncemntName = (TextView) view.findViewById(R.id.announcementName);
        TextView sentDate = (TextView) view.findViewById(R.id.sentDate);
        TextView notifiedDate = (TextView) view.findViewById(R.id.notifiedDate);
        TextView sentCount = (TextView) view.findViewById(R.id.sentCount);
        TextView AnnouncementDesc = (TextView) view.findViewById(R.id.announcementDesc);
        ImageView shareThis = (ImageView) view.findViewById(R.id.shareThis);
        // The view id carries the row position for the share handler
        shareThis.setId(position);
        shareThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Lists every activity that accepts a plain-text send; if none do, the targeted
                // list below stays empty.
                List<ResolveInfo> resInfo = listContext.getPackageManager().queryIntentActivities(shareIntent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo resolveInfo : resInfo) {
                        String packageName = resolveInfo.activityInfo.packageName;

                        // This one package gets no targeted intent, so it is left out of the
                        // chooser's initial intents.
                        if (packageName.equals("com.facebook.katana")) {

                        } else {
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // Here view is the clicked icon, whose id was set to the row position,
                            // so this picks that row's description.
                            intent.putExtra(Intent.EXTRA_TEXT, businessName + " - \n" + annoucnementList.get(view.getId()).getAnnouncement_description());
                            intent.setPackage(packageName);
                            targetedShareIntents.add(intent);
                        }
                    }
                }

                // The first targeted intent becomes the chooser's main intent and the rest are
                // offered alongside it; if the list is empty, remove(0) throws
                // IndexOutOfBoundsException.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Via");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                listContext.startActivity(chooserIntent);
            }
        });
        AnnouncementDesc.setText(annoucnementList.get(position).getAnnouncement_description());
        // All three typefaces are loaded from assets on each row bind; the medium one is used only
        // for the sent count.
        Typeface font = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface fontExtraLight = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface fontRegularLight = Typeface.createFromAsset(listContext.getAssets(), "fonts/Roboto-Regular.ttf");
        AnnouncementDesc.setTypeface(fontRegularLight);
        // Only an isActive value of "N", in either case, appends the inactive marker; null or any
        // other value shows the plain name.
        if (annoucnementList.get(position).getIsActive() != null && annoucnementList.get(position).getIsActive().equalsIgnoreCase("N")) {
            AnnouncemntName.setText(annoucnementList.get(position).getAnnouncement_name()+"(InActive)");
        } else {
            AnnouncemntName.setText(annoucnementList.get(position).getAnnouncement_name());

        }
        AnnouncemntName.setTypeface(fontRegularLight);
        // The null check comes first so the later string calls cannot hit null; the all-zero
        // placeholder and an empty string both show N/A.
        if (annoucnementList.get(position).getSent_date() != null && !annoucnementList.get(position).getSent_date().equalsIgnoreCase("0000-00-00 00:00:00") && annoucnementList.get(position).getSent_date().length() > 0) {

            // The pattern reads only up to minutes, and parse stops there, so trailing seconds in
            // the stored value are ignored.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date inputDateTime = null;
            try {
                // If parsing fails, inputDateTime stays null and the row shows N/A instead of a
                // time.
                inputDateTime = inputFormat.parse(annoucnementList.get(position).getSent_date());
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Prints the day without padding, the short month name in the default locale, the year
            // and 24-hour time.
            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy HH:mm");

            String time = inputDateTime != null ? outputFormat.format(inputDateTime) : "N/A";
            sentDate.setText("Sent on : " + time);
        } else {
            sentDate.setText("Sent on : N/A");
        }
        sentDate.setTypeface(fontRegularLight);
        // The notified date goes through the same checks, parse and reformat as the sent date.
        if (annoucnementList.get(position).getNotifiedDate() != null && !annoucnementList.get(position).getNotifiedDate().equalsIgnoreCase("0000-00-00 00:00:00") && annoucnementList.get(position).getNotifiedDate().length() > 0) {

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date inputDateTime = null;
            try {
                inputDateTime = inputFormat.parse(annoucnementList.get(position).getNotifiedDate());
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy HH:mm");

            String time = inputDateTime != null ? outputFormat.format(inputDateTime) : "N/A";
            notifiedDate.setText("Notified on : " + time);
        } else {
            notifiedDate.setText("Notified on : N/A");
        }

        notifiedDate.setTypeface(fontRegularLight);
        // Concatenating with an empty string turns the total into text before it is displayed.
        sentCount.setText("" + annoucnementList.get(position).getTotal_sent());
        sentCount.setTypeface(font);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}
