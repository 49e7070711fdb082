package listener;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button that only closes its dialog.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
