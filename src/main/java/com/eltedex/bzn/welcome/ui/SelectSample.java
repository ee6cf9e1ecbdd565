package com.eltedex.bzn.welcome.ui;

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
import com.eltedex.bzn.announcement.dto.SampleCampigns;
import com.eltedex.bzn.welcome.dto.AnnSampleResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the birthday or anniversary sample texts of the getSamples reply passed as
 * "sampleResponse" and returns the tapped one to WelcomeThird with result code 19: its text as
 * "sample", its validity date as "valid" and its sample id as "id".
 */
public class SelectSample extends ListActivity {

	/**
	 * Never null once onCreate has run. A list position indexes straight into it.
	 */
	ArrayList<SampleCampigns> samples;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);

		// WelcomeThird may reopen this screen with a cached reply that was not a success, so the
		// list may be absent.
		AnnSampleResponse response = new Gson().fromJson(getIntent().getExtras().getString("sampleResponse"),
				AnnSampleResponse.class);
		samples = response.getSamples();
		if (samples == null)
			samples = new ArrayList<SampleCampigns>();
		// The adapter ignores both constructor arguments and reads samples directly.
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent();
		i.putExtra("sample", samples.get(position).getDescription());
		i.putExtra("valid", samples.get(position).getValid_till());
		i.putExtra("id", samples.get(position).getSample_coupon_id());
		// The caller tells this reply apart by result code 19, not RESULT_OK, so both sides must
		// keep the same number.
		setResult(19, i);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {

		public ItemsAdapter(Context context, int textViewResourceId) {

		}

		@Override
		public int getCount() {
			return samples.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the sample. Use it to index samples.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.switchoption, null);
			}
			TextView post = (TextView) convertView.findViewById(R.id.post);
			// A new Typeface is loaded from assets on every bind, recycled rows included.
			post.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
			post.setText(samples.get(position).getDescription());
			return convertView;
		}
	}
}
