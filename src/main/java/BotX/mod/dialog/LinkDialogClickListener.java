/*
 * Click handler that first dismisses its dialog and then asks the stored context to open a fixed
 * Telegram channel address through an ACTION_VIEW intent.
 */
package BotX.mod.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LinkDialogClickListener implements View.OnClickListener {

    private final AlertDialog dialog;
    private final Context context;

    LinkDialogClickListener(AlertDialog dialog, Context ctx) {
        this.dialog = dialog;
        this.context = ctx;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the browser or app is launched.
        dialog.dismiss();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleChannel")));

    }
}
