/*
 * Builds and shows AlertDialogs with a title, a message and one or two buttons, and reports button
 * presses through one of two callback interfaces. Each method creates, styles and shows its dialog
 * in one call and returns nothing, so callers react only through the listener. Button colors are
 * set in an OnShowListener because AlertDialog.getButton returns the buttons only once the dialog
 * is shown.
 */
package AppPermission;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dorrinix.tracker.R;

public class Utils {

    /**
     * One-button dialog with a caller-chosen label; the listener may be null, in which case
     * pressing the button only closes the dialog.
     */
    public void singelButtonAlertDialog (final Context context,String positiveBtnText, String title, String message, final IDialogActionListener listener) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (listener != null) {
                            listener.clickedPositiveBtn();
                        }
                    }
                }).create();


        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // The color comes from the colorblue resource, resolved against the context passed
                // in, so it follows that context's theme and configuration.
                int color = ContextCompat.getColor(context, R.color.colorblue);
                positive.setTextColor(color);

            }
        });

        alertDialog.show();
    }

    /**
     * Plain one-button dialog with no callback and default button colors; its button only cancels
     * the dialog.
     */
    public void simpleAlertDialog (final Context context,String positiveBtnText, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Two-button shortcut with fixed "Ok" and "Cancel" labels that delegates to the six-argument
     * overload taking IDialogActionListener. The listener must be non-null, since that overload
     * calls it without a check.
     */
    public void multiButtonAlertDialogCallback(final Context context, String title, String message, final IDialogActionListener listener) {
        multiButtonAlertDialogCallback(context, title, message, "Ok", "Cancel", listener);
    }

    /**
     * Only the positive button reaches the listener; the negative button closes the dialog without
     * a callback, so the caller gets the same silence for Cancel as for a back-press dismissal.
     */
    public void multiButtonAlertDialogCallback(final Context context,String title, String message, String strPositive, String strNegative, final IDialogActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        listener.clickedPositiveBtn();
                    }
                })
                .setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                int color = ContextCompat.getColor(context, R.color.colorblue);
                positive.setTextColor(color);
                Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                int color1 = ContextCompat.getColor(context, R.color.colorblue);
                negative.setTextColor(color1);

            }
        });
        alertDialog.show();
    }

    /**
     * Same dialog as the overload above, but IDialogBothButtonClickListener hears about each
     * button. The listener is called without a null check, and each button cancels the dialog
     * before calling it.
     */
    public void multiButtonAlertDialogCallback(final Context context, String title, String message, String strPositive, String strNegative, final IDialogBothButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        listener.onPositiveButtonClick();

                    }
                })
                .setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        listener.onNegativeButtonClick();
                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                int color = ContextCompat.getColor(context, R.color.colorblue);
                positive.setTextColor(color);
                Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                int color1 = ContextCompat.getColor(context, R.color.colorblue);
                negative.setTextColor(color1);

            }
        });
        alertDialog.show();
    }


    /**
     * Callback for dialogs that report only the positive button.
     */
    public interface IDialogActionListener {

        void clickedPositiveBtn();

    }

    /**
     * Callback for dialogs that report each of their two buttons separately.
     */
    public interface IDialogBothButtonClickListener {

        void onPositiveButtonClick();
        void onNegativeButtonClick();

    }


}
