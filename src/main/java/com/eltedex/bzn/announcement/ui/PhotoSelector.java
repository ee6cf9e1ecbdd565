package com.eltedex.bzn.announcement.ui;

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

/**
 * Asks where a picture comes from, ApplicationConstant.choosePic: Gallery or Camera. The choice
 * goes back with result code 3 and the int "pickType", 0 for the gallery and 1 for the camera.
 * Back returns nothing.
 */
public class PhotoSelector extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.switchviewlayout);
		// The rows come straight from choosePic. Their order decides the pickType each one
		// returns.
		setListAdapter(new ItemsAdapter(this, R.layout.switchoption,
				ApplicationConstant.INSTANCE.choosePic));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// The row index is the pick type: choosePic lists Gallery first, then Camera.
		intent.putExtra("pickType", position);
		// The caller checks for result code 3 before reading "pickType".
		setResult(3, intent);
		finish();
	}

	private class ItemsAdapter extends BaseAdapter {
		String[] items;

		public ItemsAdapter(final Context context, final int resource, final String[] array) {
			items = array;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View vw, final ViewGroup parent) {
			View v = vw;
			// Reused rows keep their old text, and it is replaced on every bind.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.switchoption, null);
			}
			final TextView post = (TextView) v.findViewById(R.id.post);
			post.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
			// The adapter only shows items; the click goes to onListItemClick, which returns the
			// row index, not the text.
			post.setText(items[position]);
			return v;
		}
	}
}
