/*
 * Uploads one image file in the background and records the outcome through SQLQueries. The
 * constructor stores the context, folder and file name and then starts a new thread on this
 * object, so creating an instance is enough to begin the work. run decodes the file, re-encodes it
 * as JPEG, posts it as a multipart request to the announcement upload URL, and parses the JSON
 * reply into UploadResponse. On a success status the local file and its database entry are
 * deleted. On any other reply, and on each caught failure, the entry is updated with the "synched"
 * value instead.
 */
package com.eltedex.bzn.announcement.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.SQLQueries;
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

public class AnnouncementImageProcess implements Runnable {

    Thread imageThread = null;
    String imageName = "", imagePath = "";
    Context context = null;
    /**
     * The fields are set before start is called, so run sees them. The work may begin before the
     * caller's next statement runs.
     */
    public AnnouncementImageProcess(Context context,String path, String name) {
        this.context = context;
        imagePath = path;
        imageName = name;
        imageThread = new Thread(this);
        imageThread.start();
    }
    @Override
    public void run() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(ApplicationConstant.INSTANCE.announcementImageUploadUrl);
        // The return value is discarded; this call runs before any of the static SQLQueries
        // methods used below.
        SQLQueries.getInstance(context);
        MultipartEntity reqEntity = new MultipartEntity();
        Bitmap bm = null;
        try {
            // decodeFile returns null when the file at imagePath/imageName is missing or does not
            // decode. The upload is then skipped and the row is marked the same way as other failures.
            bm = BitmapFactory.decodeFile(imagePath + "/" + imageName);
            if (bm == null) {
                Log.e("Decode", "Could not decode image = " + imagePath + "/" + imageName);
                SQLQueries.updateSynchImage(imageName,"synched");
                // Releases the client's connections on this early return, since no request is
                // sent.
                httpclient.getConnectionManager().shutdown();
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The image is re-encoded at JPEG quality 75 whatever its source format, so the
            // uploaded bytes differ from the file on disk. The part is still named with the
            // original imageName.
            bm.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            byte[] data = bos.toByteArray();
            reqEntity.addPart("announcement_file", new ByteArrayBody(data,imageName));
            reqEntity.addPart("imagename", new StringBody(imageName, Charset.forName("UTF-8")));
            httppost.setEntity(reqEntity);
            HttpResponse response = null;
            try {
                response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                // Reads the whole reply body into one string while the connection is still open.
                String jsonString = EntityUtils.toString(r_entity);
                Log.e("Server","Response = "+jsonString );
                UploadResponse uploadResponse = null;
                // Shutdown comes after the body is read; closing first would cut off the reply
                // stream before EntityUtils.toString finished.
                httpclient.getConnectionManager().shutdown();
                try {
                    uploadResponse = new Gson().fromJson(jsonString, UploadResponse.class);
                    // The match ignores case, so a status of "SUCCESS" or "Success" also counts.
                    if(uploadResponse.getStatus().equalsIgnoreCase("success"))
                    {
                        String fileName = imageName;
                        File file = new File(imagePath, fileName);
                        // The return value of delete is not checked; the database entry on the
                        // next line is removed whether or not the file was actually deleted.
                        file.delete();
                        SQLQueries.deleteImageFile(imageName);
                    }
                    else
                    {
                        SQLQueries.updateSynchImage(imageName,"synched");
                    }
                }
                catch (Exception e) {
                    // A reply that is not JSON, or a null reply or status, ends up here and is
                    // handled like a non-success reply.
                    Log.e("Exception","Parsing error = "+e.toString());
                    SQLQueries.updateSynchImage(imageName,"synched");
                }
            } catch (ClientProtocolException e) {
                Log.e("Client Protocol", "Exception = " + e.toString());
                SQLQueries.updateSynchImage(imageName,"synched");
            } catch (IOException e) {
                Log.e("IOException", "Exception = " + e.toString());
                SQLQueries.updateSynchImage(imageName,"synched");
            }
        } catch (UnsupportedEncodingException e) {
            // Reached from the StringBody constructor, which declares this exception. The same
            // exception raised inside the inner try is caught there as an IOException, since it is
            // a subclass.
            Log.e("UnsupportedEncodingException", "Exception = " + e.toString());
            SQLQueries.updateSynchImage(imageName,"synched");
        }
    }
}
