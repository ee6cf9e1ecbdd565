// Stand-in for Flurry's analytics agent (com.flurry.android.FlurryAgent): the static calls the app makes
// (sessions, page views, events, uncaught-exception capture). It does the local part of the work only:
// session state, page-view count and every logged event are kept in memory.
// Nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /** One event as it was logged: its name, a copy of its parameters and when it was logged. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, String> params;
        public final long timeMillis;

        LoggedEvent(String name, Map<String, String> params) {
            this.name = name;
            this.params = params == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<String, String>(params));
            this.timeMillis = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return name + (params.isEmpty() ? "" : " " + params);
        }
    }

    private static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private static String apiKey;
    private static int openSessions;
    private static int pageViews;
    private static volatile boolean captureUncaughtExceptions;
    private static boolean handlerInstalled;

    private FlurryAgent() {
    }

    /** Opens a session for the given screen; sessions nest, one per started screen. */
    public static synchronized void onStartSession(Context context, String key) {
        apiKey = key;
        // This stub ignores the context and keeps only the key and a nesting count. Nothing is
        // reported, unlike the real agent, which sends session data.
        openSessions++;
    }

    /** Closes the session opened by the same screen. */
    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    /** Counts one page view. */
    public static synchronized void onPageView() {
        pageViews++;
    }

    /**
     * When true, an uncaught exception is recorded as an event ("Uncaught exception") before the
     * previous handler (e.g. the crash reporter) runs.
     */
    public static synchronized void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
        if (capture && !handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (captureUncaughtExceptions) {
                        Map<String, String> info = new HashMap<String, String>();
                        info.put("thread", t.getName());
                        info.put("exception", String.valueOf(e));
                        EVENTS.add(new LoggedEvent("Uncaught exception", info));
                    }
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }

    /** Logs an event with no parameters. */
    public static void logEvent(String eventName) {
        EVENTS.add(new LoggedEvent(eventName, null));
    }

    /** Logs an event with its parameters (copied at the time of the call). */
    public static void logEvent(String eventName, Map<String, String> parameters) {
        EVENTS.add(new LoggedEvent(eventName, parameters));
    }
}
