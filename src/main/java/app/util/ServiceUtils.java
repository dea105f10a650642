/*
 * Static helper that tells whether a service is running by scanning the activity manager's list of
 * running services.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceUtils {

  private ServiceUtils() {
  }

  /** True when the service class is among the activity manager's running services. */
  public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE asks for the whole list, so no running service is cut off.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      // Matches on the full class name only.
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }
}
