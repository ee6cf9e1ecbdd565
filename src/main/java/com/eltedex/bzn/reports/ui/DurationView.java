/*
 * Shows a pick list of view labels and returns the chosen label to the caller. onCreate picks the
 * label array from the intent's "change" extra and stores it in tempArray. The adapter and the
 * click handler both read that array, so a clicked position maps straight to the label shown in
 * that row. The caller gets the label under "view" with result code 10.
 */
package com.eltedex.bzn.reports.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;

public class DurationView extends ListActivity {

    String[]tempArray=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.switchviewlayout);
        // Order matters here. "att" and "other" are tested first, and any other non-null "change"
        // value falls to the lost-view array. Missing extras or a missing "change" key gives the
        // default array. With "other", the caller must supply the array under "arr".
        if(getIntent().getExtras()!=null && getIntent().getExtras().getString("change")!=null && getIntent().getExtras().getString("change").equalsIgnoreCase("att")) {
            tempArray = ApplicationConstant.INSTANCE.VIEWATTARRAY;
        }
       else if(getIntent().getExtras()!=null && getIntent().getExtras().getString("change")!=null && getIntent().getExtras().getString("change").equalsIgnoreCase("other")) {
            tempArray=getIntent().getStringArrayExtra("arr");
        }
        else if(getIntent().getExtras()!=null && getIntent().getExtras().getString("change")!=null){
            tempArray=ApplicationConstant.INSTANCE.LOSTVIEWARRAY;
        }else {
            tempArray=ApplicationConstant.INSTANCE.VIEWARRAY;
        }

        setListAdapter(new ItemsAdapter(this, R.layout.switchoption, tempArray));
    }

    private class ItemsAdapter extends BaseAdapter {

        String []items;
        public ItemsAdapter(Context context, int view, String []list) {
            items =list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Unlike the inflate-every-time adapters, recycled rows are reused here, so every
            // property set below must be set on every call.
            View v = convertView;

            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.switchoption, null);
            }

            TextView tx =(TextView)v.findViewById(R.id.post);
            // Text comes from tempArray, while getCount reads items. Both are the same array,
            // because onCreate passes tempArray in at construction.
            tx.setText(tempArray[position]);
            tx.setTypeface(Typeface.createFromAsset(DurationView.this.getAssets(),"fonts/Roboto-Regular.ttf"));

            return v;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent = new Intent();
        // The caller reads the picked label from the "view" extra; result code 10 is the only code
        // this screen sets.
        intent.putExtra("view", tempArray[position]);
        setResult(10, intent);
        finish();

    }
}
