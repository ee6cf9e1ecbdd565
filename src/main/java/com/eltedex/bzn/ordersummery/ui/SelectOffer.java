/*
 * Shows the reward offers passed in as JSON as a list with radio marks, and returns the one the
 * user taps to the calling activity. onCreate parses the rewards extra and the preselected id,
 * then binds them through ItemsAdapter. A tap on a membership-type offer first opens
 * MembershipPopup, and the screen finishes only from onActivityResult. Any other tap finishes at
 * once with result code 16. The list position doubles as the popup's request code, which is how
 * the popup's result is matched back to its reward.
 */
package com.eltedex.bzn.ordersummery.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.ordersummery.dto.RewardArray;
import com.eltedex.bzn.ordersummery.dto.RewardResponse;
import com.eltedex.bzn.registration.dto.Membership;
import com.eltedex.bzn.registration.ui.MembershipPopup;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SelectOffer extends ListActivity implements View.OnClickListener{

	ArrayList<RewardArray> rewardArrays;
	String gsonString;
	/**
	 * Id of the chosen reward, matched against both offer_id and stage_id of each row; -1 skips
	 * the radio marking in getView.
	 */
	int selected;
	RewardResponse rewardResponse;
	
	TextView removeCoupon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectoffer_layout);
		
		// Expects the caller to pass rewards as RewardResponse JSON and selected as an int in the
		// extras.
		rewardResponse=new Gson().fromJson(getIntent().getExtras().getString("rewards"), RewardResponse.class);
		selected=getIntent().getExtras().getInt("selected");
		
		rewardArrays=rewardResponse.getRewardArray();
		
		setListAdapter(new ItemsAdapter(this, R.layout.listoption, rewardArrays));
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
private class ItemsAdapter extends BaseAdapter {
    	
    	ArrayList<RewardArray> arrayList;
		
		/**
		 * Context and resource id are not kept; rows are inflated from selectoffer_list in
		 * getView, and arrayList is the same list object as rewardArrays in onCreate's call.
		 */
		public ItemsAdapter(Context context, int textViewResourceId, ArrayList<RewardArray> arrayList){
    		this.arrayList = arrayList;
    	}

	
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	if(convertView == null){
        		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		convertView = inflater.inflate(R.layout.selectoffer_list, null);
        	}
        	
        	TextView title=(TextView)convertView.findViewById(R.id.post);
        	title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        	title.setText(rewardArrays.get(position).getDescription());
        	ImageView radioSelect=(ImageView)convertView.findViewById(R.id.radioSelect);
        	
        	// Example: with selected = 5, any reward whose offer_id or stage_id is 5 gets
        	// radio_check and every other row gets radio_uncheck; with -1 neither image is set
        	// here.
        	if(selected!=-1){
        		if(rewardArrays.get(position).getOffer_id()==selected  || rewardArrays.get(position).getStage_id()==selected){
            		radioSelect.setImageResource(R.drawable.radio_check);
            	}else{
            		radioSelect.setImageResource(R.drawable.radio_uncheck);
            	}
        	}
        	return convertView;
        }
		
		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
    	
    }

protected void onListItemClick(ListView l, View v, int position, long id) {
	
	// Assumes the row's root is a RelativeLayout whose first child is the radio ImageView, so the
	// tapped row is marked before anything else happens.
	RelativeLayout view = (RelativeLayout)v;
	ImageView radioSelect=(ImageView)view.getChildAt(0);
	radioSelect.setImageResource(R.drawable.radio_check);
	// Any type containing "member" goes through MembershipPopup; passing the position as request
	// code lets onActivityResult find the same reward again.
	if(rewardArrays.get(position).getType().contains("member")){
		Intent intent=new Intent(this, MembershipPopup.class);
		intent.putExtra("offerResponse", new Gson().toJson(rewardArrays.get(position)));
		startActivityForResult(intent, position);
	}else{
		Intent intent=new Intent();
		intent.putExtra("selected", new Gson().toJson(rewardArrays.get(position)));
		// Result code 16 carries the tapped reward as JSON under the selected key.
		setResult(16, intent);
	    finish();
	}
}

protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Result 10 from the popup: copy its redeemed-service string and the services of the returned
	// Membership onto the reward, then return it as JSON with code 18.
	if(resultCode==10){
		Intent intent=new Intent();
		rewardArrays.get(requestCode).setMem_ser(data.getExtras().getString("serviceRedeemStr"));
		rewardArrays.get(requestCode).setServices(new Gson().fromJson(data.getExtras().getString("offer"), Membership.class).getServices());
		intent.putExtra("selected", new Gson().toJson(rewardArrays.get(requestCode)));
		setResult(18, intent);
	    finish();
	}
	// Result 11: clear the selection and rebind the list with a new adapter, staying on this
	// screen.
	if(resultCode==11){
		Log.e("Coming", "Here");
		selected = -1;
		setListAdapter(new ItemsAdapter(this, R.layout.listoption, rewardArrays));
	}
		
}

@Override
public void onClick(View v) {
}

}
