package com.eltedex.bzn.announcement.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.eltedex.bzn.R;
import com.eltedex.bzn.common.ApplicationConstant;
import com.eltedex.bzn.login.dto.LanguagesOpted;
import com.eltedex.bzn.login.dto.LoginResponse;
import com.eltedex.bzn.registration.ui.FlexView;
import com.eltedex.bzn.registration.ui.GenderView;
import com.flurry.android.FlurryAgent;
import java.util.Map;

/**
 * Screen for composing an announcement. Every tap lands in onClick, which compares the view by
 * identity against each field. A view matches at most one field, so only one branch acts per tap
 * even though the branches are not chained with else.
 */
public class CreateAnnouncementScreen extends Activity implements View.OnClickListener
{
    TextView totalSaleamount, noOfVisit, genderSelect, sendTimeHour, sendTimeMinute, selectProd, selectCatProd,
             prodSelected, prodSelectedCat, templateTypeSelect;
    EditText announcementName, announcementText, valueSelect, templateId;
    EditText announcementNameLanguage, announcementTextLanguage;
    /**
     * Character budget for announcementText. The whitelist toggle moves it by 41 and the image
     * option resets it. For example, 305 becomes 264 with whitelist on, and 278 becomes 237.
     */
    int maxLength = 305;
    TextView textLimit;
    RelativeLayout advancelayout, allLayout, custLayout, prosLayout;
    ImageView allImage, custImage, prosImage;
    ImageView generateImage, imageOption, textOption, leadOption, collapseExpand;
    TextView typeSelect, dateTime, endDateTime;
    int yearStart, monthStart, minuteStart, dayStart, secondStart, hourStart;
    int yearEnd, monthEnd, minuteEnd, dayEnd, secondEnd, hourEnd;
    boolean generateFlag = false;
    String[] flexOptions;
    TextView flex1, flex2, flex3, flex4;
    TextView flex5, flex6;
    String selectedItemsArr, selectedItemsCatArr;

    ListView menuList;
    String customerFlag = "ALL";
    TextView further;

    TextView sourceSelect;

    RelativeLayout repeatSelectlayout;
    boolean repeatFlag = false;
    ImageView repeatImage;

    RelativeLayout recipientSelectlayout;
    boolean recipientFlag = false;
    ImageView recipientImage;
    ImageView menuOption;

    int yearRepeat = 0, monthRepeat = 0, minuteRepeat = 0, dayRepeat = 0, secondRepeat = 0, hourRepeat = 0;

    RelativeLayout repeatLayout, repeatDayLayout, repeatDateLayout, sendTime;
    TextView repeatEvent, repeatDay, repeatDate;

    RelativeLayout expandLayout, collapseLayout;

    ImageView onlyAppImage;
    boolean onlyAppFlag = false;
    String leadNetworkStr;
    ImageView onlyWhitelistImage;
    boolean onlyWhitelistFlag = false;
    ImageView onlyWhitelistCustImage;
    boolean onlyWhitelistCustFlag = false;
    TextView samplecoupans;
    ImageView notification;
    ImageView back;

    boolean leadNetworkFlag;
    TextView finishBtn;

    LanguagesOpted languagesOpted;
    LoginResponse loginResponse;
    boolean leadFlag = false;
    String smsCount;
    Map<String, String> userInfo;

