/*
 * Binds approval campaigns to editable rows. Each row shows a numbered title, the first sample
 * text in an edit box, its length, reach, send date and whitelisting renewal, and an SMS total
 * from getCount. Rows are recycled through a ViewHolder stored as the view's tag. On every bind
 * the row's layout id is reset to the position; the text watcher and the approve button then find
 * their row's data and sibling views through that id and fixed child indexes. Each bind removes
 * the previous watcher before setting the text and then attaches a new one that recomputes the
 * length and SMS total as the user types.
 */
package com.eltedex.bzn.announcement.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.announcement.dto.ApprovalCampaigns;
import com.eltedex.bzn.announcement.dto.SampleText;

import java.util.ArrayList;

public class ApprovalAdapter extends ArrayAdapter<ApprovalCampaigns> implements Filterable {

    Context listContext;
    /**
     * The same list handed to the superclass; positions index straight into it.
     */
    private ArrayList<ApprovalCampaigns> annoucnementList;
    private LayoutInflater myInflater;
    private String businessName;
    /**
     * Overwritten on every getView call, so this field and holder only ever refer to the most
     * recently bound row.
     */
    private View view;
    ViewHolder holder;

    public ApprovalAdapter(Context context, ArrayList<ApprovalCampaigns> tempMenuList) {
        super(context, R.layout.apporvallist, tempMenuList);
        listContext = context;
        this.annoucnementList = tempMenuList;
        myInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return annoucnementList.size();
    }

    @Override
    public ApprovalCampaigns getItem(int position) {
        return annoucnementList.get(position);
    }

    public int dpToPx(float dp) {
        Resources resources = listContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; a new row is inflated and its child views cached only
        // when none is supplied.
        view = convertView;
        if (view == null) {
            view = myInflater.inflate(R.layout.apporvallist, null);
            holder = new ViewHolder();
            holder.mainRL = (RelativeLayout) view.findViewById(R.id.mainRL);
            holder.mainRL.setId(position);
            holder.mainRL.setTag(annoucnementList.get(position));
            holder.annLabel = (TextView) view.findViewById(R.id.annLabel);
            holder.announcementText = (EditText) view.findViewById(R.id.announcementText);
            holder.textLimit = (TextView) view.findViewById(R.id.textLimit);
            holder.reaching = (TextView) view.findViewById(R.id.reaching);
            holder.sentOn = (TextView) view.findViewById(R.id.sentOn);
            holder.whitelist = (TextView) view.findViewById(R.id.whitelist);
            holder.smsCount = (TextView) view.findViewById(R.id.smsCount);
            holder.approveBtn = (TextView) view.findViewById(R.id.approveBtn);
            view.setTag(holder);
        } else {
            convertView.getTag();
        }

        // Both new and recycled rows take their holder from the view tag here.
        holder = (ViewHolder) view.getTag();
        // Resetting the layout id on each bind lets the watcher and approve button read the
        // current position from it.
        holder.mainRL.setId(position);
        holder.mainRL.setTag(annoucnementList.get(position));
        holder.annLabel.setText(position + 1 + ". " + annoucnementList.get(position).getCampaignTitle());
        // Without removal, every recycle would stack one more watcher on the same EditText, and
        // setText below would fire all of them.
        if (holder.textWatcher != null) {
            holder.announcementText.removeTextChangedListener(holder.textWatcher);
        }
        // Only the first sample text is shown; an empty text list throws
        // IndexOutOfBoundsException.
        holder.announcementText.setText(annoucnementList.get(position).getCamapignText().get(0).getSampleTxt());
        // Offset by 1000 so the EditText id differs from the layout's id, which holds the
        // position.
        holder.announcementText.setId(position+1000);
        // The anonymous watcher needs a final reference, and the holder field may be pointing at
        // another row by the time it fires.
        final ViewHolder rowHolder = holder;
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The parent layout id holds the row position; children 2 and 6 are the length and SMS labels
                RelativeLayout r = (RelativeLayout) ((EditText)rowHolder.announcementText).getParent();
                int id=r.getId();
                Log.e("Id", "Id = " + ((EditText)rowHolder.announcementText).getId());
                // Relies on the layout's child order; moving views in the row layout changes which
                // views are updated.
                rowHolder.textLimit = (TextView) r.getChildAt(2);
                TextView sms= (TextView)r.getChildAt(6);
                rowHolder.textLimit.setText(charSequence.length() + " characters");
                // Uses the untrimmed length while typing, whereas the initial bind counts the
                // trimmed text, so trailing spaces count only after an edit.
                sms.setText("Total SMS Consumed : "+getCount(charSequence.length(), annoucnementList.get(id).getLanguage(), annoucnementList.get(id).getReaching()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.announcementText.addTextChangedListener(holder.textWatcher);
        holder.textLimit.setText(annoucnementList.get(position).getCamapignText().get(0).getSampleTxt().trim().length() + " characters");
        holder.reaching.setText("Reaching : " + annoucnementList.get(position).getReaching());
        holder.sentOn.setText("Send On : " + annoucnementList.get(position).getSendOn());
        holder.whitelist.setText("Whitelisting Renewal : " + annoucnementList.get(position).getWhitelist());
        int count = annoucnementList.get(position).getCamapignText().get(0).getSampleTxt().trim().length();
        // For example, a 200-character English text reaching 50 people needs 2 parts each, so 100
        // is shown.
        holder.smsCount.setText("Total SMS Consumed : "+getCount(count, annoucnementList.get(position).getLanguage(), annoucnementList.get(position).getReaching()));
        holder.approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's parent is expected to be the row layout, with the EditText as its
                // child at index 1.
                RelativeLayout getRL = (RelativeLayout) ((TextView) view).getParent();
                int id = getRL.getId();
                EditText editText = (EditText) getRL.getChildAt(1);
                // The edited text is read trimmed and only logged.
                String AnnT = editText.getText().toString().trim();
                Log.e("EDit", "AnnT = " + AnnT);
            }
        });

