package utility;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog for long loads.
 */
public class LoadingDialog extends Dialog {

    /**
     * Adds nothing to Dialog and only passes the context on.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
