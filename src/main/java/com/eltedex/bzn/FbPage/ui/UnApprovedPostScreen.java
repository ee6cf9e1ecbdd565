/*
 * Shows a list of posts received through the intent and lets the user pick options for each one
 * before submitting them. The "type" extra sets the title and hint text and decides whether Submit
 * is shown. listView resets every option's selected flag to "N", stores the whole response as JSON
 * through UtilMethods.setFBPostPref and hands it to UnApprovedPostAdaptor. On Submit, onClick
 * reads that stored JSON back, checks the selections and starts processSubmitFbPost, which posts
 * the list through a SOAP call. A successful reply shows a dialog that ends the screen with result
 * code 10.
 */
package com.eltedex.bzn.FbPage.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.FbPage.ui.dto.FbPost;
import com.eltedex.bzn.FbPage.ui.dto.FbPostUnApprovedPostResponse;
import com.eltedex.bzn.FbPage.ui.dto.FbSubPostlist;
import com.eltedex.bzn.FbPage.ui.dto.PackageResposne;
import com.eltedex.bzn.FbPage.ui.dto.SubmitRequest;
import com.eltedex.bzn.FbPage.ui.dto.YourCurrentStatus;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.google.gson.Gson;

import java.util.ArrayList;

public class UnApprovedPostScreen extends Activity implements View.OnClickListener {
    ListView fb_post_list;

    TextView titleText;
    TextView suggestion_text;
    TextView submitBtn;

    ArrayList<YourCurrentStatus> currentStatuses;

    String type;
    FbPostUnApprovedPostResponse response;
    boolean checkThread=false;

    int roleId,executiveId;

    ImageView back;
    String password;
    int businessId;

    boolean checkimage=false;

    String design_color,content_approve="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException, so this line stays first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upapproved_post);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Keeps a 20dp margin off the screen width. For example, a 1080px-wide screen at density 3
        // gives 1080 - 60 = 1020.
        screenWidth = metrics.widthPixels - dpToPx(20);

        fb_post_list=(ListView)findViewById(R.id.fb_post_list);
        // The "type" extra must be present, because it is compared with equalsIgnoreCase below and
        // a null value would throw here.
        type=getIntent().getExtras().getString("type");
        currentStatuses=(ArrayList<YourCurrentStatus>) getIntent().getSerializableExtra("status");
        password=getIntent().getExtras().getString("password");
        businessId=getIntent().getExtras().getInt("businessid");
        executiveId=getIntent().getExtras().getInt("execId");


        // The "response" extra must hold a FbPostUnApprovedPostResponse, because both the loops
        // below and listView dereference it without a null check.
        response=(FbPostUnApprovedPostResponse)getIntent().getSerializableExtra("response");

        suggestion_text=(TextView)findViewById(R.id.suggestion_text);
        titleText=(TextView)findViewById(R.id.titleText);
        if(type.equalsIgnoreCase("Approved")){
            titleText.setText("Approved Post");
        }else if(type.equalsIgnoreCase("month")){
            titleText.setText("History");
        }else{
            titleText.setText("Unapproved Post");
        }

        // If the first post has an empty post_list, checkimage stays false and the image wording
        // is shown.
        if(type.equalsIgnoreCase("Pending")){

            // only the first entry of the first post decides whether the options are images or text
            for(FbPost fbPost:response.getPost()){

                for(FbSubPostlist fbSubPostlist:fbPost.getPost_list()){
                    if((fbSubPostlist.getPost_image()!=null)&&(fbSubPostlist.getPost_image().toString().length()>0)){
                        checkimage=false;
                    }else{
                        checkimage=true;
                    }
                    break;
                }
                break;
            }


            if(checkimage){
                suggestion_text.setText("Please select from the following content options");
            }else{
                suggestion_text.setText("Please select from the following image options");
            }

        }else{
            for(FbPost fbPost:response.getPost()){
                for(FbSubPostlist fbSubPostlist:fbPost.getPost_list()){
                    if((fbSubPostlist.getPost_image()!=null)&&(fbSubPostlist.getPost_image().toString().length()>0)){
                        checkimage=false;
                    }else{
                        checkimage=true;
                    }
                    break;
                }
                break;
            }

            suggestion_text.setText("The following are your approved posts for the month.");
        }

