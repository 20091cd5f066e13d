/*
 * Builds a dialog holding a padded horizontal row of two rounded buttons, blue "Open" and red
 * "Close", shows it, then calls ToastBuilder.get with the same activity. The dialog is created
 * before its content so that both click listeners can be handed the dialog before setView and show
 * are called.
 */
package BotX.mod.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import BotX.mod.toast.ToastBuilder;

/**
 * The mod's dialog: a button that opens its channel and one that closes, with its toast.
 */
public class Guard {

    public static void show(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(40, 40, 40, 40);
        Button open = new Button(activity);
        open.setText("Open");
        open.setTextColor(Color.WHITE);
        open.setBackground(new RoundedColorDrawable().setRadiusAndColor(30, "#FF0070FF"));
        open.setOnClickListener(new LinkDialogClickListener(dialog, activity));
        Button close = new Button(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackground(new RoundedColorDrawable().setRadiusAndColor(30, "#FFFF0000"));
        close.setOnClickListener(new DismissDialogClickListener(dialog));
        // A width of 0 with weight 1 for each button splits the row's width equally between them.
        layout.addView(open, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        dialog.setView(layout);
        dialog.show();
        ToastBuilder.get(activity);
    }
}
