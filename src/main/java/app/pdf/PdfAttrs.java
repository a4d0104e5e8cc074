/*
 * Groups resource attribute ids into three static int arrays.
 */
package app.pdf;

/**
 * Styleable attribute id arrays.
 */
public abstract class PdfAttrs {

  /**
   * The ids in each array are listed in ascending order, and code that indexes them by position
   * depends on that order staying fixed.
   */
  public static final int[] ATTRS_GROUP_A = {
    2130904158, 2130904159, 2130904160, 2130904163, 2130904164, 2130904165, 2130904166,
    2130904167, 2130904168, 2130904169, 2130904170, 2130904171, 2130904172
  };

  public static final int[] ATTRS_GROUP_B = {
    2130903596, 2130903597, 2130903652, 2130903653, 2130903654, 2130904175, 2130904176,
    2130904177, 2130904178, 2130904183, 2130904184
  };

  public static final int[] ATTRS_GROUP_C = {
    2130904156, 2130904157, 2130904161, 2130904162, 2130904173, 2130904174
  };
}
