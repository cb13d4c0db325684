package io.dcloud.widget.circleprogress;

import android.graphics.Color;
import android.support.annotation.ColorInt;

public class ColorUtils {
    /**
     * Get RBG GradientColor
     *
     * @param start    start color
     * @param end      end color
     * @param fraction weight of the start color
     * @return GradientColor
     */
    public static int getRGBGradient(@ColorInt int start, @ColorInt int end, float fraction) {
        int[] argbStart = new int[]{Color.red(start), Color.green(start), Color.blue(start)};
        int[] argbEnd = new int[]{Color.red(end), Color.green(end), Color.blue(end)};

        int[] resultColor = new int[]{
                interpolate(argbStart[0], argbEnd[0], fraction),
                interpolate(argbStart[1], argbEnd[1], fraction),
                interpolate(argbStart[2], argbEnd[2], fraction)
        };
        // Alpha is always 255, so any alpha in start or end is dropped.
        return Color.argb(255, resultColor[0], resultColor[1], resultColor[2]);
    }

    private static int interpolate(float start, float end, float fraction) {
        // Fraction weights start: 1 gives start, 0 gives end. Start 200, end 100, fraction 0.25
        // gives 50 + 75 = 125.
        return Math.round(start * fraction + end * (1 - fraction));
    }
}
