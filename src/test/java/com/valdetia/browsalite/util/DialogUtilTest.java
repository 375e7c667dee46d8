/*
 * Checks DialogUtil's helpers against a MainActivity launched before each test: error and plain
 * dialogs built from resource ids or strings, the yes/no dialog's callback, and the loading
 * overlay. Texts are compared with the app's English strings, so changing a string resource
 * changes what these tests expect. The loading test also shows that opening a second overlay
 * dismisses the first. hideLoadingDialog then closes the one that is open without being handed it.
 */
package com.valdetia.browsalite.util;

import android.app.AlertDialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valdetia.browsalite.AppTest;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.ui.activity.MainActivity;
import com.valdetia.browsalite.ui.customview.LoadingLayerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogUtilTest extends AppTest {

    private MainActivity activity;

    @Before
    public void home() {
        // Each test gets a fresh home activity to serve as the dialogs' context, launched from an
        // empty intent.
        activity = launchMain(new Intent());
    }

    @Test
    public void errorAndInformationDialogsShowTheirTextsAndOnlyTheButtonsGiven() {
        MaterialDialog error = DialogUtil.showErrorDialog(activity, R.string.dialog_verify_bluetooth_failed_title,
                R.string.dialog_verify_bluetooth_failed_message, R.string.dialog_button_positive_ok);
        assertTrue(error.isShowing());
        assertEquals("Bluetooth failed", error.getTitleView().getText().toString());
        assertEquals("This device does not support Bluetooth Low Energy.", error.getContentView().getText().toString());
        assertEquals("OK", error.getActionButton(DialogAction.POSITIVE).getText().toString());

        // With the two trailing nulls the dialog has a single action button, the positive one
        // labelled "Fine".
        MaterialDialog information = DialogUtil.showDialog(activity, "Title", "Message", "Fine", null, null);
        assertEquals(1, information.numberOfActionButtons());
        assertEquals("Fine", information.getActionButton(DialogAction.POSITIVE).getText().toString());
    }

    @Test
    public void yesNoDialogsCallBackTheButtonPressed() {
        // A one-element array lets the anonymous callback record the press, since a captured local
        // must be effectively final.
        final String[] pressed = new String[1];
        MaterialDialog dialog = DialogUtil.showDialog(activity, R.string.dialog_clear_content_title,
                R.string.dialog_clear_content_message, R.string.dialog_button_positive_yes,
                R.string.dialog_button_negative_no, new MaterialDialog.ButtonCallback() {
                    // Only onNegative is overridden. The assertion right after performClick shows
                    // the NEGATIVE click reaches it before performClick returns.
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        pressed[0] = "no";
                    }
                });
        assertEquals("Yes", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("no", pressed[0]);
    }

    @Test
    public void theLoadingOverlayShowsItsTitleReplacesAnOpenOneAndHides() {
        DialogUtil.showLoadingDialog(activity);
        // The overlay is read through ShadowDialog.getLatestDialog rather than from a return
        // value, and is cast to LoadingLayerDialog.
        LoadingLayerDialog first = (LoadingLayerDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The call without a title id gives the default "Loading…" title, read from the
        // AlertDialog shadow.
        assertEquals("Loading…", shadowOf((AlertDialog) first).getTitle().toString());

        DialogUtil.showLoadingDialog(activity, R.string.dialog_share_title);
        LoadingLayerDialog second = (LoadingLayerDialog) ShadowDialog.getLatestDialog();
        // Opening the second overlay, titled "Share" from its resource id, has already dismissed
        // the first.
        assertFalse(first.isShowing());
        assertEquals("Share", shadowOf((AlertDialog) second).getTitle().toString());
        DialogUtil.hideLoadingDialog();
        assertFalse(second.isShowing());
    }
}
