package com.facebook.stickered;

/**
 * Utility class to make interpolation calculations more friendly.
 */
public final class Interpolation {

  /**
   * Calculates the interpolation coefficient, t, given a value on a range that
   * starts at min and ends at max.
   */
  public static float inverseLerp(float min, float max, float value) {
    // Equal bounds would divide by zero and give NaN or infinity, so return 0.
    if (min == max) {
      return 0;
    }

    // Clamped to [0, 1]. With min 10 and max 20, value 15 gives 0.5 and value 25 gives 1.
    return Math.max(0, Math.min(1, (value - min) / (max - min)));
  }
}
