/*
 * Builds and shows MaterialDialog prompts and manages one app-wide loading overlay. The
 * showErrorDialog overloads all set a single positive button, while showDialog adds positive and
 * negative buttons only when their text is non-empty and attaches the callback only when it is
 * non-null. The overlay lives in one static field shared by every caller. showLoadingDialog
 * dismisses any current overlay before creating a new one, and hideLoadingDialog dismisses it and
 * clears the field, so each show should be paired with a hide.
 */
package com.valdetia.browsalite.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valdetia.browsalite.R;
import com.valdetia.browsalite.ui.customview.LoadingLayerDialog;

/**
 * Allows ease of use for dialogs within the App
 */
public class DialogUtil {
    /**
     * Holds the only overlay this class can dismiss, so at most one loading dialog is tracked at a
     * time; it is set by showLoadingDialog and cleared by hideLoadingDialog.
     */
    private static LoadingLayerDialog loadingDialog;

    // used for displaying error, information and warning dialogs to the user
    public static MaterialDialog showErrorDialog(Context context, int title, int message, int positiveButtonText) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveButtonText)
                .show();

        materialDialog.show();

        // The shown dialog is returned so the caller can dismiss it or query it later.
        return materialDialog;
    }

    // used for displaying error, information and warning dialogs to the user
    public static MaterialDialog showErrorDialog(Context context, String title, String message, String positiveButtonText) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveButtonText)
                .show();

        materialDialog.show();

        return materialDialog;
    }

    // used for displaying error, information and warning dialogs to the user with a button callback
    public static MaterialDialog showErrorDialog(Context context, int title, int message, int positiveButtonText, MaterialDialog.ButtonCallback callback) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveButtonText)
                .callback(callback)
                .show();

        materialDialog.show();

        return materialDialog;
    }

    // used for displaying error, information and warning dialogs to the user with a button callback
    public static MaterialDialog showErrorDialog(Context context, String title, String message, String positiveButtonText, MaterialDialog.ButtonCallback callback) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title(title)
                .content(message)
                .positiveText(positiveButtonText)
                .callback(callback)
                .show();

        materialDialog.show();

        return materialDialog;
    }


    public static MaterialDialog showDialog(Context context, String title, String message, String positiveText, String negativeText,
                                               MaterialDialog.ButtonCallback callback) {

        // create a dialog prompt
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message);

        // TextUtils.isEmpty treats both null and "" as empty, so passing either omits that button.
        // For example, a null negativeText yields a dialog with only a positive button.
        if (!TextUtils.isEmpty(positiveText)) {
            dialogBuilder.positiveText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            dialogBuilder.negativeText(negativeText);
        }

        if (callback != null) {
            dialogBuilder.callback(callback);
        }

        MaterialDialog materialDialog = dialogBuilder.show();
        materialDialog.show();

        return materialDialog;
    }

    /**
     * This overload resolves the button ids through the context before checking them, so an id
     * whose string is empty leaves that button off, just as an empty String does in the other
     * overload.
     */
    public static MaterialDialog showDialog(Context context, int title, int message, int positiveText, int negativeText, MaterialDialog.ButtonCallback callback) {
        // create a dialog prompt
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context)
                .title(title)
                .content(message);

        if (!TextUtils.isEmpty(context.getString(positiveText))) {
            dialogBuilder.positiveText(context.getString(positiveText));
        }
        if (!TextUtils.isEmpty(context.getString(negativeText))) {
            dialogBuilder.negativeText(context.getString(negativeText));
        }

        if (callback != null) {
            dialogBuilder.callback(callback);
        }

        MaterialDialog materialDialog = dialogBuilder.show();
        materialDialog.show();

        return materialDialog;
    }

    /**
     * The message is a string resource id that is resolved here, not text.
     */
    public static void showLoadingDialog(Context context, int loadingMessage) {
        // close existing dialog if already open
        if (loadingDialog != null) {
            // Dismissing first keeps an earlier overlay from staying on screen after its reference
            // is overwritten by the new one.
            hideLoadingDialog();
        }

        // open up a new loading dialog
        loadingDialog = new LoadingLayerDialog(context);
        // A missing resource id throws Resources.NotFoundException, which is caught so the overlay
        // still appears with an empty title. A resolved empty string leaves the title unset.
        try {
            String loadingMessageText = context.getString(loadingMessage);

            if (!TextUtils.isEmpty(loadingMessageText)) {
                loadingDialog.setTitle(loadingMessageText);
            }
        }
        catch (Resources.NotFoundException e) {
            loadingDialog.setTitle("");
        }

        loadingDialog.show();
    }

    public static void showLoadingDialog(Context context) {
        // Falls back to the app's generic loading text.
        showLoadingDialog(context, R.string.loading);
    }

    public static void hideLoadingDialog() {
        // Calling this with no overlay open does nothing, and clearing the field afterwards stops
        // a later call from dismissing the same dialog twice.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
