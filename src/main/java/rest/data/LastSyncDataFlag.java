/*
 * One ORMLite row that stores the last synced contact version as a long.
 */
package rest.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LastSyncDataFlag {

    /**
     * Key 1 for that row. The id field starts at 0, so it takes this value only through setId.
     */
    public static final long STATIC_ID = 1L;

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private long lastSyncEnContactVersion;

    public long getId() {
        return id;
    }

    public long getLastSyncEnContactVersion() {
        return lastSyncEnContactVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastSyncEnContactVersion(long lastSyncEnContactVersion) {
        this.lastSyncEnContactVersion = lastSyncEnContactVersion;
    }

}
