package com.drarotor.library.utils.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The screens' loading dialog; the presenters dismiss it when they go.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
