/*
 * Uploads one local image file to the web-page image endpoint on a background thread that the
 * constructor starts itself. run decodes the file, re-encodes it as JPEG at quality 75, and sends
 * it as a multipart POST together with the image name, type, business id and executive id. It
 * parses the reply as UploadResponse JSON and deletes the local file only when the status is
 * "success", ignoring case. Every failure is only logged, and in those cases the file stays where
 * it is.
 */
package com.eltedex.bzn.websettings.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.whitelistimage.dto.UploadResponse;
import com.google.gson.Gson;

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

public class WebSettingImageProcess implements Runnable {
    Context context;
    Thread imageThread;
    String imagePath, imageType, imageName;
    int businessId, executiveId;

    public WebSettingImageProcess(Context context, String imagePath, String imageName, String imageType,
                                  int businessId, int executiveId) {
        this.context = context;
        this.imagePath = imagePath;
        this.imageName = imageName;
        this.imageType = imageType;
        this.businessId = businessId;
        this.executiveId = executiveId;
        // The thread starts inside the constructor, so creating the object is enough to begin the
        // upload. All fields are assigned above this point, so run sees them filled in.
        imageThread = new Thread(this);
        imageThread.start();
    }

    @Override
    public void run() {
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(ApplicationConstant.INSTANCE.webpageImageUploadUrl);

        MultipartEntity multipartEntity = new MultipartEntity();

        try {

            String path = imagePath;
            Log.e("Full Path", "Thread Path = " + path);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // A path that cannot be decoded ends the run here: the connection manager is shut down
            // and nothing is sent.
            if (bitmap == null) {
                Log.e("Bitmap", "Could not decode image = " + path);
                httpClient.getConnectionManager().shutdown();
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The server always receives JPEG bytes, whatever the file's original format, and
            // imageName is the file name of this part.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            byte[] data = bos.toByteArray();
            ByteArrayBody propertyBanner = new ByteArrayBody(data, imageName);
            multipartEntity.addPart("filePayload", propertyBanner);
            multipartEntity.addPart("fileName", new StringBody(imageName, Charset.forName("UTF-8")));
            multipartEntity.addPart("fileType", new StringBody(imageType, Charset.forName("UTF-8")));
            multipartEntity.addPart("businessId", new StringBody(Integer.toString(businessId), Charset.forName("UTF-8")));
            multipartEntity.addPart("executiveId", new StringBody(Integer.toString(executiveId), Charset.forName("UTF-8")));

            httpPost.setEntity(multipartEntity);
            try {
                String serverResponse = null;
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                serverResponse = EntityUtils.toString(httpEntity);
                Log.e("Server", "Response = " + serverResponse);
                // The client is shut down once the body has been read and before parsing, so a
                // later parse failure does not leave it open.
                httpClient.getConnectionManager().shutdown();
                try {
                    UploadResponse uploadResponse = new Gson().fromJson(serverResponse, UploadResponse.class);
                    // Any status other than "success", or a reply that fails to parse, keeps the
                    // file and only logs the exception.
                    if(uploadResponse.getStatus().equalsIgnoreCase("success")) {
                        File deleteImg = new File(imagePath);
                        deleteImg.delete();
                    }
                } catch(Exception e) {
                    Log.e("Exception", "Exception = " + e.toString());
                }
            } catch (ClientProtocolException cpe) {
                Log.e("Client Protocol", "Exception = " + cpe.toString());
            } catch (IOException ioe) {
                Log.e("IOException", "Exception = " + ioe.toString());
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("UnsupportedEncodingException", "Exception = " + e.toString());
        }
    }
}
