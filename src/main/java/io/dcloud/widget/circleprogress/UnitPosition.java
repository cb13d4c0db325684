/*
 * Six unit placements: top, bottom, and four corner combinations.
 */
package io.dcloud.widget.circleprogress;

public enum UnitPosition {
    TOP,
    BOTTOM,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
