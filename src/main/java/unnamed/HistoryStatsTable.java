/*
 * Singleton StatsTable bound to the st_history table; getInstance returns the single object
 * created eagerly.
 */
package unnamed;

public final class HistoryStatsTable extends StatsTable {

    @Override
    protected String getTableName() {
        return "st_history";
    }

    private static HistoryStatsTable instance = new HistoryStatsTable();

    public static HistoryStatsTable getInstance() {
        return instance;
    }

}
