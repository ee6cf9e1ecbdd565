package com.eltedex.bzn.announcement.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.eltedex.bzn.announcement.dto.RequestCreateAnnouncement;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.customerlist.dto.Customers;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.eltedex.bzn.login.dto.LoginResponse;
import java.util.ArrayList;

/**
 * Screen for composing an announcement; setValues() copies the form state into a new
 * RequestCreateAnnouncement.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener {

    RequestCreateAnnouncement requestCreateAnnouncement;

    TextView selectCatProd, selectProd, noOfVisit, totalSaleamount;
    EditText edit_visit, edit_totalSale;
    TextView flex1, flex2, flex3, flex4, flex5, flex6;
    TextView genderSelect, sourceSelect, templateTypeSelect, typeSelect, repeatEvent, repeatDate, repeatDay;
    RelativeLayout repeatLayout, flex1Layout,flex2Layout,flex3Layout,flex4Layout,flex5Layout,flex6Layout;
    EditText maxDisount, billingValue,templateId,announcementName, announcementText, announcementNameLanguage, announcementTextLanguage, valueSelect;
    int sampleId;
    int  executiveId, businessId, roleId;
    LoginResponse loginResponse;
    LanguagesOpted languagesOpted;
    String selectedItemsArr, selectedItemsCatArr, sourceVal;

    /**
     * These all-zero date-times are what the request carries for start, end and repeat date until
     * they are replaced.
     */
    String dateTimeSelectedFormat = "0000-00-00 00:00:00";
    String endDateTimeSelectedFormat = "0000-00-00 00:00:00";
    String repeatDateTimeSelectedFormat = "0000-00-00 00:00:00";
    /**
     * setValues() adds (305 - maxLength) to the typed text length, so at the starting value of 305
     * that offset is zero.
     */
    int maxLength = 305;
    String fileName = "";
    boolean generateFlag = false, repeatFlag = false, recipientFlag = false, onlyAppFlag = false;
    String customerFlag = "ALL";
    boolean leadFlag = false, onlyWhitelistFlag = false, onlyWhitelistCustFlag = false;

    ArrayList<Customers> selectedCustomers;
    int positionHour = -1, positionMinute = -1;
    /**
     * Set to "Yes" in setValues() when the chosen source is LX, and never set back to "No" there,
     * so a later call keeps "Yes".
     */
    String includeLX="No";

    /**
     * Builds a fresh request on every call, replacing any earlier one, so fields left unset here
     * keep the request's own defaults.
     */
    private void setValues() {
        requestCreateAnnouncement = new RequestCreateAnnouncement();

        requestCreateAnnouncement.setSampleId(sampleId);

        requestCreateAnnouncement.setTemplateId(templateId.getText().toString().trim());
        int templaetId = 0;
        // Explicit maps to 1 and Implicit to 3; any other text, including an empty selection, maps
        // to 2.
        if (templateTypeSelect.getText().toString().trim().equalsIgnoreCase("Explicit"))
            templaetId = 1;
        else if (templateTypeSelect.getText().toString().trim().equalsIgnoreCase("Implicit"))
            templaetId = 3;
        else
            templaetId = 2;


        requestCreateAnnouncement.setTemplateType(templaetId);

        if(onlyWhitelistFlag)
            requestCreateAnnouncement.setWhitelistingSelected("Y");
        else
            requestCreateAnnouncement.setWhitelistingSelected("N");

        if(onlyWhitelistCustFlag)
            requestCreateAnnouncement.setOnly_whitelisted("Y");
        else
            requestCreateAnnouncement.setOnly_whitelisted("N");

        // Only a true flag is written; when false, no OnlyForApp value is set on the request.
        if (onlyAppFlag)
            requestCreateAnnouncement.setOnlyForApp("Y");

        if (leadFlag) {
            requestCreateAnnouncement.setGenerateLead("Y");
        } else {
            requestCreateAnnouncement.setGenerateLead("N");
        }
        requestCreateAnnouncement.setExecutive_id(executiveId);
        requestCreateAnnouncement.setBusiness_id(businessId);
        requestCreateAnnouncement.setExecutive_role(roleId);
        requestCreateAnnouncement.setNew_recipients(selectedCustomers);


        if (languagesOpted != null) {
            requestCreateAnnouncement.setLanguageCode(languagesOpted.getLanguageCode());
            requestCreateAnnouncement.setLanguageName(languagesOpted.getLanguageName());
        }

        // A null languagesOpted or an English language name falls through to the English fields
        // and the 160-character part rules below.
        if (languagesOpted != null && !languagesOpted.getLanguageName().equalsIgnoreCase("English")) {
            requestCreateAnnouncement.setAnnouncement_name(announcementNameLanguage.getText().toString().trim());
            requestCreateAnnouncement.setAnnouncement_description(announcementTextLanguage.getText().toString().trim().replaceAll("\\+","%2B"));

            // Length is measured on trimmed text before '+' becomes "%2B", so a '+' counts as one
            // character here though the sent description is longer.
            int smsLength = (305 - maxLength) + announcementTextLanguage.getText().toString().trim().length();

            // The text is lowercased so placeholders are counted whatever their case, e.g.
            // "#CName" counts as "#cname".
            String messageStr = announcementTextLanguage.getText().toString().toLowerCase();

            // each placeholder adds the extra characters it takes once filled in
            if (messageStr.contains("#feedback")) {
                // split() drops trailing empty strings, so text ending in the placeholder gives a
                // count one lower, e.g. "hi #feedback" gives 0; the floor of 1 covers that case.
                int count = (messageStr.split("#feedback").length - 1);
                if (count <= 0)
                    count = 1;


                // Each "#feedback" adds 37 characters, e.g. "hi #feedback" (12 characters) counts
                // as 12 + 37 = 49.
                smsLength = smsLength + ((count) * (42 - 5));

            }
            if (messageStr.contains("#refer")) {
                int count = (messageStr.split("#refer").length - 1);
                if (count <= 0)
                    count = 1;


                // Each "#refer" adds 14 characters.
                smsLength = smsLength + ((count) * (23 - 9));

            }
            if (messageStr.contains("#cname")) {
                int count = (messageStr.split("#cname").length - 1);
                if (count <= 0)
                    count = 1;

                // Each "#cname" adds 4 characters, e.g. "hi #cname" (9 characters) counts as 13.
                smsLength = smsLength + ((count) * (9 - 5));

            }
            if (messageStr.contains("#bname")) {
                int count = (messageStr.split("#bname").length - 1);
                if (count <= 0)
                    count = 1;

                // Each "#bname" adds 9 characters.
                smsLength = smsLength + ((count) * (14 - 5));
            }


            // Zero is reached only for empty text with no offset and no placeholders; that text
            // gets 0 parts.
            if (smsLength == 0) {
                requestCreateAnnouncement.setSms_part(0);
            } else if (smsLength <= 70) {//           sms length 1 to 70
                requestCreateAnnouncement.setSms_part(1);
            } else if (smsLength <= 66 + 66) {//           sms length 71 to 132
                requestCreateAnnouncement.setSms_part(2);
            } else if (smsLength <= 66 + 66 + 66) {//           sms length 133 to 198
                requestCreateAnnouncement.setSms_part(3);
            } else if (smsLength <= 66 + 66 + 66 + 66) {//          sms length 199 to 264
                requestCreateAnnouncement.setSms_part(4);
            } else if (smsLength <= 66 + 66 + 66 + 66 + 66) {//         sms length 265 to 330
                requestCreateAnnouncement.setSms_part(5);
            } else if (smsLength <= 66 + 66 + 66 + 66 + 66 + 66) {//        sms length 331 to 396
                requestCreateAnnouncement.setSms_part(6);
            } else if (smsLength <= 66 + 66 + 66 + 66 + 66 + 66 + 66) {//       sms length 397 to 462
                requestCreateAnnouncement.setSms_part(7);
            } else {
                requestCreateAnnouncement.setSms_part(8);
            }

        } else {
            // English branch: the same offset and placeholder counting as above, but with larger
            // part sizes.
            int smsLength = (305 - maxLength) + announcementText.getText().toString().trim().length();
            String messageStr = announcementText.getText().toString().toLowerCase();
            // each placeholder adds the extra characters it takes once filled in
            if (messageStr.contains("#feedback")) {
                int count = (messageStr.split("#feedback").length - 1);
                if (count <= 0)
                    count = 1;


                smsLength = smsLength + ((count) * (42 - 5));

            }
            if (messageStr.contains("#refer")) {
                int count = (messageStr.split("#refer").length - 1);
                if (count <= 0)
                    count = 1;


                smsLength = smsLength + ((count) * (23 - 9));

            }
            if (messageStr.contains("#cname")) {
                int count = (messageStr.split("#cname").length - 1);
                if (count <= 0)
                    count = 1;

                smsLength = smsLength + ((count) * (9 - 5));

            }
            if (messageStr.contains("#bname")) {
                int count = (messageStr.split("#bname").length - 1);
                if (count <= 0)
                    count = 1;

                smsLength = smsLength + ((count) * (14 - 5));
            }


            // Zero is reached only for empty text with no offset and no placeholders.
            if (smsLength == 0) {
                requestCreateAnnouncement.setSms_part(0);
            } else if (smsLength <= 160) {//           sms length 1 to 160
                requestCreateAnnouncement.setSms_part(1);
            } else if (smsLength <= 305) {//           sms length 161 to 305
                requestCreateAnnouncement.setSms_part(2);
            } else if (smsLength <= 459) {//          sms length 306 to 459
                requestCreateAnnouncement.setSms_part(3);
            } else if (smsLength <= 612) {//         sms length 460 to 612
                // Above 612 this chain sets no part count on the request.
                requestCreateAnnouncement.setSms_part(4);
            }

            requestCreateAnnouncement.setAnnouncement_name(announcementName.getText().toString().trim());
            // '+' is sent as "%2B"; the name is sent trimmed but not escaped.
            requestCreateAnnouncement.setAnnouncement_description(announcementText.getText().toString().trim().replaceAll("\\+","%2B"));
        }

        requestCreateAnnouncement.setAnnouncement_image(fileName);
        requestCreateAnnouncement.setStart_date_time(dateTimeSelectedFormat);
        requestCreateAnnouncement.setEnd_date_time(endDateTimeSelectedFormat);

        // Without a coupon, none of the discount, billing or product fields is set.
        if (generateFlag) {
            requestCreateAnnouncement.setGenerateCoupon("Y");


            // Discount details are written only when both type and value are filled. Otherwise the
            // coupon flag is "Y" but no discount fields are set.
            if (typeSelect.getText().toString().trim().length() > 0 && valueSelect.getText().toString().trim().length() > 0) {
                // Any type label containing '%' is sent as a percentage. Every other label is sent
                // as an absolute value.
                if (typeSelect.getText().toString().contains("%"))
                    requestCreateAnnouncement.setDiscount_type("percentage");
                else
                    requestCreateAnnouncement.setDiscount_type("value");

                // Double.parseDouble throws NumberFormatException on non-numeric text, which ends
                // setValues() at this point.
                requestCreateAnnouncement.setDiscount_value(Double.parseDouble(valueSelect.getText().toString()));

                if (maxDisount.getText().toString().trim().length() > 0)
                    requestCreateAnnouncement.setMaxDiscount(Double.parseDouble(maxDisount.getText().toString()));
                if (billingValue.getText().toString().trim().length() > 0)
                    requestCreateAnnouncement.setMinimum_billing(Double.parseDouble(billingValue.getText().toString()));

                // The label is matched by substring, so any text containing "Include" or "Exclude"
                // counts. Empty or other text means "All", and then no product list is sent.
                if (selectProd.getText().toString().trim().length() > 0) {
                    if (selectProd.getText().toString().trim().contains("Include")) {
                        requestCreateAnnouncement.setDiscount_applicable_type("Include");
                        requestCreateAnnouncement.setProducts_selected(selectedItemsArr);
                    } else if (selectProd.getText().toString().trim().contains("Exclude")) {
                        requestCreateAnnouncement.setDiscount_applicable_type("Exclude");
                        requestCreateAnnouncement.setProducts_selected(selectedItemsArr);
                    } else {
                        requestCreateAnnouncement.setDiscount_applicable_type("All");
                    }
                } else {
                    requestCreateAnnouncement.setDiscount_applicable_type("All");
                }
            }
        } else{
            requestCreateAnnouncement.setGenerateCoupon("N");
        }

            // The category filter is applied whether or not a coupon is generated, and uses
            // lowercase type values unlike the product filter.
            if (selectCatProd.getText().toString().trim().length() > 0) {
                if (selectCatProd.getText().toString().trim().contains("Include")) {
                    requestCreateAnnouncement.setItem_type("include");
                    requestCreateAnnouncement.setItems(selectedItemsCatArr);
                } else if (selectCatProd.getText().toString().trim().contains("Exclude")) {
                    requestCreateAnnouncement.setItem_type("exclude");
                    requestCreateAnnouncement.setItems(selectedItemsCatArr);
                } else {
                    requestCreateAnnouncement.setItem_type("all");
                }
            } else {
                requestCreateAnnouncement.setItem_type("all");
            }


        requestCreateAnnouncement.setGender(genderSelect.getText().toString());

        // "All" or an empty source label sends an empty source string; otherwise sourceVal is sent
        // as is, even if null.
        if (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0) {
            requestCreateAnnouncement.setCustomerSource("");
        } else {
            requestCreateAnnouncement.setCustomerSource(sourceVal);
            if(sourceVal != null && sourceVal.equalsIgnoreCase("LX"))
                includeLX ="Yes";
        }

        requestCreateAnnouncement.setIncludeLx(includeLX);
        requestCreateAnnouncement.setCustomerType(customerFlag);

        // Each visible flex slot N looks up the first flex field whose flex_pos is N. If there is
        // none, flexpos stays 0 and the first field is used. An empty flex list throws
        // IndexOutOfBoundsException.
        if (flex1Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){

                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 1){
                    flexpos = index;
                    break;
                }
            }
            // When the lookup matched, this equals the slot number; only the fallback to the first
            // field can route the value to another position.
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            // The value is skipped while the control still shows the field's own name or "Select",
            // i.e. nothing was chosen.
            if (!flex1.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex1.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex1.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        // The label sent is the control's hint, not the flex field name from the
                        // login response.
                        requestCreateAnnouncement.setFlex_label1(flex1.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex1.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex1.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex1.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex1.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex1.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same lookup and skip rules as slot 1, for flex_pos 2.
        if (flex2Layout.getVisibility() == View.VISIBLE) {
            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 2){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex2.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex2.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex2.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex2.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex2.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex2.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex2.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex2.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex2.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same lookup and skip rules as slot 1, for flex_pos 3.
        if (flex3Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 3){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex3.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex3.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex3.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex3.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex3.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex3.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex3.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex3.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex3.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same lookup and skip rules as slot 1, for flex_pos 4.
        if (flex4Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 4){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex4.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex4.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex4.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex4.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex4.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex4.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex4.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex4.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex4.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same lookup and skip rules as slot 1, for flex_pos 5.
        if (flex5Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 5){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex5.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex5.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex5.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex5.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex5.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex5.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex5.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex5.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex5.getHint().toString().trim());
                        break;
                }
            }
        }

        // Same lookup and skip rules as slot 1, for flex_pos 6.
        if (flex6Layout.getVisibility() == View.VISIBLE) {

            int flexpos = 0,flexPosition = 0;
            for (int index = 0;index < loginResponse.getFlex_fields().size(); index++){
                if(loginResponse.getFlex_fields().get(index).getFlex_pos() == 6){
                    flexpos = index;
                    break;
                }
            }
            flexPosition=loginResponse.getFlex_fields().get(flexpos).getFlex_pos();
            if (!flex6.getText().toString().equalsIgnoreCase(loginResponse.getFlex_fields().get(flexpos).getFlex_name()) && !flex6.getText().toString().equalsIgnoreCase("Select")) {

                String edittextText = flex6.getText().toString().trim();
                switch (flexPosition) {
                    case 1:
                        requestCreateAnnouncement.setFlex_value1(edittextText);
                        requestCreateAnnouncement.setFlex_label1(flex6.getHint().toString().trim());
                        break;
                    case 2:
                        requestCreateAnnouncement.setFlex_value2(edittextText);
                        requestCreateAnnouncement.setFlex_label2(flex6.getHint().toString().trim());
                        break;

                    case 3:
                        requestCreateAnnouncement.setFlex_value3(edittextText);
                        requestCreateAnnouncement.setFlex_label3(flex6.getHint().toString().trim());
                        break;
                    case 4:
                        requestCreateAnnouncement.setFlex_value4(edittextText);
                        requestCreateAnnouncement.setFlex_label4(flex6.getHint().toString().trim());
                        break;
                    case 5:
                        requestCreateAnnouncement.setFlex_value5(edittextText);
                        requestCreateAnnouncement.setFlex_label5(flex6.getHint().toString().trim());
                        break;
                    case 6:
                        requestCreateAnnouncement.setFlex_value6(edittextText);
                        requestCreateAnnouncement.setFlex_label6(flex6.getHint().toString().trim());
                        break;
                }
            }
        }


        if (repeatFlag)
            requestCreateAnnouncement.setRepeatAnnouncement("Y");
        else
            requestCreateAnnouncement.setRepeatAnnouncement("N");

        // Repeat details depend on the layout's visibility, not on repeatFlag, so the two can
        // disagree.
        if (repeatLayout.getVisibility() == View.VISIBLE) {
            requestCreateAnnouncement.setRepeatEvent(repeatEvent.getText().toString().trim());
            // A visible date control sends the repeat date. Otherwise an empty date and the day
            // text are sent.
            if (repeatDate.getVisibility() == View.VISIBLE)
                requestCreateAnnouncement.setRepeatDate(repeatDateTimeSelectedFormat);
            else {
                requestCreateAnnouncement.setRepeatDate("");
                requestCreateAnnouncement.setRepeatDay(repeatDay.getText().toString().trim());
            }
            String time = "";
            // Positions of 0 or the unset -1 fall back to "00" without indexing the arrays, so the
            // time is always "HH:MM:00".
            if (positionHour > 0)
                time = ApplicationConstant.INSTANCE.hoursStr[positionHour] + ":";
            else
                time = "00:";

            if (positionMinute > 0)
                time += ApplicationConstant.INSTANCE.minutesStr[positionMinute] + ":00";
            else
                time += "00:00";


            requestCreateAnnouncement.setSendTime(time);

            if(recipientFlag)
                requestCreateAnnouncement.setOnlynewuser("Y");
            else
                requestCreateAnnouncement.setOnlynewuser("N");
        }

        // "equal to(=)" maps to "1" and "less than(<)" to "2"; every other label, including empty,
        // maps to "3".
        if (noOfVisit.getText().toString().trim().equalsIgnoreCase("equal to(=)")) {

            requestCreateAnnouncement.setNoOfVisitValue("1");
        } else if (noOfVisit.getText().toString().trim().equalsIgnoreCase("less than(<)")) {

            requestCreateAnnouncement.setNoOfVisitValue("2");
        } else {

            requestCreateAnnouncement.setNoOfVisitValue("3");
        }

        // Same mapping as the visit comparator.
        if (totalSaleamount.getText().toString().trim().equalsIgnoreCase("equal to(=)")) {

            requestCreateAnnouncement.setTotalSaleValue("1");
        } else if (totalSaleamount.getText().toString().trim().equalsIgnoreCase("less than(<)")) {

            requestCreateAnnouncement.setTotalSaleValue("2");
        } else {

            requestCreateAnnouncement.setTotalSaleValue("3");
        }

        // Integer.parseInt throws NumberFormatException on non-digit text, including surrounding
        // spaces, since this text is not trimmed. Empty text sends 0.
        if(edit_visit.getText().toString() != null && edit_visit.getText().toString().length() > 0){
            requestCreateAnnouncement.setNoOfVisitAmount(Integer.parseInt(edit_visit.getText().toString()));
        }else{
            requestCreateAnnouncement.setNoOfVisitAmount(0);
        }

        // Same parsing rule as the visit count; empty text sends 0.
        if(edit_totalSale.getText().toString() != null && edit_totalSale.getText().toString().length() > 0){
            requestCreateAnnouncement.setTotalSaleAmount(Integer.parseInt(edit_totalSale.getText().toString()));
        }else{
            requestCreateAnnouncement.setTotalSaleAmount(0);
        }

    }

}
