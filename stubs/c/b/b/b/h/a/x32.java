// Stand-in for the ads SDK's start-up entry (ad services are not rebuilt here): it starts nothing.
package c.b.b.b.h.a;

import android.content.Context;

public final class x32 {

    private static final x32 INSTANCE = new x32();

    public static x32 a() {
        return INSTANCE;
    }

    /** Starts the ads SDK for the app id; the stand-in has nothing to start. */
    public void a(Context context, String appId, Object listener) {
    }
}
