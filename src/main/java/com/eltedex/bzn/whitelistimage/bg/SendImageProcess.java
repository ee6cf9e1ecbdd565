/*
 * Uploads one stored image to the whitelist upload URL on its own thread, which the constructor
 * starts. run decodes the file, re-encodes it as JPEG and posts it as a multipart body with
 * business_id, whitelist_file and imagename. The business id comes from the login response kept as
 * JSON in shared preferences. On a "success" status the record is updated, the file is deleted and
 * its entry removed. Any other status, an undecodable file or a caught exception ends in
 * updateSynchImage with "synched".
 */
package com.eltedex.bzn.whitelistimage.bg;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.whitelistimage.dto.UploadResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SendImageProcess implements Runnable{
	Context context;
	Thread imageThread;
	String imageName,imagePath;
	/**
	 * The fields are assigned before the thread starts because run reads them, and run may begin
	 * before the constructor returns.
	 */
	public SendImageProcess(Context context, String imagePath, String imageName) {
		this.context = context;
		this.imagePath = imagePath;
		this.imageName = imageName;
		
		imageThread = new Thread(this);
		imageThread.start();
	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ApplicationConstant.INSTANCE.whitelistImageUploadUrl);
		SQLQueries.getInstance(context);
		// The logged-in user's data is rebuilt from the JSON saved under the is_pos key.
		SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
		String is_pos = prefs.getString("is_pos", null);
		LoginResponse res = new Gson().fromJson(is_pos, LoginResponse.class);
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// The file is found by joining imagePath and imageName with "/".
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath +"/"+ imageName);
			// A file that cannot be decoded is never posted. It goes straight to updateSynchImage
			// with "synched" and run returns.
			if (bitmap == null) {
				Log.e("Bitmap", "Could not decode " + imageName);
				SQLQueries.updateSynchImage(imageName, "synched");
				return;
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 70 re-encodes the image, so the bytes sent differ from the file on disk.
			bitmap.compress(CompressFormat.JPEG, 70, bos);
			byte[] data = bos.toByteArray();
			ByteArrayBody bab = new ByteArrayBody(data,imageName);
			// Role 511 sends the executive id in the business_id field, and every other role sends
			// the business id. Both become text through +"".
			if(res.getExecutive_role() == 511 )
				multipartEntity.addPart("business_id", new StringBody(res.getExecutive_id()+"",Charset.forName("UTF-8")));
			else
				multipartEntity.addPart("business_id", new StringBody(res.getBusiness_id()+"",Charset.forName("UTF-8")));
			multipartEntity.addPart("whitelist_file", bab);
			multipartEntity.addPart("imagename",new StringBody(imageName,Charset.forName("UTF-8")));
			
			httppost.setEntity(multipartEntity);
			
			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				String responseData = EntityUtils.toString(resEntity);
				Log.e("Server", "Response = " + responseData);
				
				// The client is shut down once the body has been read and before it is parsed, so
				// it serves this single request.
				httpclient.getConnectionManager().shutdown();
				UploadResponse uploadResponse = new Gson().fromJson(responseData, UploadResponse.class);
				if(uploadResponse.getStatus().equalsIgnoreCase("success")){
					// On success three steps run in order: status update, removal of
					// imagePath/imageName from disk, and removal of the entry.
					SQLQueries.updateSynchStatus(imageName);
					File root = new File(imagePath, imageName);
					root.delete();
					SQLQueries.deleteImageFile(imageName);
				}else{
					SQLQueries.updateSynchImage(imageName, "synched");
				}
			}  catch (JsonSyntaxException jsonE){
				Log.e("Json", "Exception = "+jsonE.toString());
				SQLQueries.updateSynchImage(imageName, "synched");
			}  catch (ClientProtocolException cpe){
				Log.e("Client Protocol", "Exception = "+cpe.toString());
				SQLQueries.updateSynchImage(imageName, "synched");
			} catch (IOException ioe) {
				Log.e("IOException", "Exception = "+ioe.toString());
				SQLQueries.updateSynchImage(imageName, "synched");
			}
		} catch (UnsupportedEncodingException ee) {
			Log.e("UnsupportedEncodingException", "Exception = "+ee.toString());
			SQLQueries.updateSynchImage(imageName, "synched");
		} 
	}
}
