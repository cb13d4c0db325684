/*
 * Stand-in for the web runtime's plug-in base class: the runtime creates the plug-in, calls
 * init, then calls its methods with the page's arguments.
 */
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

public class StandardFeature {
    protected Context mApplicationContext;

    public void init(AbsMgr pViewManager, String pFeatureName) {
        mApplicationContext = pViewManager.getContext();
    }

    public void onStart(Context pContext, Bundle pSavedInstanceState, String[] pRuntimeArgs) {
    }
}
