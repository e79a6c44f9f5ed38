/*
 * Holds id arrays with index constants into them: a constant named Prefix_attr gives the position
 * of that attribute within the array named Prefix. Each array lists its ids in ascending order,
 * and each group's constants use every position exactly once.
 */
package unnamed;

public final class Styleables {

    /**
     * CellLayout_cellHeight = 1 picks the second id in CellLayout, 2130771992. The eight
     * CellLayout constants span 0 to 7, matching the array's eight ids.
     */
    public static final int CellLayout_cellHeight = 1;

    public static final int CellLayout_cellWidth = 0;

    public static final int CellLayout_longAxisCells = 7;

    public static final int CellLayout_longAxisEndPadding = 3;

    public static final int CellLayout_longAxisStartPadding = 2;

    public static final int CellLayout_shortAxisCells = 6;

    public static final int CellLayout_shortAxisEndPadding = 5;

    public static final int CellLayout_shortAxisStartPadding = 4;

    public static final int ClickActionPreference_showDialog = 0;

    public static final int CornerClipper_corner_radius = 0;

    public static final int CornerClipper_corners = 1;

    /**
     * Favorite constants are not declared in array order. Favorite_x = 4 reads the fifth id,
     * 2130772003, while Favorite_action = 10 reads the eleventh, 2130772009.
     */
    public static final int Favorite_action = 10;

    public static final int Favorite_app_category = 21;

    public static final int Favorite_category = 13;

    public static final int Favorite_className = 0;

    public static final int Favorite_container = 2;

    public static final int Favorite_extra = 17;

    public static final int Favorite_icon = 8;

    public static final int Favorite_id = 16;

    public static final int Favorite_maxYCount = 15;

    public static final int Favorite_packageName = 1;

    public static final int Favorite_refer = 20;

    public static final int Favorite_refer_id = 19;

    public static final int Favorite_screen = 3;

    public static final int Favorite_spanX = 6;

    public static final int Favorite_spanY = 7;

    public static final int Favorite_suggestType = 18;

    public static final int Favorite_title = 9;

    public static final int Favorite_type = 12;

    public static final int Favorite_uri = 11;

    public static final int Favorite_widgetViewType = 14;

    public static final int Favorite_x = 4;

    public static final int Favorite_y = 5;

    public static final int FixRatioImageView_measure_base = 0;

    public static final int FixRatioImageView_originRatio = 1;

    public static final int FixRatioImageView_ratio = 2;

    public static final int FlashTextView_flashColor = 0;

    public static final int GridSlideView_enable = 2;

    public static final int GridSlideView_rowDivider = 1;

    public static final int GridSlideView_stretchMode = 0;

    /**
     * MaskImageView_corner_radius and CornerClipper_corner_radius are both 0. Both arrays start
     * with 2130771971, so the two names read one shared attribute.
     */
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
     * Inserting or reordering ids in an array shifts the positions its constants must name. For
     * example, a new id put at the front of CellLayout would make CellLayout_cellWidth = 0 name
     * that new id.
     */
    public static final int[] CellLayout = {
        2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998
    };

    public static final int[] ClickActionPreference = {
        2130771986
    };

    public static final int[] CornerClipper = {
        2130771971, 2130771982
    };

    /**
     * Favorite holds 22 ids, matching its constants' indexes 0 through 21.
     */
    public static final int[] Favorite = {
        2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020
    };

    public static final int[] FixRatioImageView = {
        2130771979, 2130771980, 2130771981
    };

    public static final int[] FlashTextView = {
        2130772021
    };

    public static final int[] GridSlideView = {
        2130771968, 2130771969, 2130771970
    };

    public static final int[] MaskImageView = {
        2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978
    };

    public static final int[] PreferenceItem = {
        2130771983, 2130771984, 2130771985
    };

    /**
     * SeekBarPreference_pref_max is index 0 and pref_min is index 1, so max comes before min in
     * this array.
     */
    public static final int[] SeekBarPreference = {
        2130771987, 2130771988, 2130771989
    };
}
