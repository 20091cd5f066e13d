/*
 * Prints the state, the message text or "(hidden)", the button drawable's resource entry name,
 * every visible view that has an id together with any TextView text, and the latest dialog's title
 * and message while it shows.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would, syncs it with the backend stand-in, and prints the main screen.
 * Run it with: mvn -q test -Dtest=Start
 */
public class Start extends AppHost {

    @Test
    public void start() throws Exception {
        launchSynced();
        System.out.println("state:   " + activity.state);
        System.out.println("message: " + (activity.messageView.getVisibility() == View.VISIBLE ? activity.messageView.getText() : "(hidden)"));
        System.out.println("button:  " + app.getResources().getResourceEntryName(shadowOf(activity.button.getDrawable()).getCreatedFromResId()));
        StringBuilder visible = new StringBuilder();
        listVisible(activity.findViewById(android.R.id.content), visible);
        System.out.println("visible: " + visible.toString().trim());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast expects an android.app.AlertDialog; any other showing dialog type would throw
        // ClassCastException.
        if (dialog != null && dialog.isShowing()) System.out.println("dialog:  " + shadowOf((android.app.AlertDialog) dialog).getTitle() + ": " + shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    /**
     * Depth-first walk: returning before the children means a view that isn't VISIBLE hides its
     * whole subtree. Views without an id, and the content root itself, print nothing, but their
     * children are still walked. getResourceEntryName throws Resources.NotFoundException for an id
     * with no resource entry.
     */
    public void listVisible(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            out.append(' ').append(app.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) out.append("=\"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) listVisible(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
