// Stand-in for the support library's local broadcast manager (not served here as a jar): broadcasts
// inside the app, delivered on the main thread to each receiver whose filter matches.
package b.p.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {

    private static a_2 instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();

    private a_2(Context context) {
        this.context = context;
    }

    /** The one manager of the app. */
    public static synchronized a_2 a(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new a_2(application);
        }
        return instance;
    }

    /** Registers a receiver. */
    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    /** Unregisters a receiver. */
    public synchronized void b(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Sends a broadcast; matching receivers get it on the main thread. */
    public synchronized void a(Intent intent) {
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            if (entry.getValue().match(context.getContentResolver(), intent, false, "a_2") >= 0) {
                BroadcastReceiver receiver = entry.getKey();
                mainHandler.post(() -> receiver.onReceive(context, intent));
            }
        }
    }
}
