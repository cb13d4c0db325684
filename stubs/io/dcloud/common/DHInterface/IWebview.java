/*
 * Stand-in for the web runtime's page view: where a plug-in's answers reach the page.
 */
package io.dcloud.common.DHInterface;

public interface IWebview {
    /**
     * The page's callback callbackId receives message (JSON text) with status; keepCallback false
     * is its last message.
     */
    void onCallback(String callbackId, String message, int status, boolean keepCallback);
}
