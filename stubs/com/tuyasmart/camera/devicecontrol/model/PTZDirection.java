/*
 * Stand-in for the camera SDK's pan/tilt directions and the value data point 119 takes for each.
 */
package com.tuyasmart.camera.devicecontrol.model;

public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
