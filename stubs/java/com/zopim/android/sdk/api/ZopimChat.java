// Stand-in for Zopim's chat SDK entry point (com.zopim.android.sdk.api.ZopimChat): keeps the account key,
// the file-sending choice, the visitor info and the push token the app hands over. No chat service is
// contacted; ZopimChatActivity reads the stored visitor info.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public final class ZopimChat {

    private static String accountKey;
    private static boolean fileSending;
    private static VisitorInfo visitorInfo;
    private static String pushToken;

    private ZopimChat() {
    }

    /** Settings made right after init(), e.g. fileSending(true). */
    public static final class DefaultConfig {
        DefaultConfig() {
        }

        public DefaultConfig fileSending(boolean enabled) {
            synchronized (ZopimChat.class) {
                fileSending = enabled;
            }
            return this;
        }
    }

    /** Keeps the account key and returns the settings object. */
    public static synchronized DefaultConfig init(String key) {
        accountKey = key;
        return new DefaultConfig();
    }

    public static synchronized void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public static synchronized VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