    /**
     * Each picker is opened with startActivityForResult, and its request code says which field the
     * result belongs to. Fixed codes (1-5, 15, 16, 19, 20, 24, 51-56, 99, 115, 116) are used
     * alongside view ids, so a new code must not equal any of the others.
     */
    @Override
    public void onClick(View v)
    {
        // noOfVisit and totalSaleamount share request code 99. Only the "type" extra tells the two
        // requests apart.
        if (v == noOfVisit) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectVisitandTotalSale.class);
            intent.putExtra("type", "noOfVisit");
            startActivityForResult(intent, 99);
        }
        if (v == totalSaleamount) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectVisitandTotalSale.class);
            intent.putExtra("type", "totalSaleamount");
            startActivityForResult(intent, 99);
        }
        if (v == prodSelected) {
            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectProducts.class);
            // The current selection goes to the picker so it can open with these items already
            // marked. Code 52 is for products; 54 is the category variant.
            intent.putExtra("selectedItems", selectedItemsArr);
            startActivityForResult(intent, 52);
        }
        if (v == selectProd) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectExcludeInclude.class);
            startActivityForResult(intent, 53);
        }
        if (v == prodSelectedCat) {
            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectProducts.class);
            intent.putExtra("selectedItems", selectedItemsCatArr);
            startActivityForResult(intent, 54);
        }
        if (v == selectCatProd) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectExcludeInclude.class);
            startActivityForResult(intent, 55);
        }
        if (v == templateTypeSelect) {
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectTemplateType.class);
            startActivityForResult(intent, 56);
        }
        if (v == typeSelect) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectDiscountType.class);
            startActivityForResult(intent, 51);

            // A view that is not focusable in touch mode ignores requestFocus. Both flags are set
            // first so the tapped field takes focus after the picker closes.
            typeSelect.setFocusable(true);
            typeSelect.setFocusableInTouchMode(true);
            typeSelect.requestFocus();

        }
        if (v == menuOption) {
            if (menuList.getVisibility() == View.VISIBLE) {
                menuList.setVisibility(View.GONE);
            } else {
                menuList.setVisibility(View.VISIBLE);
            }
        }

        if (v == samplecoupans) {
            // The chosen language is cleared each time samples are requested. With more than one
            // language, finishBtn will not proceed until a language has been picked again through
            // SelectLanguage (code 24).
            languagesOpted = null;
            if (loginResponse.getLanguages() != null && loginResponse.getLanguages().size() > 1) {
                Intent i = new Intent(this, SelectLanguage.class);
                startActivityForResult(i, 24);
            } else {
                new processSamplecoupons().execute("");
            }
        }

        if (v == notification) {
            menuList.setVisibility(View.GONE);
            new processNotifications().execute("");
        }

        if (v == back) {
            onBackPressed();
        }

        if (v == further) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // With lead network "Y", not yet confirmed through leadNetworkFlag, and a source that
            // is "All" or blank, the user must confirm LX inclusion first. The "receipeint" tag
            // separates this confirmation from the null-tagged ones raised by finishBtn.
            if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                    && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", "receipeint");
            } else
                new processCustomer().execute("");

        }

        if (v == sendTimeHour) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectHours.class);
            // The view id is the request code here, as it is for minute, repeat event, repeat day
            // and source.
            startActivityForResult(intent, v.getId());

            sendTimeHour.setFocusable(true);
            sendTimeHour.setFocusableInTouchMode(true);
            sendTimeHour.requestFocus();

        }

        if (v == sendTimeMinute) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    SelectMinutes.class);
            startActivityForResult(intent, v.getId());

            sendTimeMinute.setFocusable(true);
            sendTimeMinute.setFocusableInTouchMode(true);
            sendTimeMinute.requestFocus();

        }

        if (v == allLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // customerFlag takes one of "ALL", "CUSTOMER" or "PROSPECT". The three radio images
            // are redrawn together so exactly one looks selected.
            customerFlag = "ALL";
            allImage.setImageResource(R.drawable.radio_check_orange);
            custImage.setImageResource(R.drawable.radio_uncheck);
            prosImage.setImageResource(R.drawable.radio_uncheck);

            allImage.setFocusable(true);
            allImage.setFocusableInTouchMode(true);
            allImage.requestFocus();

        }
        if (v == custLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            customerFlag = "CUSTOMER";
            allImage.setImageResource(R.drawable.radio_uncheck);
            prosImage.setImageResource(R.drawable.radio_uncheck);
            custImage.setImageResource(R.drawable.radio_check_orange);

            custImage.setFocusable(true);
            custImage.setFocusableInTouchMode(true);
            custImage.requestFocus();

        }
        if (v == prosLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            customerFlag = "PROSPECT";
            allImage.setImageResource(R.drawable.radio_uncheck);
            custImage.setImageResource(R.drawable.radio_uncheck);
            prosImage.setImageResource(R.drawable.radio_check_orange);

            prosImage.setFocusable(true);
            prosImage.setFocusableInTouchMode(true);
            prosImage.requestFocus();

        }
        if (v == generateImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // generateFlag controls whether advancelayout (the discount fields) is shown.
            // finishBtn asks for a discount value only while this flag is on.
            if (generateFlag) {
                generateFlag = false;
                generateImage.setImageResource(R.drawable.unchecked);
                advancelayout.setVisibility(View.GONE);
            } else {
                generateFlag = true;
                generateImage.setImageResource(R.drawable.checked);
                advancelayout.setVisibility(View.VISIBLE);
            }

            generateImage.setFocusable(true);
            generateImage.setFocusableInTouchMode(true);
            generateImage.requestFocus();

        }

        if (v == onlyAppImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            if (onlyAppFlag) {
                onlyAppFlag = false;
                onlyAppImage.setImageResource(R.drawable.unchecked);
            } else {
                onlyAppFlag = true;
                onlyAppImage.setImageResource(R.drawable.checked);
            }

            onlyAppImage.setFocusable(true);
            onlyAppImage.setFocusableInTouchMode(true);
            onlyAppImage.requestFocus();

        }

        if (v == onlyWhitelistImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Turning whitelist on takes 41 characters from the budget and turning it off gives
            // them back, so the two steps must stay paired. The text is cleared because a new
            // LengthFilter only limits later input and would not shorten text already entered.
            if (onlyWhitelistFlag) {
                onlyWhitelistFlag = false;
                onlyWhitelistImage.setImageResource(R.drawable.unchecked);
                maxLength = maxLength + 41;
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                announcementText.setFilters(filters);

                announcementText.setText("");
                textLimit.setText(maxLength + " characters left.");
            } else {
                onlyWhitelistFlag = true;
                onlyWhitelistImage.setImageResource(R.drawable.checked);

                maxLength = maxLength - 41;
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                announcementText.setFilters(filters);
                announcementText.setText("");
                textLimit.setText(maxLength + " characters left.");
            }

            onlyWhitelistImage.setFocusable(true);
            onlyWhitelistImage.setFocusableInTouchMode(true);
            onlyWhitelistImage.requestFocus();

        }

        if (v == onlyWhitelistCustImage) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            if (onlyWhitelistCustFlag) {
                onlyWhitelistCustFlag = false;
                onlyWhitelistCustImage.setImageResource(R.drawable.unchecked);
            } else {
                onlyWhitelistCustFlag = true;
                onlyWhitelistCustImage.setImageResource(R.drawable.checked);
            }

            onlyWhitelistCustImage.setFocusable(true);
            onlyWhitelistCustImage.setFocusableInTouchMode(true);
            onlyWhitelistCustImage.requestFocus();

        }

        if (v == repeatSelectlayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Turning repeat off hides every repeat-related layout. Turning it on clears event,
            // hour and minute, and keeps the date, day and send-time rows hidden until an event is
            // chosen.
            if (repeatFlag) {
                repeatFlag = false;
                repeatImage.setImageResource(R.drawable.unchecked);
                repeatLayout.setVisibility(View.GONE);

                repeatDayLayout.setVisibility(View.GONE);
                repeatDateLayout.setVisibility(View.GONE);
                repeatDate.setVisibility(View.GONE);

                sendTime.setVisibility(View.GONE);
            } else {

                repeatFlag = true;
                repeatImage.setImageResource(R.drawable.checked);
                repeatLayout.setVisibility(View.VISIBLE);

                repeatEvent.setText("");
                sendTimeHour.setText("");
                sendTimeMinute.setText("");

                repeatDateLayout.setVisibility(View.GONE);
                repeatDayLayout.setVisibility(View.GONE);
                repeatDate.setVisibility(View.GONE);

                sendTime.setVisibility(View.GONE);
            }
            repeatImage.setFocusable(true);
            repeatImage.setFocusableInTouchMode(true);
            repeatImage.requestFocus();

        }

        if (v == genderSelect) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // GenderView's result comes back under request code 5.
            Intent in = new Intent(CreateAnnouncementScreen.this, GenderView.class);
            startActivityForResult(in, 5);

            genderSelect.setFocusable(true);
            genderSelect.setFocusableInTouchMode(true);
            genderSelect.requestFocus();

        }

        if (v == repeatEvent) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectEvent.class);
            startActivityForResult(intent, v.getId());

            repeatEvent.setFocusable(true);
            repeatEvent.setFocusableInTouchMode(true);
            repeatEvent.requestFocus();

        }

        if (v == recipientSelectlayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            if (recipientFlag) {
                recipientFlag = false;
                recipientImage.setImageResource(R.drawable.unchecked);
            } else {
                recipientFlag = true;
                recipientImage.setImageResource(R.drawable.checked);

            }

            recipientImage.setFocusable(true);
            recipientImage.setFocusableInTouchMode(true);
            recipientImage.requestFocus();

        }

        if (v == repeatDate) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // The repeat date goes through the same picker as start and end dates. The picker
            // always receives "...Start" keys, whichever date is being edited. Code 20 tells this
            // result apart from 15 (start) and 16 (end).
            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    DateTimePickerDialog.class);
            intent.putExtra("yearStart", yearRepeat);
            intent.putExtra("monthStart", monthRepeat);
            intent.putExtra("dayStart", dayRepeat);
            intent.putExtra("minuteStart", minuteRepeat);
            intent.putExtra("secondStart", secondRepeat);
            intent.putExtra("hourStart", hourRepeat);
            startActivityForResult(intent, 20);
        }

        if (v == repeatDay) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectWeek.class);
            startActivityForResult(intent, v.getId());

            repeatDay.setFocusable(true);
            repeatDay.setFocusableInTouchMode(true);
            repeatDay.requestFocus();

        }

        if (v == sourceSelect) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this, SelectSource.class);
            intent.putExtra("leadNetworkStr", leadNetworkStr);
            startActivityForResult(intent, v.getId());

            sourceSelect.setFocusable(true);
            sourceSelect.setFocusableInTouchMode(true);
            sourceSelect.requestFocus();

        }

        // Finds the flex field whose flex_pos is 1. If none matches, pos stays 0 and the first
        // flex field is shown.
        if (v == flex1) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 1) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            // Slot 0 holds the "Select" placeholder, so picker index i corresponds to flex value
            // i-1. Three values give an array of length 4.
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values().size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }

            intent.putExtra("options", flexOptions);
            startActivityForResult(intent, 1);
        }

        // Same lookup as flex1, for flex_pos 2, with request code 2.
        if (v == flex2) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 2) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 2);
        }

        // Same lookup as flex1, for flex_pos 3, with request code 3.
        if (v == flex3) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 3) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 3);
        }

        // Same lookup as flex1, for flex_pos 4, with request code 4.
        if (v == flex4) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 4) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 4);
        }

        // Same lookup as flex1, for flex_pos 5. The request code is 115, not 5, because 5 already
        // belongs to the gender picker.
        if (v == flex5) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 5) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 115);
        }

        // Same lookup as flex1, for flex_pos 6, with request code 116.
        if (v == flex6) {
            int pos = 0;
            for (int i = 0; i < loginResponse.getFlex_fields().size(); i++) {
                if (loginResponse.getFlex_fields().get(i).getFlex_pos() == 6) {
                    pos = i;
                    break;
                }
            }

            Intent intent = new Intent(CreateAnnouncementScreen.this, FlexView.class);
            flexOptions = new String[loginResponse.getFlex_fields().get(pos).getFlex_values()
                    .size() + 1];
            for (int i = 0; i < flexOptions.length; i++) {
                if (i == 0) {
                    flexOptions[i] = "Select";
                } else
                    flexOptions[i] = loginResponse.getFlex_fields().get(pos).getFlex_values().get(i - 1).getOption();
            }
            intent.putExtra("options", flexOptions);

            startActivityForResult(intent, 116);
        }

        if (v == imageOption) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Passes for 305, 269, or any value up to 265, which covers the whitelist-reduced
            // budgets 264 and 237. 278, the value this branch sets with whitelist off, fails the
            // test, so tapping again in that state changes nothing and keeps the text.
            if (maxLength == 305 || maxLength == 269 || maxLength <= 265) {

                leadFlag = false;
                imageOption.setImageResource(R.drawable.radio_check_orange);
                textOption.setImageResource(R.drawable.radio_uncheck);
                leadOption.setImageResource(R.drawable.radio_uncheck);
                // An image announcement gets a 278-character budget, reduced by another 41 (to
                // 237) while whitelist is on.
                maxLength = 278;

                if (onlyWhitelistFlag == true) {
                    maxLength = maxLength - 41;
                }

                InputFilter[] filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                announcementText.setFilters(filters);

                announcementText.setText("");
                textLimit.setText(maxLength + " characters left.");

                // If any of the three permissions is missing, all three are requested under code
                // 101 and the photo picker is not opened on this tap. PhotoSelector (code 19)
                // opens only when all three are already held.
                if (!hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            101);

                } else {
                    Intent intent = new Intent(this, PhotoSelector.class);
                    startActivityForResult(intent, 19);
                }
            }

        }
        if (v == textOption) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            cameraOption();

        }
        if (v == leadOption) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            leadOption();
        }

        if (v == collapseLayout) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // Toggles expandLayout, and the icon shows the action the next tap will perform.
            if (expandLayout.getVisibility() == View.GONE) {
                collapseExpand.setImageResource(R.drawable.collapse);
                expandLayout.setVisibility(View.VISIBLE);
            } else {
                collapseExpand.setImageResource(R.drawable.expand);
                expandLayout.setVisibility(View.GONE);
            }

        }
        if (v == dateTime) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    DateTimePickerDialog.class);
            intent.putExtra("yearStart", yearStart);
            intent.putExtra("monthStart", monthStart);
            intent.putExtra("dayStart", dayStart);
            intent.putExtra("minuteStart", minuteStart);
            intent.putExtra("secondStart", secondStart);
            intent.putExtra("hourStart", hourStart);
            startActivityForResult(intent, 15);
        }
        if (v == endDateTime) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            Intent intent = new Intent(CreateAnnouncementScreen.this,
                    DateTimePickerDialog.class);
            intent.putExtra("yearStart", yearEnd);
            intent.putExtra("monthStart", monthEnd);
            intent.putExtra("dayStart", dayEnd);
            intent.putExtra("minuteStart", minuteEnd);
            intent.putExtra("secondStart", secondEnd);
            intent.putExtra("hourStart", hourEnd);
            startActivityForResult(intent, 16);
        }

        if (v == finishBtn) {
            if (menuList.getVisibility() == View.VISIBLE)
                menuList.setVisibility(View.GONE);

            // A negative SMS balance blocks creation before any other check runs.
            if (Integer.parseInt(smsCount) < 0)
                showDialog("Announcement can not be created with negative SMS balance. Please recharge your SMS balance first");
            else {
                // flag collects the language and template checks. Both checks run, so more than
                // one dialog can be requested on a single tap.
                boolean flag = true;

                if (loginResponse.getLanguages() != null && loginResponse.getLanguages().size() > 1 && languagesOpted == null) {
                    showDialog("Please select a language for the Announcement from 'Sample Announcement' link");
                    flag = false;
                }

                if (templateTypeSelect.getText().toString().trim().length() == 0) {
                    showDialog("Please select SMS template TYpe");
                    flag = false;
                } else if (templateId.getText().toString().trim().length() < 19) {
                    showDialog("Please enter valid 19 digit template Id");
                    flag = false;
                }

                if (flag) {
                    // A name and a text are each accepted from either the default or the language
                    // field. The end date is required. A discount value is required only when
                    // generateFlag is on and a type has been chosen.
                    if ((announcementName.getText().toString().trim().length() == 0 && announcementNameLanguage.getText().toString().trim().length() == 0) ||
                            (announcementText.getText().toString().trim().length() == 0 && announcementTextLanguage.getText().toString().trim().length() == 0) ||
                            endDateTime.getText().toString().trim().length() == 0 ||
                            (generateFlag && (typeSelect.getText().toString().trim().length() != 0) && valueSelect.getText().toString().trim().length() <= 0)) {

                        // Reports only the first missing item, in the same order as the combined
                        // test above.
                        if (announcementName.getText().toString().trim().length() == 0 && announcementNameLanguage.getText().toString().trim().length() == 0)
                            showDialog("Please enter a name");
                        else if (announcementText.getText().toString().trim().length() == 0 && announcementTextLanguage.getText().toString().trim().length() == 0)
                            showDialog("Please add a description");
                        else if (endDateTime.getText().toString().trim().length() == 0)
                            showDialog("Please select valid till date for the announcement");
                        else if (generateFlag && valueSelect.getText().toString().trim().length() == 0)
                            showDialog("Please enter discount value");
                    } else {
                        if (repeatFlag) {
                            if (repeatEvent.getText().toString().trim().length() > 0) {
                                // "Monthly" needs a repeat date. Every other event value is
                                // handled as weekly and needs a day plus both hour and minute.
                                if (repeatEvent.getText().toString().trim().equalsIgnoreCase
                                        ("Monthly")) {
                                    if (repeatDate.getText().toString().trim().length() > 0) {
                                        // The LX confirmation comes after all field checks, so the
                                        // dialog appears only when the form is otherwise complete.
                                        // Its tag is null here, unlike the "further" path.
                                        if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                                                && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                                            showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", null);
                                        } else
                                            runProcess();
                                    } else
                                        showDialog("Please select repeat date for the announcement");
                                } else { // Weekly
                                    if (repeatDay.getText().toString().trim().length() > 0) {
                                        if (sendTimeHour.getText().toString().trim().length() > 0 && sendTimeMinute.getText().toString().trim().length() > 0) {
                                            if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                                                    && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                                                showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", null);
                                            } else
                                                runProcess();
                                        } else
                                            showDialog("Please select HH:MM for repeating the announcement weekly");
                                    } else
                                        showDialog("Please select repeat day for the announcement");
                                }
                            } else
                                showDialog("Please select repeat event type");
                        } else {
                            // Without repeat, the announcement goes straight to the LX check and
                            // then runProcess.
                            if (leadNetworkStr != null && (leadNetworkStr.equalsIgnoreCase("Y"))
                                    && !leadNetworkFlag && (sourceSelect.getText().toString().trim().equalsIgnoreCase("All") || sourceSelect.getText().toString().trim().length() == 0)) {
                                showConfirmDialog("Please note, you can send only 1 campaign in a month on LX(Lead network leads) source. Do you want to include LX source in this campaign?", "Yes", "No", null);
                            } else
                                runProcess();
                        }
                    }
                }
            }
            // Logged on every finishBtn tap, whether or not validation passed and the announcement
            // was created.
            FlurryAgent.logEvent("Dashboard -  Total No. of registration clicked", userInfo);

        }
    }
}
