/*
 * Turns a pushed JSON message into a system notification with a large picture. The constructor
 * starts a thread whose run parses the message into NotificationReceived, downloads the image at
 * its notificationImage URL and writes it to the cache directory. Only after the write does run
 * call the image overload of generateNotification. That overload builds the tap intent, with every
 * field as an extra and routing by type, and posts the picture notification. The text-only
 * overload repeats the routing without the image and runs when setting the priority fails; if the
 * download or file write fails, no notification is posted.
 */
package com.eltedex.bzn.notification.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.eltedex.bzn.R;
import com.eltedex.bzn.notification.dto.NotificationReceived;
import com.eltedex.bzn.splash.ui.SplashScreen;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class NotificationOfferImage implements Runnable {
    Context context;
    Thread requestThread;
    String message;
    String comingFrom;
    Bitmap bitmap;
    /**
     * Work runs on a new thread because the download is network I/O, which Android forbids on the
     * main thread where broadcast receivers are called.
     */
    public NotificationOfferImage(Context context, String message)
    {
        this.message = message;
        this.context = context;
        requestThread = new Thread(this);
        requestThread.start();
    }

    @Override
    public void run() {
        try {
            // A null or malformed message makes run throw here or on the next line; only URL, I/O
            // and file-save exceptions are caught.
            NotificationReceived pushNotification = new Gson().fromJson(message, NotificationReceived.class);
            Log.e("Started","Proccessing here");
            // The cast relies on getContent returning a stream for the image's content type;
            // decodeStream returns null if the bytes are not an image, and that null bitmap then
            // throws in compress, caught below.
            bitmap = BitmapFactory.decodeStream((InputStream)new URL(pushNotification.getNotificationImage()).getContent());
            // The file is named from the notification ID, so a repeated ID overwrites the earlier
            // file.
            File f=new File(context.getCacheDir(), pushNotification.getNotificationId()+"_"+".jpg");
            Log.e("file", "Pat = "+f.getAbsolutePath());
            try {
                OutputStream outStream = new FileOutputStream(f);
                // Written as PNG, for which compress ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, outStream);
                outStream.flush();
                outStream.close();
                Log.e("Started","Proccessing done");
                generateNotification(context, pushNotification.getNotificationText(), pushNotification.getNotificationType(), pushNotification.getRequestId(), pushNotification.getRequestText(), pushNotification.getClosedDate(), pushNotification.getExpectedDate(), pushNotification.getCustomerNumber(), pushNotification.getCustomerEmail(), pushNotification.getCustomerName(), pushNotification.getOrderId(), pushNotification.getServices(), pushNotification.getStatus(), bitmap, pushNotification.getNotificationImage());
            }
            catch(Exception e)
            {
                // A save failure is logged and skips the notification.
                Log.e("Image Save", "Exception = "+e.toString());
                bitmap = null;
            }
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace();
            Log.e("Image url", "Exception = "+e.toString());
            bitmap = null;
            Log.e("Error","Err = "+e.toString());
        }
        catch(IOException e)
        {
            Log.e("Image Save", "IO Exception = "+e.toString());
            bitmap = null;
            Log.e("Error","Err = "+e.toString());
        }
    }

    private static void generateNotification(Context context, String message, String type, String requestId, String requestText, String closedDate, String expectedDate, String customerContact, String customerEmail, String customerName, int orderId, String services, int status, Bitmap bitmap, String imageName) {
        Log.e("Priority","Coming in images set");
        long when = System.currentTimeMillis();
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String appname = context.getString(R.string.app_name);
        Intent notificationIntent;
        // Eleven types, matched case-insensitively, open NotificationDialog and clear activities
        // above it. Every other type opens SplashScreen, reusing it if it is already on top. A
        // null type throws here.
        if(type.equalsIgnoreCase("training") || type.equalsIgnoreCase("report") || type.equalsIgnoreCase("reminder") || type.equalsIgnoreCase("meeting") || type.equalsIgnoreCase("marketing") || type.equalsIgnoreCase("claimit") || type.equalsIgnoreCase("settings") || type.equalsIgnoreCase("announcement") || type.equalsIgnoreCase("register") || type.equalsIgnoreCase("Beauty") || type.equalsIgnoreCase("Food")) {
            notificationIntent = new Intent(context, NotificationDialog.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else
        {
            notificationIntent = new Intent(context, SplashScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Every field travels as an extra: orderId as a string, status as an int and
        // notificationflag as the string true. notificationImage holds the image URL, not the
        // cached file.
        notificationIntent.putExtra("notificationflag", "true");
        notificationIntent.putExtra("notificationMessage", message);
        notificationIntent.putExtra("type", type);
        notificationIntent.putExtra("requestId", requestId);
        notificationIntent.putExtra("requestText", requestText);
        notificationIntent.putExtra("closedDate", closedDate);
        notificationIntent.putExtra("expectedDate", expectedDate);
        notificationIntent.putExtra("number", customerContact);
        notificationIntent.putExtra("email", customerEmail);
        notificationIntent.putExtra("name", customerName);
        notificationIntent.putExtra("orderId", String.valueOf(orderId));
        notificationIntent.putExtra("services", services);
        notificationIntent.putExtra("status", status);
        notificationIntent.putExtra("notificationImage", imageName);

        // randInt gives a request code from 1 to 1000, so pending intents for different
        // notifications usually stay separate; if a code repeats, FLAG_UPDATE_CURRENT replaces the
        // older intent's extras with these.
        PendingIntent intent = PendingIntent.getActivity(context, randInt(),
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(appname)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(intent)
                .setSound(soundUri)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap));
        Notification notification = builder.build();

        try {
            // Priority 2 is the platform's maximum notification priority, set directly on the
            // built notification.
            notification.priority = 2;
            Log.e("Priority","Set");
        }catch(NoSuchFieldError err){
            Log.e("Exception","Exception = "+err.toString());
            generateNotification(context, message, type, requestId, requestText, closedDate, expectedDate, customerContact, customerEmail, customerName, orderId, services, status);
        }catch(Exception err){
            Log.e("Exception","Exception = "+err.toString());
            generateNotification(context, message, type, requestId, requestText, closedDate, expectedDate, customerContact, customerEmail, customerName, orderId, services, status);
        }
        builder.setSound(soundUri);
        builder.setAutoCancel(true);
        builder.setWhen(when);
        // The fixed ID 0 makes each new picture notification replace the previous one, while
        // text-only ones use random IDs and can stack.
        nm.notify(0, notification);
    }


    /**
     * Builds the same tap intent as the image overload, minus the image extra, and posts a plain
     * notification whose text is the message.
     */
    private static void generateNotification(Context context, String message, String type, String requestId, String requestText, String closedDate, String expectedDate, String customerContact, String customerEmail, String customerName, int orderId, String services, int status) {

        long when = System.currentTimeMillis();
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        String appname = context.getString(R.string.app_name);
        Intent notificationIntent;
        if(type.equalsIgnoreCase("training") || type.equalsIgnoreCase("report") || type.equalsIgnoreCase("reminder") || type.equalsIgnoreCase("meeting") || type.equalsIgnoreCase("marketing") || type.equalsIgnoreCase("claimit") || type.equalsIgnoreCase("settings") || type.equalsIgnoreCase("announcement") || type.equalsIgnoreCase("register") || type.equalsIgnoreCase("Beauty") || type.equalsIgnoreCase("Food")) {
            notificationIntent = new Intent(context, NotificationDialog.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        else
        {
            notificationIntent = new Intent(context, SplashScreen.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        notificationIntent.putExtra("notificationflag", "true");
        notificationIntent.putExtra("notificationMessage", message);
        notificationIntent.putExtra("type", type);
        notificationIntent.putExtra("requestId", requestId);
        notificationIntent.putExtra("requestText", requestText);
        notificationIntent.putExtra("closedDate", closedDate);
        notificationIntent.putExtra("expectedDate", expectedDate);
        notificationIntent.putExtra("number", customerContact);
        notificationIntent.putExtra("email", customerEmail);
        notificationIntent.putExtra("name", customerName);
        notificationIntent.putExtra("orderId", String.valueOf(orderId));
        notificationIntent.putExtra("services", services);
        notificationIntent.putExtra("status", status);


        // The same random number serves as both the pending-intent request code and the
        // notification ID.
        int requestID = randInt();
        PendingIntent intent = PendingIntent.getActivity(context, requestID,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(appname).setContentText(message);

        builder.setSound(soundUri);
        builder.setAutoCancel(true);
        builder.setWhen(when);
        builder.setContentIntent(intent);
        nm.notify(requestID, builder.build());
    }

    /**
     * nextInt(1000) yields 0 to 999, so the result is 1 to 1000; a fresh Random is made on each
     * call.
     */
    private static int randInt() {
        return new Random().nextInt(1000) + 1;
    }
}
