/*
 * Maps a placement tag to a placement id constant. Four tags have their own constant, and any
 * other tag gets the default one. A null tag throws a NullPointerException from equals.
 */
package unnamed;

public class FbPlacementIds {

  public static String getFbPlacementId(String tag) {
    return tag.equals("menu_open")?"FB_PLACEMENT_ID_MENU_OPEN":
        tag.equals("search_widget_index")?
            "FB_PLACEMENT_ID_SEARCH_WIDGET":
            tag.equals("boost_widget_click")?
                "FB_PLACEMENT_ID_BOOST_WIDGET":
                tag.equals("charge_page_index")?
                    "FB_PLACEMENT_ID_CHARGE_PAGE":
                    "FB_PLACEMENT_ID_DEFAULT";
  }
}
