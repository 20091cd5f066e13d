/*
 * Runs on the UI thread for each UiTimerTask tick and plays the activity's shake animation on the
 * alert view.
 */
package app.ui.tasks;

import android.view.View;
import android.view.animation.Animation;

import app.metavpn.R;

public final class AlertAnimationTask implements Runnable {
    public final UiTimerTask task;

    public AlertAnimationTask(UiTimerTask uiTimerTask) {
        this.task = uiTimerTask;
    }

    @Override
    public final void run() {
        UiTimerTask uiTimerTask = this.task;
        try {
            View findViewById = uiTimerTask.activity.findViewById(R.id.alert);
            Animation animation = uiTimerTask.activity.shakeAnimation;
            findViewById.startAnimation(animation);
        } catch (Exception e) {
            // If the view or animation is missing, the repeating timer is cancelled so later ticks
            // do not fail the same way.
            uiTimerTask.activity.updateTimer.cancel();
        }
    }
}
