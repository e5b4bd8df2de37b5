package unnamed;

import android.app.Application;

/** Holds the Application that the native secret store is handed, and loads that store's library once. */
public final class NativeBridge {
    public static Application application;

    static {
        System.loadLibrary("secretstore");
    }

    private NativeBridge() {}
}
