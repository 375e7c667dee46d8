package com.valdetia.browsalite.ui.customview;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading overlay: a spinner under a title, which the user cannot dismiss.
 */
public class LoadingLayerDialog extends ProgressDialog {

    public LoadingLayerDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
