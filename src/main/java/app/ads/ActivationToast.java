/*
 * Shows a short toast reading "Activated '<message>'" using the host's application context; as a
 * Runnable, the caller chooses which thread runs it.
 */
package app.ads;

import android.widget.Toast;

public final class ActivationToast implements Runnable {
    public final ServerManager host;
    public final String message;

    public ActivationToast(ServerManager host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(host.app.getApplicationContext(), "Activated '" + message + "'", Toast.LENGTH_SHORT).show();
    }
}
