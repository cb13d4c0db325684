package io.dcloud.widget.circleprogress;

/**
 * Define the content mode of showing inside the circle
 */
public enum TextMode {
    /**
     * Use text set by setText method
     */
    TEXT,
    /**
     * Use percentage calculated from value and maximum of progress
     */
    PERCENT,
    /**
     * Use formatted value of the progress
     */
    VALUE
}
