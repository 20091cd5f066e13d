/*
 * Gives the connect button visual press feedback and turns a release over the button into a click.
 */
package app.ui.tasks;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.metavpn.R;

import app.model.ConnectionState;

import ui.VpnActivity;

public final class IconTouchListener implements View.OnTouchListener {
    public final VpnActivity activity;

    public IconTouchListener(VpnActivity vpnActivity) {
        this.activity = vpnActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        VpnActivity vpnActivity = this.activity;
        int i = VpnActivity.DEFAULT_KEY;
        ConnectionState connectionState = ConnectionState.Connected;
        ConnectionState connectionState2 = ConnectionState.Idle;
        int actionMasked = motionEvent.getActionMasked();
        // 0 is ACTION_DOWN and 1 is ACTION_UP; other actions are ignored.
        if (actionMasked != 0) {
            if (actionMasked != 1 ) {
                return false;
            }
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            View view2 = vpnActivity.button;
            view2.getDrawingRect(vpnActivity.bounds);
            view2.getLocationOnScreen(vpnActivity.location);
            Rect rect = vpnActivity.bounds;
            int[] iArr = vpnActivity.location;
            // Moves the view-local drawing rect into screen coordinates so it can be compared with
            // the raw touch point. For example, rect (0,0,100,100) at location (40,200) becomes
            // (40,200,140,300), and a release at (90,250) counts as a click.
            rect.offset(iArr[0], iArr[1]);
            if (vpnActivity.bounds.contains(rawX, rawY)) {
                vpnActivity.onBtnClick(view);
                return false;
            }

            // On a release outside the button, Connected restores ic_connected and Idle falls
            // through to ic_connect below. Other states keep their icon.
            ConnectionState connectionState3 = vpnActivity.state;
            if (connectionState3 != connectionState2) {
                if (connectionState3 != connectionState) {
                    return false;
                }

                vpnActivity.button.setImageResource(R.drawable.ic_connected);
                return false;
            }
        } else {
            ConnectionState connectionState4 = vpnActivity.state;
            // On press, Idle shows ic_connecting or ic_updating depending on active. Connected
            // falls through to ic_connect.
            if (connectionState4 == connectionState2) {
                ImageView btn = vpnActivity.button;
                btn.setImageResource(vpnActivity.active
                                         ? R.drawable.ic_connecting
                                         : R.drawable.ic_updating);
                return false;
            } else if (connectionState4 != connectionState) {
                return false;
            }
        }

        vpnActivity.button.setImageResource(R.drawable.ic_connect);
        // Returns false on every path, so the touch is never consumed here.
        return false;
    }
}
