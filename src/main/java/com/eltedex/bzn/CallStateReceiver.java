package com.eltedex.bzn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.eltedex.bzn.common.ApplicationConstant;

/**
 * Receives the phone's call state (android.intent.action.PHONE_STATE) and starts the caller
 * pop-up. A ringing call is looked up at once (CallProcess status 1: a known customer's card);
 * when the call is answered or ends, checkCallState closes that card, and an ended call is looked
 * up again (status 0: the offer to capture the call or to add an unknown caller). The ringing
 * number is kept under "calledNumber", because the broadcast of the ended call has none. Nothing
 * runs before a login, or while the settings screen has call pop-ups turned off ("callToggle"
 * true).
 */
public class CallStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("EltedexBuzPrefs", Context.MODE_PRIVATE);
        if (prefs.getString(ApplicationConstant.INSTANCE.PREF_IS_POS, null) == null
                || prefs.getBoolean(ApplicationConstant.INSTANCE.PREF_CALLTOG, false)) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // The system sends the ringing state twice, with and without the number.
            if (number == null || number.trim().length() == 0) {
                return;
            }
            // Cleared before the card opens, so checkCallState stays false until the call is
            // answered or ends.
            ApplicationConstant.INSTANCE.checkCallState = false;
            // Each ringing call overwrites the number kept before.
            prefs.edit().putString(ApplicationConstant.INSTANCE.PREF_CALLEDNUMBER, number.trim()).apply();
            new CallProcess(context, number.trim(), 1);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // An outgoing call goes off hook without ringing here, so it stores no number and its
            // end starts nothing.
            ApplicationConstant.INSTANCE.checkCallState = true;
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            ApplicationConstant.INSTANCE.checkCallState = true;
            String called = prefs.getString(ApplicationConstant.INSTANCE.PREF_CALLEDNUMBER, null);
            if (called != null) {
                // Removed before the lookup, so a repeated idle broadcast finds no number and
                // opens no second pop-up.
                prefs.edit().remove(ApplicationConstant.INSTANCE.PREF_CALLEDNUMBER).apply();
                new CallProcess(context, called, 0);
            }
        }
    }
}
