/*
 * Timer task that hands each tick to the UI thread as an AlertAnimationTask.
 */
package app.ui.tasks;

import java.util.TimerTask;

import ui.VpnActivity;

public class UiTimerTask extends TimerTask {

  public final VpnActivity activity;

  public UiTimerTask(VpnActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.runOnUiThread(
        new AlertAnimationTask(this)
    );
  }
}
