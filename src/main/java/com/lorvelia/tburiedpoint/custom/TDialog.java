/*
 * A dialog with the given theme whose content is the loading layout. The constructor looks up the
 * message view once, and setMessage writes into it.
 */
package com.lorvelia.tburiedpoint.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lorvelia.tburiedpoint.R;

public class TDialog extends Dialog {

    private Context context;

    private TextView txtMsg;

    private int themeId;

    public TDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
        this.themeId = themeId;
        setContentView(R.layout.activity_dialog_loading);
        txtMsg = (TextView) findViewById(R.id.txt_msg);
    }

    public void setMessage(String msg) {
        txtMsg.setText(msg);
    }
}
