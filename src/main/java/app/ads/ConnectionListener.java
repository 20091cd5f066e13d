package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Told when the ads SDK has started. Ads load on triggers, so there is nothing more to do.
 */
public final class ConnectionListener implements OnInitializationCompleteListener {
    public static final ConnectionListener INSTANCE = new ConnectionListener();

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
