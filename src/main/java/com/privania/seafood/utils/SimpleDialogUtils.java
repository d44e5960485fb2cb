/*
 * Shows a dialog with two buttons and no title or message, and forwards each button click to one
 * listener method.
 */
package com.privania.seafood.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class SimpleDialogUtils {

    /**
     * 两个选项的对话框
     */
    public static void showLeadDialog(Activity activity, String positiveText, String negativeText, final OnChooseListener listener) {
        // The buttons close the dialog after calling the listener. The listener must be non-null
        // because each click calls it directly. Cancelling with back or an outside touch calls
        // neither method.
        new AlertDialog.Builder(activity)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNagativeClick();
                    }
                })
                .show();
    }

    public interface OnChooseListener {
        void onPositiveClick();

        void onNagativeClick();
    }
}
