package b.f.b;

import android.app.PendingIntent;

/**
 * Stand-in for a notification builder's action (shrunk name): icon, title and intent.
 */
public class h_2 {
    public final int icon;
    public final CharSequence title;
    public final PendingIntent intent;

    public h_2(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }
}
