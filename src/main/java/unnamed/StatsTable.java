/*
 * Base for stats table contracts: a subclass names its table, and the two methods build provider
 * URIs for the whole table or one row. For example, st_daily row 7 with notify true gives
 * .../st_daily/7?notify=true.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

public abstract class StatsTable implements BaseColumns {

    protected abstract String getTableName();

    public Uri getTableUri(boolean notify) {
        return Uri.parse("content://com.calmetor.launcher.iphone.settings/" + getTableName() + "?notify=" + notify);
    }

    public Uri getItemUri(long rowId, boolean notify) {
        return Uri.parse("content://com.calmetor.launcher.iphone.settings/" + getTableName() + "/" + rowId + "?notify=" + notify);
    }

}
