/*
 * Checks one runtime permission and, if it is not granted, stores "denied_once" under the
 * permission name in the private "PERMISSIONS" preferences. For the two location permissions it
 * then shows an Ok/Cancel dialog built by Utils, whose Ok button starts the system permission
 * request.
 */
package AppPermission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permission {
    Activity mContext;

    public static void requestPermission(final Activity mContext,final String permission, final int requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {

            SharedPreferences pref = mContext.getSharedPreferences("PERMISSIONS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // This flag is written each time the check finds the permission not granted, before
            // any dialog appears, so it does not record the user's answer.
            editor.putString(permission, "denied_once");
            editor.apply();


            Utils utils=new Utils();

            // Any other permission falls through the switch: the preference is still written, but
            // no dialog or request follows.
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:

                    utils.multiButtonAlertDialogCallback(mContext,"Permission", "Sample Tracker needs to access loaction to get more accurate results.", new Utils.IDialogActionListener() {
                        @Override
                        public void clickedPositiveBtn() {
                            // Send result on Positive Btn
                            ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
                        }
                    });

                    break;

            }

        }
    }
}