        submitBtn=(TextView)findViewById(R.id.submitBtn);
        back=(ImageView)findViewById(R.id.back);

        back.setOnClickListener(UnApprovedPostScreen.this);
        submitBtn.setOnClickListener(UnApprovedPostScreen.this);

        // "Approved" and "month" lists can only be viewed, so Submit is hidden. Every other type
        // keeps it.
        if(type.equalsIgnoreCase("Approved")||type.equalsIgnoreCase("month")){
            submitBtn.setVisibility(View.GONE);
        }

        listView();
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics and truncates
     * toward zero. For example, 20dp at density 2.625 gives 52.5, which becomes 52.
     */
    public int dpToPx(float dp){
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
        return px;
    }


    public void listView(){

        // The counters i and j follow the for-each position, so get(i).get(j) is the same element
        // as fbSubPostlist. Every option then starts unselected, and a fresh choice is needed
        // before Submit passes.
        if(response.getPost()!=null&&response.getPost().size()>0){
            int i=0;
            for (FbPost fbPost:response.getPost()) {
                int j=0;
                for(FbSubPostlist fbSubPostlist:fbPost.getPost_list()){
                    response.getPost().get(i).getPost_list().get(j).setSelected_flag("N");
                    j++;
                }
                i++;
            }

            // The stored copy starts as this list, so Submit never reads an earlier screen's posts.
            UtilMethods.INSTANCE.setFBPostPref(UnApprovedPostScreen.this,new Gson().toJson(response));
            // The adaptor gets the same response object that was just stored, with its flags
            // already reset to "N".
            fb_post_list.setAdapter(new UnApprovedPostAdaptor(UnApprovedPostScreen.this,response,type,design_color,content_approve));
        }else{
            UtilMethods.INSTANCE.setFBPostPref(UnApprovedPostScreen.this,new Gson().toJson(response));
        }

    }


    @Override
    public void onClick(View v) {

        if(v==submitBtn){

            boolean checkFlag=false;

            // Selections are read from the JSON stored behind getFBPostPref, which listView starts
            // as this screen's posts and the adaptor rewrites on every change.
            String res_str= UtilMethods.INSTANCE.getFBPostPref(UnApprovedPostScreen.this);
            Log.e("res_str", "" + res_str);
            Gson gson=new Gson();
            // The flags were set to "N" by listView, so getSelected_flag is non-null for the
            // stored entries.
            FbPostUnApprovedPostResponse postResponse=gson.fromJson(res_str,FbPostUnApprovedPostResponse.class);

            // every post needs at least one selected option
            for(FbPost fbPost:postResponse.getPost()){
                for(FbSubPostlist fbSubPostlist:fbPost.getPost_list()){
                    if(fbSubPostlist.getSelected_flag().equalsIgnoreCase("Y")){
                        checkFlag=true;
                        break;
                    }else{
                        checkFlag=false;
                    }
                }

                // Validation stops at the first post that has no "Y" option, so only one dialog is
                // shown per tap.
                if(!checkFlag){
                    showDialog("Please select an option");
                    break;
                }
            }

            // checkFlag is true only if no post triggered the dialog. If the post list is empty,
            // it stays false and nothing is sent.
            if(checkFlag){
                // Only the post array is serialised, not the outer response object. That string
                // becomes the approved-post field of the request.
                new processSubmitFbPost().execute(gson.toJson(postResponse.getPost())+"");

            }



        }
        if(v==back){
            finish();
        }
    }



    /**
     * Sends the selected posts off the UI thread and reports the server's answer in a dialog.
     */
    private class processSubmitFbPost extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(UnApprovedPostScreen.this);

