/*
 * Click handler that closes the AlertDialog given at construction, so any view it is set on acts
 * as a dismiss button.
 */
package BotX.mod.dialog;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
