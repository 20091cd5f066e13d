/*
 * Robolectric tests of the main screen: the idle start with its toast and guard dialog, the update
 * and share prompts, the check that refreshes servers from a slave list, and how the connect
 * button's image follows touches. Each test starts the activity through launch or launchSynced and
 * reads results from Robolectric shadows: the drawable's resource id, the latest dialog and toast,
 * and the next started activity. Preferences are written into the "app_id" store through put, and
 * then processUpdate or checkSlaveServers is called so that the activity reads the new values.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ads.ServerManager;
import app.model.ConnectionState;
import app.prefs.PrefAccessor;
import app.metavpn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ScreenTest extends AppHost {

    public void put(String key, Object value) {
        PrefAccessor.putValue(app, "app_id", key, value);
    }

    /**
     * Gives the resource id Robolectric recorded when the button's current drawable was loaded, so
     * comparing it with an R.drawable id tells which image is shown.
     */
    public int buttonImage() {
        return shadowOf(activity.button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each call takes the next queued activity start off the application, so a second call sees
     * the start after it, or null when none is left.
     */
    public Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainScreenOpensIdleWithTheModDialog() throws Exception {
        launch();
        assertTrue(await(() -> activity.state == ConnectionState.Idle));
        assertEquals("MetaVPN", ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        assertEquals(R.drawable.ic_connect, buttonImage());
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        assertNotNull(ShadowToast.getLatestToast());
        // The guard's Open button both dismisses the dialog and starts an ACTION_VIEW intent, as
        // the next three lines check.
        AlertDialog guard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(guard.isShowing());
        findButton(guard, "Open").performClick();
        assertFalse(guard.isShowing());
        assertEquals(Intent.ACTION_VIEW, nextActivity().getAction());
    }

    /**
     * findViewsWithText matches any view whose text contains the given text, ignoring case, so
     * "Open" would also match a longer label; with no match, get(0) throws
     * IndexOutOfBoundsException.
     */
    public View findButton(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void updateIsAnnouncedOnceAndOpensItsLink() throws Exception {
        launchSynced();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("A new version of the app is ready.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens backend.base + "/app", and the update counter in appConfig is
        // expected to reach exactly 1.
        assertEquals(backend.base + "/app", nextActivity().getDataString());
        assertTrue(await(() -> app.appConfig.getInt("pref_stat_update", 0) == 1));
        // the same version is not announced again
        activity.processUpdate();
        // The same dialog still being the latest shows that the second processUpdate opened no new
        // one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateReopensAndNewerVersionsShakeTheBadge() throws Exception {
        launch();
        // With "force":true the dialog hides its negative button, shows updateView, and creates
        // updateTimer and shakeAnimation.
        put("pref_update", "{\"url\":\"https://example.org/app\",\"version\":\"18\",\"force\":true}");
        activity.processUpdate();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, activity.updateView.getVisibility());
        assertNotNull(activity.updateTimer);
        assertNotNull(activity.shakeAnimation);
        // the main button reopens the forced update
        dialog.dismiss();
        // Once the forced dialog is dismissed, a click on the main button opens a new, showing
        // dialog instead of connecting.
        activity.onBtnClick(activity.button);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // updateView opens the url taken from pref_update and counts the update the same way the
        // dialog button does.
        activity.updateView.performClick();
        assertEquals("https://example.org/app", nextActivity().getDataString());
        assertTrue(await(() -> app.appConfig.getInt("pref_stat_update", 0) == 1));
    }

    @Test
    public void shareSendsTheSharedText() throws Exception {
        launch();
        put("pref_share", "Try it");
        activity.processUpdate();
        assertEquals(View.VISIBLE, activity.shareView.getVisibility());
        activity.shareView.performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as EXTRA_INTENT, and that intent's EXTRA_TEXT holds
        // the pref_share value.
        assertEquals("Try it", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(await(() -> app.appConfig.getInt("pref_stat_share", 0) == 1));
    }

    @Test
    public void everyFifthCheckRefreshesTheServersFromASlave() throws Exception {
        launch();
        backend = server.BackendServer.start();
        put("pref_slave_servers", "[\"" + backend.base + "/missing\",\"" + backend.base + "/slave\"]");
        // With the counter at 4, the first check only raises it to 5 and leaves pref_api_servers
        // unset. The second check wraps it to 0 and fills pref_api_servers from the slave list,
        // whose entries are /missing and then /slave.
        put("pref_check_slave", 4);
        activity.checkSlaveServers();
        assertEquals(5, app.appConfig.getInt("pref_check_slave", 0));
        assertNull(app.appConfig.getString("pref_api_servers", null));
        activity.checkSlaveServers();
        assertEquals(0, app.appConfig.getInt("pref_check_slave", -1));
        assertTrue(await(() -> String.valueOf(app.appConfig.getString("pref_api_servers", null)).contains(backend.base + "/_config")));
        // After loadServers(true) reads the stored list again, fetchFallbackConfig answers "1"
        // through the refreshed servers.
        ServerManager.getInstance().loadServers(true);
        assertEquals("1", ServerManager.getInstance().fetchFallbackConfig());
    }

    /**
     * Builds the event at the button's screen location shifted by 10 pixels on both axes, plus
     * when onButton is true and minus otherwise, and hands it straight to the button's
     * dispatchTouchEvent.
     */
    public void touch(int action, boolean onButton) {
        int[] at = new int[2];
        activity.button.getLocationOnScreen(at);
        int offset = onButton ? 10 : -10;
        activity.button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + offset, at[1] + offset, 0));
    }

    @Test
    public void buttonImageFollowsPressAndRelease() throws Exception {
        launch();
        await(() -> activity.state == ConnectionState.Idle);
        // Expected images: with active true, a press shows ic_connecting and a release off the
        // button restores ic_connect. With active false, a press shows ic_updating. In Connected,
        // a press shows ic_connect and a release off the button restores ic_connected.
        activity.active = true;
        touch(MotionEvent.ACTION_DOWN, true);
        assertEquals(R.drawable.ic_connecting, buttonImage());
        touch(MotionEvent.ACTION_UP, false);
        assertEquals(R.drawable.ic_connect, buttonImage());
        activity.active = false;
        touch(MotionEvent.ACTION_DOWN, true);
        assertEquals(R.drawable.ic_updating, buttonImage());
        activity.applyState(ConnectionState.Connected, false);
        touch(MotionEvent.ACTION_DOWN, true);
        assertEquals(R.drawable.ic_connect, buttonImage());
        touch(MotionEvent.ACTION_UP, false);
        assertEquals(R.drawable.ic_connected, buttonImage());
        // a release on the button is a click, which connects
        activity.applyState(ConnectionState.Idle, false);
        touch(MotionEvent.ACTION_UP, true);
        assertEquals(ConnectionState.Connecting, activity.state);
    }
}
