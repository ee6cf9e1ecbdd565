/*
 * Drains the queue of pending whitelist images on a background thread that the constructor starts.
 * Each pass asks SQLQueries for the next pending record and reads the file at its path. The file
 * is re-encoded as JPEG and posted as a multipart body. A successful upload is followed by a SOAP
 * call that creates the server record, and the whitelist entry is deleted only when both succeed.
 * Other outcomes pass the file name to updateSynchwhitelistImage with "synched". The shared images
 * field drives the loop, which ends when the query returns null.
 */
package com.eltedex.bzn.whitelistimage.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.whitelistimage.dto.SetImageListRequest;
import com.eltedex.bzn.whitelistimage.dto.SetImageListResponse;
import com.eltedex.bzn.whitelistimage.dto.UploadImageFile;
import com.eltedex.bzn.whitelistimage.dto.UploadResponse;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SynchMultiImageProcess implements Runnable {
	int businessid = 0;
	/**
	 * Holds the raw reply of the most recent SOAP call.
	 */
	String responsss = "";
	String booktype,exclid;
	Thread multiThread;
	Context context;
	/**
	 * Starts as an empty non-null object so that the while loop runs at least once. After that it
	 * holds the current record.
	 */
	UploadImageFile images;
	SQLQueries queryInstance;

	public SynchMultiImageProcess(Context context) {
		this.context = context;
		images = new UploadImageFile();
		multiThread = new Thread(this);
		multiThread.start();
	}

	@Override
	public void run() {
		queryInstance = SQLQueries.getInstance(context);
		while (images != null) {
			// A null result means no pending record is left. It stops both this pass and the loop.
			images = queryInstance.getUnsyhcedwhiteImageFile();
			if (images != null) {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(ApplicationConstant.INSTANCE.whitelistImageUploadUrl);
				SQLQueries.getInstance(context);
				MultipartEntity multipartEntity = new MultipartEntity();
				String path = images.getPath();
				Log.e("Full Path", "Thread Path = " + path);
				File ef = new File(path);
				if (ef.exists()) {
					try {
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(CompressFormat.JPEG, 75, bos);
						byte[] data = bos.toByteArray();
						ByteArrayBody bab = new ByteArrayBody(data,
								images.getFileName());
						// Before posting, the record is set to "unsynched". Every later outcome
						// either overwrites this with "synched" or deletes the entry.
						SQLQueries.updateSynchwhitelistImage(images.getFileName(), "unsynched");
						try {
							URL url = new URL(ApplicationConstant.INSTANCE.whitelistImageUploadUrl);
							// The business id comes from the queued record itself, not from the
							// saved login preferences.
							multipartEntity.addPart("business_id", new StringBody("" + images.getBusinessId(), Charset.forName("UTF-8")));
							multipartEntity.addPart("whitelist_file", bab);
							multipartEntity.addPart("imagename",new StringBody(images.getFileName(), Charset.forName("UTF-8")));
							httppost.setEntity(multipartEntity);

							try {
								HttpResponse response = httpclient.execute(httppost);
								Log.e("Server", "Frist Response = " + response);
								HttpEntity resEntity = response.getEntity();
								String responseData = EntityUtils
										.toString(resEntity);
								Log.e("Server", "Response = " + responseData);
								UploadResponse uploadResponse = new Gson()
										.fromJson(responseData,
												UploadResponse.class);

								httpclient.getConnectionManager().shutdown();
								// On success, three steps run in order: the synch status is
								// updated, the record is created through the SOAP call, then the
								// whitelist file entry is deleted once the record exists.
								if (uploadResponse.getStatus().equalsIgnoreCase("success")) {
									SQLQueries.updateSynchStatus(images.getFileName());
									// The file name is used both as imageId and as
									// whitelistimage_name.
									SetImageListRequest SetImageListRequest = new SetImageListRequest();
									SetImageListRequest.setBusiness_id(images.getBusinessId());
									SetImageListRequest.setExecutive_id(String.valueOf(images.getExecutive_id()));
									SetImageListRequest.setImageId(images.getFileName());
									SetImageListRequest.setWhitelistimage_name(images.getFileName());
									// Calls createWhitelistImageRecord at the web service URL,
									// passing the request serialized as a JSON string by
									// createJSONString.
									responsss = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "createWhitelistImageRecord","http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL,UtilMethods.INSTANCE.createJSONString(SetImageListRequest));
									// Queued again, as after a failed upload, unless the record
									// was created. A reply that is not JSON ends in the catch below.
									if (new Gson().fromJson(responsss, SetImageListResponse.class)
											.getStatus().equalsIgnoreCase("success")) {
										SQLQueries.deleteWhiltelistFile(images
												.getFileName());
									} else {
										SQLQueries.updateSynchwhitelistImage(
												images.getFileName(), "synched");
									}
								} else {
									SQLQueries.updateSynchwhitelistImage(
											images.getFileName(), "synched");
								}
							} catch (Exception e) {
								Log.e("Exception", "Parsing error = "
										+ e.toString());
								SQLQueries.updateSynchwhitelistImage(
										images.getFileName(), "synched");
							}
						} catch (IOException ioe) {
							ioe.printStackTrace();
							Log.e("IO Exception", "IO E = " + ioe.toString());
							SQLQueries.updateSynchwhitelistImage(
									images.getFileName(), "synched");
						}
					} catch (Exception ee) {
						Log.e("UnsupportedEncodingException", "Exception = "
								+ ee.toString());
						SQLQueries.updateSynchwhitelistImage(
								images.getFileName(), "synched");
					}
				}
			}
		}
	}
	
	/**
	 * Joins all lines with a '\n' after each one, so the text always ends in a newline unless it
	 * is empty. A read error returns the text read so far, and the stream is closed in every case.
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
