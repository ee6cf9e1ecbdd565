// Stand-in for Zopim's chat screen (com.zopim.android.sdk.prechat.ZopimChatActivity). The chat service is
// not rebuilt here, so this activity shows a plain screen saying live chat is not available, together with
// the visitor details it was given through ZopimChat.setVisitorInfo (kept in visitorInfo).
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends Activity {

    /** The visitor details handed over before this screen was opened (may be null). */
    protected VisitorInfo visitorInfo;

    /**
     * Unlike the SDK's chat screen, onCreate starts no chat session and only builds a fixed layout
     * of text and a Close button. Visitor fields that are null or empty are left out of the
     * details text. When all four are missing, or no visitor info was set, no details view is
     * added at all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        visitorInfo = ZopimChat.getVisitorInfo();

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Live chat is not available here.");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (visitorInfo != null) {
            StringBuilder sb = new StringBuilder();
            append(sb, "Name", visitorInfo.getName());
            append(sb, "Email", visitorInfo.getEmail());
            append(sb, "Phone", visitorInfo.getPhoneNumber());
            append(sb, "Note", visitorInfo.getNote());
            if (sb.length() > 0) {
                TextView details = new TextView(this);
                details.setText(sb.toString());
                details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                details.setPadding(0, pad, 0, pad);
                root.addView(details, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private static void append(StringBuilder sb, String label, String value) {
        if (value != null && value.length() > 0) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(label).append(": ").append(value);
        }
    }
}
