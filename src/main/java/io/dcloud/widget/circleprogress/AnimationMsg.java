package io.dcloud.widget.circleprogress;

/**
 * Kinds of messages we can pass around for animation
 */
enum AnimationMsg {
    /**
     * Message kinds; SET_VALUE and SET_VALUE_ANIMATED are kept as separate kinds.
     */
    START_SPINNING, STOP_SPINNING, SET_VALUE, SET_VALUE_ANIMATED, TICK
}
