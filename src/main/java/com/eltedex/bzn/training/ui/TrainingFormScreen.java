/*
 * Builds a questionnaire screen from a list of training questions, records the user's answers in
 * that same model, checks them, and posts the result to a SOAP web service. The questions come
 * from the login response kept in shared preferences; if it has none, a fixed default set parsed
 * with Gson is used. displayTraininingForm inflates one row per question, and the row's listeners
 * change the TrainingForm and TrainingOption objects in place. On submit, validation() reads those
 * objects together with the three reason radio flags and may ask for confirmation first.
 * setValues() then turns the answers into a SubmitTraining request and runs processSubmitTraining,
 * which closes the screen when the reply status is success.
 */
package com.eltedex.bzn.training.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.common.UtilMethods;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.training.dto.SubmitTraining;
import com.eltedex.bzn.training.dto.TrainingForm;
import com.eltedex.bzn.training.dto.TrainingOption;
import com.eltedex.bzn.training.dto.TrainingSubmitResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click listener for the submit button and the three reason radio images;
 * every control inside a question row gets its own anonymous listener.
 */
public class TrainingFormScreen extends Activity implements OnClickListener {

    /**
     * Id offset for check-type question rows: each checkbox gets id index + 36, and its listener
     * subtracts this value to get back the question index.
     */
    int id = 36;
    /**
     * Sent as "Yes"/"No" in the request. It starts true, is set false by a "No" in the drop-down
     * dialog, and validation() sets it again on every submit before setValues() reads it.
     */
    boolean trainingDoneFlag = true;
    RelativeLayout submitbtn, optionlayout;
    LinearLayout trainingForm;
    ImageView check1, check2, check3;
    TextView text1, text2, text3,selecttitle;
    /**
     * State of the three reason radio images, which act as a single-choice group. All three stay
     * false until one is tapped. They are read when the answer to priority 4 is "No".
     */
    boolean checkbox1, checkbox2, checkbox3;
    /**
     * The question model that all row listeners change in place. validation() and setValues() read
     * it later, so the answers are kept only in these objects.
     */
    TrainingResponse trainingResponse;
    LoginResponse loginResponse;
    String response,selectedOptions;

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.training_form);

        trainingForm = (LinearLayout) findViewById(R.id.trainingForm);

        submitbtn = (RelativeLayout) findViewById(R.id.submitbtn);
        submitbtn.setOnClickListener(this);

        optionlayout = (RelativeLayout) findViewById(R.id.optionlayout);

        SharedPreferences settings = getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);

        // The login response is stored as a JSON string under "is_pos" and turned back into a
        // LoginResponse here; the business and meeting ids sent on submit come from it.
        String is_pos_String = settings.getString("is_pos", null);
        loginResponse = new Gson().fromJson(is_pos_String, LoginResponse.class);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        // These labels are the same strings setValues() sends as the priority-4 answer, so a
        // change here should be matched there.
        text1.setText("Lack of knowledge");
        text2.setText("Absence of infrastructure");
        text3.setText("Lack of time");

        check1 = (ImageView) findViewById(R.id.check1);
        check2 = (ImageView) findViewById(R.id.check2);
        check3 = (ImageView) findViewById(R.id.check3);

        check1.setOnClickListener(this);
        check2.setOnClickListener(this);
        check3.setOnClickListener(this);

        // Uses the server's question list only when it is non-null and non-empty. The default
        // below has four questions: priorities 1 and 4 are "drop" (Yes/No), and 2 and 3 are
        // "multiple" with a "None" option.
        if (loginResponse.getTrainingform() != null && loginResponse.getTrainingform().size()>0) {
            trainingResponse = new TrainingResponse();
            trainingResponse.setTraining(loginResponse.getTrainingform());
        } else {
            // Built-in default form when the login response carries none
            trainingResponse = new Gson().fromJson("{\"status\" : \"success\", \"training\":[{\"priority\":1,\"taskName\":\"Has representative explained you about Service Subscription & Duration? " +
                    "Service Started Date is: 2016-09-28 12:33:21\",\"taskType\":\"drop\",\"taskOption\":[{\"OptionName\":\"Yes\",\"OptionPriority\":2,\"isSelected\":\"false\"}," +
                    "{\"OptionName\":\"No\",\"OptionPriority\":3,\"isSelected\":\"false\"}]},{\"priority\":2,\"taskName\":\"Has representative explained" +
                    " you about different ways of registering your customer as below?\",\"taskType\":\"multiple\",\"taskOption\":[{\"OptionName\":" +
                    "\"Panel Registration\",\"OptionPriority\":2,\"isSelected\":\"false\"},{\"OptionName\":\"Coupon book registration\",\"OptionPriority\":3,\"isSelected\":" +
                    "\"false\"},{\"OptionName\":\"Business APP\",\"OptionPriority\":4,\"isSelected\":\"false\"},{\"OptionName\":\"None\",\"OptionPriority\":" +
                    "5,\"isSelected\":\"false\"}]},{\"priority\":3,\"taskName\":\"Has the representative explained you about different ways of whitelisting" +
                    " your customers as below?\",\"taskType\":\"multiple\",\"taskOption\":[{\"OptionName\":\"Miss call\",\"OptionPriority\":2,\"isSelected\":" +
                    "\"false\"},{\"OptionName\":\"Coupon book\",\"OptionPriority\":3,\"isSelected\":\"false\"},{\"OptionName\":\"SMS\",\"OptionPriority\":4," +
                    "\"isSelected\":\"false\"},{\"OptionName\":\"None\",\"OptionPriority\":5,\"isSelected\":\"false\"}]},{\"priority\":4,\"taskName\":" +
                    "\"Have your questions & concerns answered resolved to your satisfaction?\",\"taskType\":\"drop\",\"taskOption\":[{\"OptionName\":" +
                    "\"Yes\",\"OptionPriority\":2,\"isSelected\":\"false\"},{\"OptionName\":\"No\",\"OptionPriority\":3,\"isSelected\":\"false\"}]}]}",
                    TrainingResponse.class);
        }

        // Rows are built once, in list order; the index of each question in this list becomes the
        // id of its controls.
        displayTraininingForm(trainingResponse.getTraining());
    }

    @SuppressLint("NewApi")
    private void displayTraininingForm(final ArrayList<TrainingForm> forms) {
        // A null or empty list builds no rows, and the submit button stays on a blank form.
        if(forms != null && forms.size()>0)
        {
            // Counts multiple-choice items across all questions, not per question, so that every
            // item id (2000 + count) on the screen is different.
            int textid =0;
            int i;
            for (i = 0; i < forms.size(); i++) {
                try
                {
                    LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A new row is inflated for each question and appended to trainingForm further
                    // down. With a null parent, the row's own layout params are not applied at
                    // this point.
                    View v = inflater.inflate(R.layout.ovp_options_row, null);

                    TextView tv = (TextView) v.findViewById(R.id.service_title);

                    selecttitle = (TextView) v.findViewById(R.id.selecttitle);
                    // The drop-down title's id is the question index. Its click listener uses that
                    // id to pick the question, and AgendaDialog uses it to find this TextView
                    // again. The field is overwritten on each pass, so the listeners read the id
                    // from the clicked view, not from the field.
                    selecttitle.setId(i);
                    selecttitle.setHint("Select option");
                    selecttitle.setHintTextColor(getResources().getColor(R.color.gray));

                    EditText ovpEditText = (EditText) v.findViewById(R.id.ovp_editext);
                    ImageView checkBox = (ImageView) v.findViewById(R.id.ovpcheckbox);
                    LinearLayout multipleList = (LinearLayout) v.findViewById(R.id.multiplelist);
                    RelativeLayout selectLayout = (RelativeLayout) v.findViewById(R.id.selectLayout);

                    tv.setText(forms.get(i).getTaskName());

                    final int formIndex = i;
                    // Typing any text marks the question as answered. Deleting the text again does
                    // not clear the flag.
                    ovpEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (s.toString().length() > 0)
                                forms.get(formIndex).setTaskSelected(true);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // The type string picks which controls the row shows: "check" gives one
                    // checkbox, "drop" gives the selector, "edit" gives an edit box plus the
                    // selector. Any other type that has options becomes a list of tappable items.
                    if (forms.get(i).getTaskType().equalsIgnoreCase("check")) {
                        checkBox.setVisibility(View.VISIBLE);
                        selectLayout.setVisibility(View.GONE);
                        checkBox.setId(i+36);
                    }
                    else if(forms.get(i).getTaskType().equalsIgnoreCase("drop"))
                    {
                        selecttitle.setVisibility(View.VISIBLE);
                        selectLayout.setVisibility(View.VISIBLE);
                    }
                    else if(forms.get(i).getTaskType().equalsIgnoreCase("edit"))
                    {
                        ovpEditText.setVisibility(View.VISIBLE);
                        selectLayout.setVisibility(View.VISIBLE);
                    }
                    else if (forms.get(i).getTaskOption() != null && forms.get(i).getTaskOption().size() > 0) {
                        for (int k = 0; k < forms.get(i).getTaskOption().size(); k++) {
                            Log.e("Multiple = ", "" + forms.get(i).getTaskName());
                            multipleList.setVisibility(View.VISIBLE);
                            View child = inflater.inflate(R.layout.mutipleoption_item, null);
                            TextView post = (TextView) child.findViewById(R.id.post);
                            ImageView checkimage = (ImageView) child.findViewById(R.id.checkimage);

                            post.setText(forms.get(i).getTaskOption().get(k).getOptionName());


                            if (forms.get(i).getTaskOption().get(k).isSelected())
                                checkimage.setImageResource(R.drawable.checked);
                            else
                                checkimage.setImageResource(R.drawable.unchecked);


                            // Example: if the first multiple question has four options, they get
                            // ids 2000–2003, and the next question's options continue from 2004.
                            child.setId(textid + 2000);
                            // The option object travels with the view as its tag, so a tap changes
                            // the shared model directly.
                            child.setTag(forms.get(i).getTaskOption().get(k));
                            textid++;
                            multipleList.addView(child);


                            child.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int id1 = v.getId();

                                    // Looks the item up again by id. This expects the item
                                    // layout's root to be a RelativeLayout whose first child is
                                    // the check image.
                                    TrainingOption trainingOption = (TrainingOption) ((RelativeLayout) findViewById(id1)).getTag();

                                    if (trainingOption.isSelected()) {
                                        trainingOption.setSelected(false);
                                        ((ImageView) ((RelativeLayout) findViewById(id1)).getChildAt(0)).setImageResource(R.drawable.unchecked);
                                    } else {
                                        trainingOption.setSelected(true);
                                        ((ImageView) ((RelativeLayout) findViewById(id1)).getChildAt(0)).setImageResource(R.drawable.checked);
                                    }
                                }
                            });

                        }

                    }


                    // Shows the name of the selected option in the selector title. If several are
                    // selected, the last one in the list wins.
                    for (TrainingOption option : forms.get(i).getTaskOption())
                    {
                        if (option.isSelected())
                        {
                            selecttitle.setText(option.getOptionName());
                        }
                    }


                    if(v != null)
                    {
                        //set box layout as main layout
                        trainingForm.addView(v);


                        //Options with Check box
                        checkBox.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                final int id2 = v.getId();

                                int indexofarray = 0;
                                // Finds the question whose position equals id − 36. Example: the
                                // checkbox on row 2 has id 38, and 38 − 36 = 2 toggles the
                                // question at index 2.
                                for (TrainingForm trainingForm : forms)
                                {
                                    // check box ids are the form index offset by id
                                    if (indexofarray == v.getId()-id )
                                    {
                                        // Flips the question's selected flag and swaps the image
                                        // to match. Exactly one question changes per tap.
                                        if (trainingForm.isTaskSelected())
                                        {
                                            trainingForm.setTaskSelected(false);
                                            ((ImageView) findViewById(id2)).setImageResource(R.drawable.unchecked);
                                        }
                                        else
                                        {
                                            trainingForm.setTaskSelected(true);
                                            ((ImageView) findViewById(id2)).setImageResource(R.drawable.checked);
                                        }
                                        break;
                                    }
                                    else
                                        indexofarray++;
                                }
                            }
                        });


                        //Options with Drop down
                        selecttitle.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // v is the clicked title, whose id was set to the question index,
                                // so forms.get(id) is that row's question.
                                int finalidTV = v.getId();
                                final int idTV = finalidTV;

                                TrainingForm trainingForm = forms.get(finalidTV);
                                AgendaDialog(trainingForm,idTV);

                            }
                        });

                    }


                }
                catch (Exception e)
                {
                    // An exception while building a row is logged with the question name, and the
                    // loop moves on to the next question. If the failure came before addView, that
                    // row does not appear.
                    Log.e("Excep", "Final Excep = " + forms.get(i).getTaskName());
                }
            }//forloop end

        }//if condition end here


    }//displayTraininingForm method end here


    //Options with Drop down
    public void AgendaDialog(final TrainingForm trainingForm, final int idTV) {
        // Shows the options of one drop-down question in a list dialog. Picking an item makes it
        // the only selected option and writes its name into the title TextView whose id is idTV.
        final Dialog dialog = new Dialog(TrainingFormScreen.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.agendadialog);
        ListView agendalist = (ListView) dialog.findViewById(R.id.agendalist);
        agendalist.setAdapter(new TrainingListAdaptor(TrainingFormScreen.this,trainingForm.getTaskOption()));
        agendalist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching is done by name, ignoring case, so options that share a name are
                // selected together and all the others are cleared.
                for (TrainingOption trainingOp : trainingForm.getTaskOption()) {
                    if (trainingOp.getOptionName().equalsIgnoreCase(trainingForm.getTaskOption().get(position).getOptionName())) {
                        trainingOp.setSelected(true);
                    } else
                        trainingOp.setSelected(false);
                }

                ((TextView) findViewById(idTV)).setText(trainingForm.getTaskOption().get(position).getOptionName());

                // The question is found by a phrase in its text, not by priority. "No" shows the
                // reason radio block and sets the done flag false. Any other answer hides the
                // block without changing the flag.
                if (trainingForm.getTaskName().contains("Have your questions & concerns")) {
                    if (trainingForm.getTaskOption().get(position).getOptionName().equalsIgnoreCase("NO")) {
                        trainingDoneFlag = false;
                        optionlayout.setVisibility(View.VISIBLE);
                    } else {
                        optionlayout.setVisibility(View.GONE);
                    }
                }
                // The dialog is closed only after the model and the title have been updated.
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    public void setValues(final boolean trainingDone) {
        // Builds one map per question, in question order, keyed by the question's priority string.
        // A question with no selected option adds an empty map.
        ArrayList<HashMap<String, String>> trainingSelected = new ArrayList<HashMap<String, String>>();

        for (TrainingForm trainingForm : trainingResponse.getTraining()) {

            HashMap<String, String> trainingData = new HashMap<String, String>();

            // For check-type questions the value is "true" or "false", taken from the task-level
            // flag instead of the options.
            if (trainingForm.getTaskType().equalsIgnoreCase("check")) {
                if (trainingForm.isTaskSelected())
                    trainingData.put(trainingForm.getPriority(), "true");
                else
                    trainingData.put(trainingForm.getPriority(), "false");
            } else {
                // Collects the selected option priorities as a comma-separated list. Example: with
                // options 2 and 4 selected, the builder goes "2," then "2,4,", and the map ends up
                // holding "2,4".
                StringBuilder optionPriorities = new StringBuilder();
                for (TrainingOption option : trainingForm.getTaskOption()) {
                    if (option.isSelected()) {
                        optionPriorities.append(option.getOptionPriority());
                        optionPriorities.append(",");
                        // Priority 4 sends one value, not a list. Option priority 3 ("No" in the
                        // default form) is replaced by the chosen reason text, and any other
                        // selected option sends its own priority.
                        if (trainingForm.getPriority().equalsIgnoreCase("4")) {
                            if (option.getOptionPriority().equalsIgnoreCase("3")) {
                                // If neither of the first two reasons is set, "Lack of time" is
                                // sent, which also covers the case where no reason was chosen.
                                if (checkbox1)
                                    trainingData.put(trainingForm.getPriority(), "Lack of knowledge");
                                else if (checkbox2)
                                    trainingData.put(trainingForm.getPriority(), "Absence of infrastructure");
                                else
                                    trainingData.put(trainingForm.getPriority(), "Lack of time");
                            } else
                                trainingData.put(trainingForm.getPriority(), option.getOptionPriority());
                        } else {
                            // The map is overwritten after each selected option, and the trailing
                            // comma is dropped. The value left at the end covers every selected
                            // option.
                            trainingData.put(trainingForm.getPriority(), optionPriorities.substring(0, optionPriorities.length() - 1).toString());
                        }
                    }
                }
            }

            trainingSelected.add(trainingData);
        }


        SubmitTraining submitTraining = new SubmitTraining();
        submitTraining.setTrainingSelected(trainingSelected);
        // The ids come from the login response loaded in onCreate, so that response must be
        // non-null before submit.
        submitTraining.setBusinessId(loginResponse.getBusiness_id());
        submitTraining.setMeetingId(loginResponse.getMeeting_id());
        if(trainingDone)
            submitTraining.setTrainingDone("Yes");
        else
            submitTraining.setTrainingDone("No");

        String requestField = new Gson().toJson(submitTraining);

        // The JSON request goes to the background task as its only parameter. This method does no
        // network work itself.
        new processSubmitTraining().execute(requestField);
    }

    private class processSubmitTraining extends AsyncTask<String, Void, Void>
    {
        /**
         * A non-cancellable progress dialog stays up for the whole request, which keeps a second
         * submit from being started.
         */
        private ProgressDialog Dialog = new ProgressDialog(TrainingFormScreen.this);
        String responseStr ="";
        @Override
        protected void onPreExecute()
        {
            Dialog.setCancelable(false);
            Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Runs on a worker thread. The JSON is sent as the body of the submitTrainingForm SOAP
            // call to the configured service URL, and the reply text is kept for onPostExecute.
            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "submitTrainingForm",
                    "http://tempuri.org", ApplicationConstant.INSTANCE.webserviceURL, params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            Dialog.dismiss();

            // This exact text is how the network helper reports a failed connection, so it is
            // tested before any attempt to parse JSON.
            if (responseStr.equalsIgnoreCase("Please check network connection and try again.")) {

                showDialog("Please check network connection and try again.");
            }
            else
            {
                // Runs on the UI thread. A reply with status "success" closes the screen; any
                // other reply shows the server's message and leaves the answers in place so the
                // user can try again.
                TrainingSubmitResponse submitResponse = new Gson().fromJson(responseStr, TrainingSubmitResponse.class);
                if (submitResponse.getStatus().equalsIgnoreCase("success"))
                {
                    finish();
                } else
                {
                    showDialog(submitResponse.getMessage());
                }

            }

        }
    }

    /**
     * The back button is ignored, so the screen closes only through the finish() calls in this
     * class.
     */
    @Override
    public void onBackPressed() {
    }

    // Submit Click methods
    @Override
    public void onClick(View V) {

        boolean validation = false;
        // Submitting needs validation() to return true. When it returns false it has already shown
        // a message or the confirmation dialog, and that dialog can still submit.
        if (V == submitbtn)
        {
             validation = validation();
            Log.e("Validation", "" + validation);
            if (validation)
                setValues(trainingDoneFlag);
        }
        // The three images work as a radio group: a tap marks one and clears the other two, both
        // on screen and in the flags.
        if (V == check1) {
            check1.setImageResource(R.drawable.radio_check);
            check2.setImageResource(R.drawable.radio_uncheck);
            check3.setImageResource(R.drawable.radio_uncheck);
            checkbox1 = true;
            checkbox2 = false;
            checkbox3 = false;
        } else if (V == check2) {
            check2.setImageResource(R.drawable.radio_check);
            check1.setImageResource(R.drawable.radio_uncheck);
            check3.setImageResource(R.drawable.radio_uncheck);
            checkbox1 = false;
            checkbox2 = true;
            checkbox3 = false;
        } else if (V == check3) {
            check3.setImageResource(R.drawable.radio_check);
            check1.setImageResource(R.drawable.radio_uncheck);
            check2.setImageResource(R.drawable.radio_uncheck);
            checkbox1 = false;
            checkbox2 = false;
            checkbox3 = true;
        }


    }
    // Submit Click method end here.

    public boolean validation() {
        // Checks the answers in two passes. First, every question must have at least one selected
        // option. Then the answers to priorities 1–4 are checked and trainingDoneFlag is set.
        boolean result = true;

        ArrayList<TrainingForm> tForms = trainingResponse.getTraining();

        for (TrainingForm trainingForm : tForms) {
            boolean oneCheckBox = false;

            for (TrainingOption option : trainingForm.getTaskOption()) {
                if (option.isSelected()) {
                    oneCheckBox = true;
                    break;
                }
            }

            // Stops at the first question with nothing selected and shows its name, so only one
            // message appears per submit.
            if (!oneCheckBox) {
                showDialog("Please Select " + trainingForm.getTaskName());
                result = false;
                break;
            }

        }

        if (result) {
            // Walks indexes 3 down to 0, or down from the last index when there are fewer than four
            // forms. Because the walk runs backwards, a "No" on priority 1 is seen last and
            // overrides the true set by a non-"No" answer on priority 4.
            boolean needConfirm = false;
            for (int j = Math.min(3, tForms.size() - 1); j >= 0; j--) {
                for (TrainingOption option : tForms.get(j).getTaskOption()) {
                    // For priority 1, the first selected option ends the scan of this question; a
                    // "No" clears the done flag.
                    if (tForms.get(j).getPriority().equalsIgnoreCase("1")) {
                        if (option.isSelected()) {
                            if (option.getOptionName().equalsIgnoreCase("No"))
                                trainingDoneFlag = false;
                            result = true;
                            break;
                        }
                    } else if (tForms.get(j).getPriority().equalsIgnoreCase("4")) {
                        // For priority 4, a non-"No" answer sets the done flag to true. A "No"
                        // clears it and requires one of the three reasons to be chosen, or
                        // validation fails with a prompt.
                        if (option.isSelected()) {
                            if (!option.getOptionName().equalsIgnoreCase("No")) {
                                trainingDoneFlag = true;
                                result = true;
                            } else {
                                trainingDoneFlag = false;
                                if (!checkbox1 & !checkbox2 & !checkbox3) {
                                    result = false;
                                    showDialog("Please choose below option in case of NO for " + tForms.get(j).getTaskName());
                                    break;
                                } else
                                    result = true;
                            }
                        }
                    } else if (tForms.get(j).getPriority().equalsIgnoreCase("2") || tForms.get(j).getPriority().equalsIgnoreCase("3")) {

                        // For priorities 2 and 3, an unselected option other than "None" asks for
                        // confirmation. Example: picking "Panel Registration" and "None" on Q2
                        // leaves "Coupon book registration" unselected, so needConfirm becomes
                        // true.
                        result = true;
                        if (!option.isSelected()) {
                            if (!option.getOptionName().equalsIgnoreCase("none")) {
                                needConfirm = true;
                                break;
                            }
                        }
                    }
                }
                // A failed priority-4 check ends the outer walk at once, so questions with lower
                // indexes are not checked.
                if (result) {

                } else
                    break;
            }
            // When confirmation is needed, submit is held back here; the dialog's positive button
            // calls setValues() directly instead.
            if (result && needConfirm) {
                result = false;
                showConfirmDialog("Are you sure you want to finish training without completely understanding Q.2 and Q3?", "Submit", "Cancel");
            }
        }
            return result;
        }

        //Submit Popup Dialog
        public void showConfirmDialog(final String msg, String postive
                , String negative) {
            // Both fonts are loaded from assets each time this method is called.
            Typeface tfbold = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Medium.ttf");

            Typeface tfregular = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Regular.ttf");

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.twoactiondialog);
            // The dialog cannot be closed with back or an outside tap, only with one of its three
            // controls.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("Eltedex");
            title.setTypeface(tfbold);

            TextView dialogmsg = (TextView) dialog.findViewById(R.id.message);
            dialogmsg.setText(msg);
            dialogmsg.setTypeface(tfregular);

            TextView positive = (TextView) dialog.findViewById(R.id.positive);
            positive.setText(postive);
            positive.setTypeface(tfregular);
            positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v)
                {
                        // Submits with the done flag that validation() has just set, so the
                        // answers are not checked a second time.
                        setValues(trainingDoneFlag);
                        dialog.dismiss();
                }
            });

            TextView negativeTV = (TextView) dialog.findViewById(R.id.negative);
            negativeTV.setText(negative);
            negativeTV.setTypeface(tfregular);
            // Cancel and the close icon only dismiss the dialog, which leaves the user on the form
            // with the answers intact.
            negativeTV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        // Single-action message dialog
        public void showDialog(final String msg) {
            Typeface tfbold = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Medium.ttf");

            Typeface tfregular = Typeface.createFromAsset(getAssets(),
                    "fonts/Roboto-Regular.ttf");
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.oneactiondialog);
            // The one-button message dialog uses the same non-cancellable setup as the
            // confirmation dialog.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            TextView title = (TextView) dialog.findViewById(R.id.title);
            title.setText("Eltedex");
            title.setTypeface(tfbold);

            TextView dialogmsg = (TextView) dialog.findViewById(R.id.message);
            dialogmsg.setText(msg);
            dialogmsg.setTypeface(tfregular);

            TextView positive = (TextView) dialog.findViewById(R.id.positive);
            positive.setText("OK");
            positive.setTypeface(tfregular);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only this exact message closes the activity after the dialog is dismissed.
                    // Every other message leaves the form open.
                    if (msg.equalsIgnoreCase("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first")) {

                        finish();
                    }
                }
            });

            ImageView closeButton = (ImageView) dialog.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (msg.equalsIgnoreCase("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first")) {
                        finish();
                    }
                }
            });

            dialog.show();
        }

    }
