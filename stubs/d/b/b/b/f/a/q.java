package d.b.b.b.f.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import d.b.b.b.a.a0.b_2;
import d.b.b.b.a.l;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: a native ad loader. A load with an id delivers a native ad, then reports loaded and
 * impression; without one it reports a failure.
 */
public class q extends z1 {
    public final String adUnitId;
    public jg loaded;
    public as2 events;

    public q(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void K3(jg listener) throws RemoteException {
        this.loaded = listener;
    }

    public void A1(i5 options) throws RemoteException {
    }

    public void r0(as2 listener) throws RemoteException {
        this.events = listener;
    }

    public y1 b() throws RemoteException {
        return new y1(this);
    }

    @Override
    public void a(Object request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l.check(adUnitId) == null && loaded != null) loaded.a.a(new b_2(adUnitId));
            if (events != null) events.a.load(adUnitId);
        });
    }
}
