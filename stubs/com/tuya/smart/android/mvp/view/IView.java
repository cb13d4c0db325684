/*
 * Stand-in for the device cloud SDK's base view interface (nothing of it is called).
 */
package com.tuya.smart.android.mvp.view;

public interface IView {
}
