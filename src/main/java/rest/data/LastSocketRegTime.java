/*
 * One ORMLite row holding two long timestamps, which are read and written only through the plain
 * getters and setters.
 */
package rest.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LastSocketRegTime {
    /**
     * Key for the single row. The id field starts at 0, not at this value, so setId(STATIC_ID) has
     * to be called before saving for the row to land under key 1.
     */
    public static final long STATIC_ID = 1L;
    @DatabaseField(id = true)
    private long id;

    public long getId() {
        return id;
    }

    public long getLastSyncDataTimestamp() {
        return lastSyncDataTimestamp;
    }

    public long getWsLastTimestamp() {
        return wsLastTimestamp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastSyncDataTimestamp(long lastSyncDataTimestamp) {
        this.lastSyncDataTimestamp = lastSyncDataTimestamp;
    }

    public void setWsLastTimestamp(long wsLastTimestamp) {
        this.wsLastTimestamp = wsLastTimestamp;
    }

    @DatabaseField
    private long wsLastTimestamp;

    @DatabaseField
    private long lastSyncDataTimestamp;
}
