/*
 * Callback interface receiving an AnimationState value through its single method.
 */
package io.dcloud.widget.circleprogress;

/**
 * State changed callbacks
 */
public interface AnimationStateChangedListener {
    void onAnimationStateChanged(AnimationState animationState);
}
