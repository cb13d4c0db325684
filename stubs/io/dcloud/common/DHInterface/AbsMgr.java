/*
 * Stand-in for the web runtime's feature manager (the runtime itself is not part of this
 * project). It only hands plug-ins the application context.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;

public class AbsMgr {
    private final Context context;

    public AbsMgr(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
