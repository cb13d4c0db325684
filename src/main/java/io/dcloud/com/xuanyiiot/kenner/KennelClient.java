/*
 * Keeps one shared client per process whose construction makes sure the KennelService is running:
 * it reads the service's static instance and, when none exists yet, starts the service with an
 * explicit intent.
 */
package io.dcloud.com.xuanyiiot.kenner;

import android.content.Context;
import android.content.Intent;

public class KennelClient {
    private static volatile KennelClient mSingleton;
    /**
     * Double-checked locking needs the field to be volatile so that another thread never sees a
     * partly built client; the first caller's context is the one used.
     */
    public static KennelClient getSingleton(Context context) {
        if (mSingleton == null) {
            synchronized (KennelClient.class) {
                if (mSingleton == null) {
                    mSingleton = new KennelClient(context);
                }
            }
        }
        return mSingleton;
    }
    private Context mContext;
    private KennelService kennelService;

    public KennelClient(Context context) {
        kennelService=KennelService.getSingleton();
        // The service only publishes itself in onCreate, and startService returns before that
        // runs, so kennelService here stays null when the service was not running.
        if (kennelService == null) {
            Intent intent = new Intent(context, KennelService.class);
            context.startService(intent);
        }
    }
}
