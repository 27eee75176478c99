package com.lorvelia.tuku.push;

import android.content.Context;

/**
 * Handles the push broadcasts of one action (TPushMananger).
 */
public interface PushActionHandler {
    /**
     * Gets the broadcast's context and its extras wrapped in a PushBundle.
     */
    void handle(Context context, PushBundle bundle);
}
