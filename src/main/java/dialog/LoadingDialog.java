/*
 * The same dialog as com.mirario.yuncai.view.LoadingDialog, in the dialog package. Its own create
 * hides the parent's, so the result has this type.
 */
package dialog;

import android.content.Context;

public class LoadingDialog extends com.mirario.yuncai.view.LoadingDialog {
    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, message, cancelable);
    }

    public static LoadingDialog create(Context context, String message, boolean cancelable) {
        return new LoadingDialog(context, message, cancelable);
    }
}
