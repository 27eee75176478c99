package com.lorvelia.tuku.activity.base;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.lorvelia.tuku.R;

/**
 * Base of the T-screens: view lookup, toasts, and the title bar's submit action of a form screen.
 */
public class BaseActivity extends AppCompatActivity {
    private Integer actionColor;

    public View findView(int id) {
        return findViewById(id);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the title bar's submit action in the given colour; tapping it calls resetInput.
     */
    protected void setActionColor(int color) {
        actionColor = color;
        supportInvalidateOptionsMenu();
    }

    /**
     * A form screen ends its input here when its submit action is tapped.
     */
    protected void resetInput() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (actionColor != null) {
            SpannableString title = new SpannableString(getString(R.string.submit));
            title.setSpan(new ForegroundColorSpan(actionColor), 0, title.length(), 0);
            MenuItem item = menu.add(Menu.NONE, R.id.action_submit, Menu.NONE, title);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            resetInput();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
