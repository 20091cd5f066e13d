package d.b.b.b.f.a;

import android.content.Context;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the SDK's loader of its own settings.
 */
public class cd {
    public static cd a;

    public void a(Context context, String unused) {
    }
}
