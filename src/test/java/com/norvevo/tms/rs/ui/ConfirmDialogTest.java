/*
 * Builds ConfirmDialog on a started LoginActivity and reads the shown dialog back through
 * Robolectric to check its title, message, buttons and dismissal. One test relies on the defaults;
 * the other sets everything the way MainActivity's confirm step does.
 */
package com.norvevo.tms.rs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvevo.tms.rs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    @Test
    public void defaultsToTipAndOkThatDismisses() {
        // With no setters called, the title falls back to str_tip, the message and negative button
        // stay hidden, and the positive button reads str_ok.
        new ConfirmDialog(activity).build().show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.str_tip), text(dialog, R.id.txt_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_msg).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neg).getVisibility());
        Button ok = dialog.findViewById(R.id.btn_pos);
        assertEquals(activity.getString(R.string.str_ok), ok.getText().toString());
        ok.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTitleMessageAndBothButtons() {
        boolean[] confirmed = {false};
        // Empty button texts keep the default labels, as the assertion on str_no shows; a null
        // negative listener still makes that button visible.
        new ConfirmDialog(activity).build().setTitle("确认收发").setMessage("确认该提货单？")
                .setPositiveButton("", v -> confirmed[0] = true).setNegativeButton("", null).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认收发", text(dialog, R.id.txt_title));
        assertEquals("确认该提货单？", text(dialog, R.id.txt_msg));
        assertEquals(activity.getString(R.string.str_no), text(dialog, R.id.btn_neg));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_neg).getVisibility());
        // The positive listener runs and the dialog is dismissed as well.
        dialog.findViewById(R.id.btn_pos).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