        String response = "",post="";

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled, so it blocks further taps until
            // onPostExecute dismisses it. checkThread stays true for that same span and is reset
            // on every outcome below.
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread=true;
        }

        @Override
        protected Void doInBackground(String... arg0) {
            // arg0[0] is the JSON post array built in onClick.
            post=arg0[0];

            SubmitRequest submitRequest=new SubmitRequest();
            submitRequest.setBusinessId(businessId);
            submitRequest.setAppoved_post(post);


            // Calls the submitApprovedPost SOAP method at the configured web service URL with the
            // request converted to JSON. The reply text is kept in the field so that onPostExecute
            // can read it on the UI thread.
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "submitApprovedPost",
                    "http://tempuri.org",
                    ApplicationConstant.INSTANCE.webserviceURL, UtilMethods.INSTANCE.createJSONString(submitRequest));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();


            // A reply exactly equal to the network-error text is shown as it is, without being
            // parsed as JSON.
            if (response.equalsIgnoreCase("Please check network connection and try again.")) {
                checkThread=false;
                showDialog("Please check network connection and try again.");
            } else {

                Gson gson=new Gson();
                // Any other reply is parsed as a PackageResposne. A status of "failure" (in any
                // case) shows the server message and keeps the screen open. Any other status goes
                // to the dialog that closes the screen.
                PackageResposne resresposne=gson.fromJson(response,PackageResposne.class);
                if(resresposne.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(resresposne.getMessage());
                    checkThread=false;
                }else{
                    showDialogsubmmit(resresposne.getMessage());
                    checkThread=false;
                }
            }
        }

    }

    /**
     * Shows a message in the one-action dialog layout. The dialog cannot be cancelled, so only OK
     * or the close icon dismisses it. Both fonts are loaded from assets on every call.
     */
    public void showDialog(String text) {


        Typeface face_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface face_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(UnApprovedPostScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        TextView title_text = (TextView) dialog.findViewById(R.id.title);
        title_text.setText("Eltedex");
        title_text.setTypeface(face_bold);

        TextView message_text = (TextView) dialog.findViewById(R.id.message);
        message_text.setText(text);
        message_text.setTypeface(face_light);

        TextView positive_text = (TextView) dialog.findViewById(R.id.positive);
        positive_text.setText("OK");
        positive_text.setTypeface(face_light);

        positive_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closeButton);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout as showDialog, but OK and the close icon both set result code 10 and finish the
     * screen. A caller that started this screen for a result can therefore tell a successful
     * submit from a plain back.
     */
    public void showDialogsubmmit(String text) {


        Typeface face_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface face_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(UnApprovedPostScreen.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));

        TextView title_text = (TextView) dialog.findViewById(R.id.title);
        title_text.setText("Eltedex");
        title_text.setTypeface(face_bold);

        TextView message_text = (TextView) dialog.findViewById(R.id.message);
        message_text.setText(text);
        message_text.setTypeface(face_light);

        TextView positive_text = (TextView) dialog.findViewById(R.id.positive);
        positive_text.setText("OK");
        positive_text.setTypeface(face_light);

        positive_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getIntent();
                setResult(10);
                finish();
            }
        });

        ImageView closeBtn = (ImageView) dialog.findViewById(R.id.closeButton);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getIntent();
                setResult(10);
                finish();
            }
        });
        dialog.show();
    }

    int screenWidth;
    /**
     * This field initializer runs before onCreate, which fills it from the default display before
     * screenWidth is computed.
     */
    DisplayMetrics metrics = new DisplayMetrics();
    TextView content_text,firstText,secondText,thirdText;
    TextView design_text,scheduling_text;
    RelativeLayout firstTypeLayout,secondTypeLayout,thirdTypeLayout;
    RelativeLayout firstLayout,secondLayout,thirdLayout;
    RelativeLayout firstPeek,secondPeek,thirdPeek;
    ImageView content_icon,design_icon,scheduling_icon;
    ImageView arrow1,arrow2;

}
