/*
 * Singleton StatsTable whose URIs all point at the st_daily table.
 */
package unnamed;

public final class DailyStatsTable extends StatsTable {

    @Override
    protected String getTableName() {
        return "st_daily";
    }

    private static DailyStatsTable instance = new DailyStatsTable();

    public static DailyStatsTable getInstance() {
        return instance;
    }

}
