/*
 * Lays out loyalty stages as a zigzag list. Each row shows the stage number, the customer count
 * and the discount on a central badge. Details sit on the left for even positions and on the right
 * for odd ones, and the badge and arrow drawables alternate with the side. The first row hides its
 * top arrow, and only the last row shows the bottom arrow. dpToPx converts density-independent
 * pixels for the current display.
 */
package com.eltedex.bzn.reports.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.reports.dto.Loyalty;

import java.util.ArrayList;

public class LoyaltyReportAdapter  extends ArrayAdapter<Loyalty> {

    private LayoutInflater myInflater;
    private ArrayList<Loyalty> customerList;
    Context listContext;
    int businessId;

    public LoyaltyReportAdapter(Context context, ArrayList<Loyalty> list) {
        super(context, R.layout.loyalty_stage_layout, list);
        listContext = context;
        customerList=list;
        myInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return customerList.size();
    }

    public Loyalty getItem(int position) {
        return customerList.get(position);
    }

    public int dpToPx(float dp) {
        Resources resources = listContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies dp by the display density, and the cast truncates. For
        // example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4 (4.5 truncated).
        int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics));
        return px;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is ignored, so no visibility or
        // drawable state carries over from an earlier row.
        convertView=myInflater.inflate(R.layout.loyalty_stage_layout, null);
        RelativeLayout leftLayout=(RelativeLayout)convertView.findViewById(R.id.leftlayout);
        RelativeLayout rightLayout=(RelativeLayout)convertView.findViewById(R.id.rightlayout);
        RelativeLayout stageCenter=(RelativeLayout)convertView.findViewById(R.id.stageCenter);
        TextView stageLeftValue=(TextView)convertView.findViewById(R.id.stageLeftValue);
        TextView stageLeftHeading=(TextView)convertView.findViewById(R.id.stageLeftheading);
        TextView stageRightValue=(TextView)convertView.findViewById(R.id.stagerightValue);
        TextView stageRightHeading=(TextView)convertView.findViewById(R.id.stagerightheading);
        TextView percentText=(TextView)convertView.findViewById(R.id.percentText);
        ImageView arrowImage=(ImageView)convertView.findViewById(R.id.arrowImage);
        ImageView bottomArrowImage=(ImageView)convertView.findViewById(R.id.bottomArrowImage);

        percentText.setText(customerList.get(position).getDiscount());
        // Even positions (0, 2, 4…) use the left panel, the orange badge and the green arrow. Odd
        // positions use the right panel, the green badge and the orange arrow.
        if(position%2==0)
        {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            // The count is joined directly to the label, so 12 customers shows as "12Customers".
            stageLeftValue.setText(customerList.get(position).getCustomers()+"Customers");
            stageLeftHeading.setText("STAGE "+customerList.get(position).getStage());
            stageCenter.setBackgroundResource(R.drawable.orangebadge);
            arrowImage.setImageResource(R.drawable.greenarrow);
        }
        else
        {
            stageCenter.setBackgroundResource(R.drawable.greenbadge);
            arrowImage.setImageResource(R.drawable.orrangearrow);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            stageRightValue.setText(customerList.get(position).getCustomers()+"Customers");
            stageRightHeading.setText("STAGE "+customerList.get(position).getStage());
        }

        // Hides the top arrow of the first child
        if(position==0)
        {
            arrowImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            arrowImage.setVisibility(View.VISIBLE);
        }

        // This is to show ending arrow at last child
        if(position==customerList.size()-1)
        {
            bottomArrowImage.setVisibility(View.VISIBLE);
            // If the last row is even, its arrow switches to the orange one used by odd rows. With
            // three items, position 2 is last and even, so it gets the orange arrow plus the
            // bottom arrow.
            if(position%2==0)
            {
                arrowImage.setImageResource(R.drawable.orrangearrow);
            }
        }
        else
        {
            bottomArrowImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
