/*
 * Builds and shows an alert with a title, a message and one positive button whose click cancels
 * the dialog.
 */
package utility;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shared dialogs.
 */
public class Util {

    /**
     * A one-button alert; the button only dismisses it.
     */
    public static void simpleAlertDialog(Context context, String positiveBtnText, String title, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    // Cancel, unlike dismiss, also fires a cancel listener, though none is set
                    // here.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).create().show();
    }
}
