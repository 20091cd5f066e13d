package d.b.b.b.f.a;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK (shrunk name), no ads and no network: the handle through which a request is loaded.
 */
public class y1 {
    public final z1 a;

    public y1(z1 loader) {
        this.a = loader;
    }

    public void c0(Object request) throws RemoteException {
        a.a(request);
    }
}
