/*
 * Stand-in for the web runtime's script helper: delivers plug-in answers to the page's
 * callbacks and wraps return values as script values.
 */
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;
    public static final int ERROR = 2;

    /** keepCallback true keeps the page's callback for more answers; false closes it. */
    public static void execCallback(IWebview webview, String callbackId, JSONObject message,
                                    int status, boolean keepCallback) {
        webview.onCallback(callbackId, message.toString(), status, keepCallback);
    }

    public static String wrapJsVar(boolean value) {
        return String.valueOf(value);
    }

    public static String wrapJsVar(String value) {
        return JSONObject.quote(value);
    }
}
