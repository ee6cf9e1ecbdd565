/*
 * Backs a list of images with rows that load each picture from the app's cache directory when a
 * file of that name is there, or otherwise from a remote base URL picked by the image type. Each
 * row's delete button stores its list position as its view id. Tapping it opens a confirm dialog,
 * and confirming runs a background task that sends a remove-image request over SOAP. Back on the
 * UI thread, that task removes the entry from the shared list and refreshes the adapter on
 * success, or shows a message dialog otherwise. The list passed in is kept by reference, so
 * removals also change the caller's list.
 */
package com.eltedex.bzn.websettings.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.websettings.dto.GeneralResponse;
import com.eltedex.bzn.websettings.dto.Images;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter{
	Context listContext;
	boolean checkThread;
	int changeId;
	private LayoutInflater myInflater;
	private ArrayList<Images> images;
	int businessId;
	DisplayMetrics metrics = new DisplayMetrics();
	int executiveId;
	String imageType;
	
	/**
	 * imType must be non-null, because getView calls equalsIgnoreCase on it whenever an image is
	 * not cached. The inflater is built once from the same context.
	 */
	public ImageListAdapter(Context c, ArrayList<Images> my,String imType, int businessId,int executiveId)
	{
		changeId=100;
		this.listContext=c;
		this.images =my;
		this.businessId=businessId;
		this.executiveId=executiveId;
		this.imageType=imType;
		myInflater = LayoutInflater.from(c);
		
	}
	@Override
	public int getCount() 
	{
		// The count follows the held list, so it drops by one after each successful delete.
		return images.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return images.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids shift down after an earlier item is removed.
		return position;
	}
	/**
	 * Multiplies dp by the screen density and truncates, e.g. 10.5 dp at density 2.0 gives 21.
	 */
	public  int dpToPx(float dp )
	{
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,listContext.getResources().getDisplayMetrics());
	} 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so each call builds a new row with its own listener for this
		// position.
		View v = myInflater.inflate(R.layout.imagelist_layout, null);
		

		ImageView deleteBtn =(ImageView) v.findViewById(R.id.deleteBtn);
		
		// the button id carries the list position for the click handler
		deleteBtn.setId(position);
		deleteBtn.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// v is the clicked button rather than the row, so getId returns the position
				// stored on it above.
				int id =v.getId();
				
				showConfirmDialog(ApplicationConstant.INSTANCE.deleteImg, id);
			}
		});
		
				// Rows whose name is null or blank skip loading entirely.
				if(images.get(position).getImageName()!=null && images.get(position).getImageName().trim().length()>0 )
				{
					AQuery aq =new AQuery(v);
					
					
					// The cache path is the cache directory, a slash and the image name, e.g. name
					// "a.jpg" maps to cacheDir/a.jpg.
					File file=new File(listContext.getCacheDir().toString()+"/"+images.get(position).getImageName());
			        
			        if(file.exists()) // If image found in cache
					{              
			        	// The arguments turn on memory and file caching, request a target width of
			        	// 200, pass no fallback or preset, and fade in network loads, while the
			        	// progress view shows until loading ends.
			        	aq.id(R.id.webImage).progress(R.id.progress).image(listContext.getCacheDir().toString()+"/"+images.get(position).getImageName(), true, true, 200, 0, null,AQuery.FADE_IN_NETWORK);
					}
			        else //if image not found in cache, checks the condition for which type it is Gallery ,Banner or Menu
			        {
			        	// The type match ignores case, and any type other than gallery or menu
			        	// falls to the banner URL, which is the base URL followed by the image
			        	// name.
			        	if(this.imageType.equalsIgnoreCase("gallery"))
			        	{
			        		aq.id(R.id.webImage).progress(R.id.progress).image(ApplicationConstant.INSTANCE.imageGalleryUrl+images.get(position).getImageName(), true, true, 200, 0, null,AQuery.FADE_IN_NETWORK);
					
			        	}
			        	else if(this.imageType.equalsIgnoreCase("menu"))
			        	{
			        		aq.id(R.id.webImage).progress(R.id.progress).image(ApplicationConstant.INSTANCE.imagemenuUrl+images.get(position).getImageName(), true, true, 200, 0, null,AQuery.FADE_IN_NETWORK);
			        		
			        	}
			        	else 
			        	{
			        		aq.id(R.id.webImage).progress(R.id.progress).image(ApplicationConstant.INSTANCE.imageBannerUrl+images.get(position).getImageName(), true, true, 200, 0, null,AQuery.FADE_IN_NETWORK);
			        	}
			        	
			        	
			        }
			}
				
		
		return v;
	}
	
	
	/**
	 * Shows a one-button message dialog. It is not cancelable, so only OK or the close icon
	 * dismiss it, and the fonts are reloaded from assets on each call.
	 */
	public void showDialog(String msg) 
    {
		final Typeface tyface = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface tyface1 = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(listContext);
	           dialog.setContentView(R.layout.oneactiondialog);
	           dialog.setCancelable(false);
	           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	      final TextView dialog_title = (TextView)dialog.findViewById(R.id.title);
		       dialog_title.setText("Eltedex");
		       dialog_title.setTypeface(tyface);
		  final TextView txtMsg = (TextView)dialog.findViewById(R.id.message);
		  	   txtMsg.setText(msg);
		  	   txtMsg.setTypeface(tyface1);
		  final TextView pos =  (TextView)dialog.findViewById(R.id.positive);
			   pos.setText("OK");
			   pos.setTypeface(tyface1);
			pos.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					
					
					dialog.dismiss();
					
				}
			});
			final ImageView close=(ImageView)dialog.findViewById(R.id.closeButton);
			
	        close.setOnClickListener(new OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});  
			dialog.show();
    }
	
	/**
	 * msg is both the shown text and the action selector, and pos is the list index handed on to
	 * the delete task.
	 */
	public void showConfirmDialog(final String msg,final int pos) 
	{
		
		final Typeface tyface = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Medium.ttf");
		final Typeface tyface1 = Typeface.createFromAsset(listContext.getAssets(),"fonts/Roboto-Regular.ttf");
		
		final Dialog dialog = new Dialog(listContext);
		   dialog.setContentView(R.layout.twoactiondialog);
		   dialog.setCancelable(false);
		   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		   
	  final TextView dialog_title = (TextView)dialog.findViewById(R.id.title);
		   dialog_title.setText("Eltedex");
		   dialog_title.setTypeface(tyface);
		   
		   final TextView txtmsg = (TextView)dialog.findViewById(R.id.message);
		   txtmsg.setText(msg);
		   txtmsg.setTypeface(tyface1);
		   
		   final TextView positive = (TextView)dialog.findViewById(R.id.positive);
		   positive.setText("Ok");
		   positive.setTypeface(tyface1);
		   
		   positive.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
					
					
					// Only a message equal to deleteImg (ignoring case) starts the delete, with
					// the position passed as a decimal string.
					if(msg.equalsIgnoreCase(ApplicationConstant.INSTANCE.deleteImg))
					{
						
						
						new processUploadImage().execute(new String []{""+pos});
						
					}
					if(msg.equalsIgnoreCase(ApplicationConstant.INSTANCE.changeImg))
					{
						
						
					}
					
				}
			});
		   final TextView neg = (TextView)dialog.findViewById(R.id.negative);
		   neg.setText("Cancel");
		   neg.setTypeface(tyface1);
		   
		   // Cancel only dismisses, so the list and server are left untouched.
		   neg.setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
					
					
				}
			});
		   final ImageView close=(ImageView)dialog.findViewById(R.id.closeButton);
			
	        close.setOnClickListener(new OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					dialog.dismiss();
				}
			});  
			dialog.show();
    }

	/**
	 * The progress dialog is built with the adapter's context when the task object is created, and
	 * shown in onPreExecute.
	 */
	private class processUploadImage extends AsyncTask<String,Void,Void>
	{
		private ProgressDialog Dialog = new ProgressDialog(listContext);
		String responseAddImage="";
		int index;

		@Override protected void onPreExecute() {
			Dialog.setCancelable(false);
		    Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    Dialog.setMessage("Please wait..");
		    Dialog.show();
		    // checkThread is true from here until onPostExecute finishes.
		    checkThread=true;
		   }
		@Override
		protected Void doInBackground(String... params) 
		{
			// The index is kept so onPostExecute removes the same position that was sent.
			index=Integer.parseInt(params[0]);
			
			com.eltedex.bzn.websettings.dto.RemoveImageRequest deleteImage=new com.eltedex.bzn.websettings.dto.RemoveImageRequest();
			
			deleteImage.setBusinessId(businessId);
			deleteImage.setExecutiveId(executiveId);
			// The image id and name are read from the list entry at that index.
			deleteImage.setImageId(images.get(Integer.parseInt(params[0])).getImageId());
			deleteImage.setImageName(images.get(Integer.parseInt(params[0])).getImageName());
			deleteImage.setImageType(imageType);
			
			 // The request goes out as a JSON string inside a SOAP call, and the raw reply is kept
			 // for onPostExecute.
			 responseAddImage=UtilMethods.INSTANCE.soapConnection(ApplicationConstant.INSTANCE.nameSpace,ApplicationConstant.INSTANCE.removeMethod, ApplicationConstant.INSTANCE.soapActionStr,ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(deleteImage));
				
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			Dialog.dismiss();
			// The network error string is checked first so that it is never passed to the JSON
			// parser.
			if (responseAddImage.equalsIgnoreCase(ApplicationConstant.INSTANCE.networkErrorStr))
			 {
				showDialog(ApplicationConstant.INSTANCE.networkErrorStr);
			 }  
			 else
			 {
				 GeneralResponse response=new Gson().fromJson(responseAddImage, GeneralResponse.class);
				 // The status match ignores case, and any other status shows the server's message
				 // instead.
				 if(response.getStatus().equalsIgnoreCase("success"))
				 {
					 // Removing before notifyDataSetChanged makes getCount and the redrawn rows
					 // reflect the shorter list.
					 images.remove(index);
					 notifyDataSetChanged();
					 showDialog(ApplicationConstant.INSTANCE.successDelstr);
					 
				 }
				 else
				 {
					 showDialog(response.getMessage());
				 }
			 }	
			// Reached on every outcome, so the flag is cleared after errors as well as success.
			checkThread=false;
		}
		
		
	}
}
