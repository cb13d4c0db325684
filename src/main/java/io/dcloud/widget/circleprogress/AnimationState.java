/*
 * Six animation phases, from IDLE through spinning and its ending to ANIMATING.
 */
package io.dcloud.widget.circleprogress;

public enum AnimationState {
    IDLE,
    SPINNING,
    END_SPINNING,
    END_SPINNING_START_ANIMATING,
    START_ANIMATING_AFTER_SPINNING,
    ANIMATING
}
