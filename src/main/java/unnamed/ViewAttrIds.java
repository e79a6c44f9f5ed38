/*
 * Holds integer arrays and index constants. Each index constant is a position in the array whose
 * name it begins with. For example, MaskImageView has eight entries, and its eight constants cover
 * 0 to 7, with MaskImageView_corner_radius at 0.
 */
package unnamed;

public final class ViewAttrIds {
  public static final int ClickActionPreference_showDialog = 0;
  public static final int CornerClipper_corner_radius = 0;
  public static final int CornerClipper_corners = 1;
  public static final int FixRatioImageView_measure_base = 0;
  public static final int FixRatioImageView_originRatio = 1;
  public static final int FixRatioImageView_ratio = 2;
  public static final int MaskImageView_bottom_left_radius = 3;
  public static final int MaskImageView_bottom_right_radius = 4;
  public static final int MaskImageView_corner_radius = 0;
  public static final int MaskImageView_foreground_color = 6;
  public static final int MaskImageView_radius = 5;
  public static final int MaskImageView_shape = 7;
  public static final int MaskImageView_top_left_radius = 1;
  public static final int MaskImageView_top_right_radius = 2;
  public static final int PreferenceItem_clickable = 2;
  public static final int PreferenceItem_pref_icon = 0;
  public static final int PreferenceItem_pref_type = 1;
  public static final int SeekBarPreference_notify_on_tracking = 2;
  public static final int SeekBarPreference_pref_max = 0;
  public static final int SeekBarPreference_pref_min = 1;
  /**
   * Reordering an array changes which entry every matching index constant picks, so the array and
   * its constants must change together.
   */
  public static final int[] ClickActionPreference = { 2130771986 };
  /**
   * CornerClipper and MaskImageView start with the same value, and both name index 0
   * corner_radius.
   */
  public static final int[] CornerClipper = { 2130771971, 2130771982 };
  public static final int[] FixRatioImageView = { 2130771979, 2130771980, 2130771981 };
  public static final int[] GridSlideView = { 2130771968, 2130771969, 2130771970 };
  public static final int[] MaskImageView = { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978 };
  public static final int[] PreferenceItem = { 2130771983, 2130771984, 2130771985 };
  public static final int[] SeekBarPreference = { 2130771987, 2130771988, 2130771989 };
  public static final int GridSlideView_enable = 2;
  public static final int GridSlideView_rowDivider = 1;
  public static final int GridSlideView_stretchMode = 0;
}
