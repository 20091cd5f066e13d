package b.f.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

/**
 * Stand-in for a notification builder (shrunk name) that builds a framework Notification from the
 * fields and calls the app uses.
 */
public class k_2 {
    public final Context context;
    public final String channelId;
    // colour
    public int p;
    // holds the small icon
    public Notification t = new Notification();
    // priority
    public int j;
    // show the time
    public boolean k = true;
    // content intent
    public PendingIntent g;
    // sub text
    public CharSequence m;
    public ArrayList<h_2> b_4 = new ArrayList<>();
    public CharSequence title;
    public CharSequence text;
    public int flags;
    public j_2 style;

    public k_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void d(CharSequence title) {
        this.title = b(title);
    }

    public void c(CharSequence text) {
        this.text = b(text);
    }

    public void e(int flag, boolean on) {
        flags = on ? flags | flag : flags & ~flag;
    }

    public void g(j_2 style) {
        this.style = style;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(t.icon)
                .setColor(p)
                .setPriority(j)
                .setShowWhen(k)
                .setContentIntent(g)
                .setSubText(m)
                .setContentTitle(title)
                .setContentText(text);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.text));
        }
        for (h_2 action : b_4) {
            builder.addAction(new Notification.Action.Builder(Icon.createWithResource(context, action.icon), action.title, action.intent).build());
        }
        Notification notification = builder.build();
        notification.flags |= flags;
        return notification;
    }
}
