// Stand-in for the outside helper that tells whether a service of this app is running.
package c.b.c.b;

import android.app.ActivityManager;
import android.content.Context;

public final class r {

    /** True when the service class is among the activity manager's running services. */
    public static boolean a(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
