package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for Umeng's FeedbackAgent (Umeng's feedback service is not here): it remembers the context that asked for
 * the feedback conversation and shows nothing.
 */
public class FeedbackAgent {
    /** The context of the last startFeedbackActivity() call, or null. */
    public static Context started;

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        started = context;
    }
}
