package com.lorvelia.tuku.activity.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.TMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TSubjectFragmentTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void refreshesPagesOnAndOpensASubject() throws InterruptedException {
        AppServer server = AppServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMainActivity.class).putExtra("tag", true);
        TMainActivity activity = Robolectric.buildActivity(TMainActivity.class, intent).setup().get();
        activity.findViewById(R.id.text_subject_tab).performClick();
        TSubjectFragment fragment = (TSubjectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_subject);
        ListView list = activity.findViewById(R.id.lstView);
        waitFor(() -> fragment.adapter.getCount() == 10);
        assertEquals("1", server.last("/subject.php").param("page"));

        // Scrolled to its end, the list asks for the next page and shows it below.
        list.setSelection(9);
        ShadowLooper.idleMainLooper();
        waitFor(() -> fragment.adapter.getCount() == 20);
        assertEquals("2", server.last("/subject.php").param("page"));

        // A pull to refresh shows the first page again.
        fragment.onRefresh();
        waitFor(() -> fragment.adapter.getCount() == 10);
        assertEquals("1", server.last("/subject.php").param("page"));
    }
}