        return view;
    }

    // Total SMS for all recipients: SMS parts needed for the text length times the recipient count
    private int getCount(int charCount, String language, int peopleCount) {
        // A null language, or "English" in any case with surrounding spaces, uses the
        // 160-character single-part limit; every other value uses the 70-character one.
        int count = 0;
        int smsCount = 1;
        if (language == null || language.trim().equalsIgnoreCase("English")) {
            if (charCount <= 160) {
                smsCount = 1;
                count = peopleCount * smsCount;
            } else if (charCount > 160 && charCount <= 305) {
                smsCount = 2;
                count = peopleCount * smsCount;
            } else if (charCount > 305 && charCount <= 459) {
                smsCount = 3;
                count = peopleCount * smsCount;
            } else if (charCount > 459 && charCount <= 612) {
                smsCount = 4;
                count = peopleCount * smsCount;
            } else {
                // English text longer than 612 characters yields 0 rather than a part count.
                count = 0;
            }
        } else {
            // For example, 150 characters in another language falls in the 132 to 198 band, so 10
            // people need 3 parts each, giving 30.
            if (charCount <= 70) {
                smsCount = 1;
                count = peopleCount * smsCount;
            } else if (charCount > 70 && charCount <= 132) {
                smsCount = 2;
                count = peopleCount * smsCount;
            } else if (charCount > 132 && charCount <= 198) {
                smsCount = 3;
                count = peopleCount * smsCount;
            } else if (charCount > 198 && charCount <= 264) {
                smsCount = 4;
                count = peopleCount * smsCount;
            } else if (charCount > 264 && charCount <= 330) {
                smsCount = 5;
                count = peopleCount * smsCount;
            } else if (charCount > 330 && charCount <= 396) {
                smsCount = 6;
                count = peopleCount * smsCount;
            } else if (charCount > 396 && charCount <= 462) {
                smsCount = 7;
                count = peopleCount * smsCount;
            } else {
                // Any length above 462 is charged 8 parts, however long the text is.
                smsCount = 8;
                count = peopleCount * smsCount;
            }
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    /**
     * Caches one row's child views together with the watcher currently attached to its EditText.
     */
    class ViewHolder {
        TextView annLabel;
        TextView textLimit;
        TextView reaching;
        TextView sentOn;
        TextView whitelist;
        TextView smsCount;
        TextView approveBtn;
        EditText announcementText;
        RelativeLayout mainRL;
        /**
         * Kept so the next bind of this row can detach it before attaching a new one.
         */
        TextWatcher textWatcher;

    }
}
