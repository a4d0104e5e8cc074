/*
 * Immutable value object whose equals, hashCode and toString cover all four fields, so instances
 * built from the same values compare equal and hash alike.
 */
package aroundme.config;

import java.util.List;

/**
 * Transport category with its icon, name, selection state and physical modes.
 */
public final class AroundMeTransportCategory {
  public final int iconRes;
  public final int nameRes;
  public final boolean isSelected;
  /**
   * It must be non-null, because equals and hashCode call
   * methods on it.
   */
  public final List<AroundMePhysicalMode> physicalModes;

  public AroundMeTransportCategory(
      int iconRes,
      int nameRes,
      boolean isSelected,
      List<AroundMePhysicalMode> physicalModes
  ) {
    this.iconRes = iconRes;
    this.nameRes = nameRes;
    this.isSelected = isSelected;
    this.physicalModes = physicalModes;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AroundMeTransportCategory)) return false;
    AroundMeTransportCategory that = (AroundMeTransportCategory) o;
    // List equality compares elements in order, so the same modes in a different order make two
    // categories unequal.
    return iconRes == that.iconRes
        && nameRes == that.nameRes
        && isSelected == that.isSelected
        && physicalModes.equals(that.physicalModes);
  }

  @Override
  public final int hashCode() {
    // Example: iconRes 1, nameRes 2 and isSelected true give (1*31+2)*31+1231 = 2254, and 2254*31
    // = 69874. Adding the list hash, which is 1 for an empty list, gives 69875.
    int result = iconRes;
    result = 31 * result + nameRes;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = 31 * result + (isSelected ? 1231 : 1237);
    result = 31 * result + physicalModes.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    return "AroundMeTransportCategory(" +
        "iconRes=" + iconRes +
        ", nameRes=" + nameRes +
        ", isSelected=" + isSelected +
        ", physicalModes=" + physicalModes +
        ")";
  }
}
