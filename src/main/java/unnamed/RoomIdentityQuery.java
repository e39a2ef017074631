/*
 * Builds SQL that stores the given identity hash in room_master_table row 42, replacing any
 * existing row.
 */
package unnamed;

public class RoomIdentityQuery {
    public static String identityHashInsertSql(final String identityHash) {
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
            + " VALUES(42, \"" + identityHash + "\")";
    }
}
