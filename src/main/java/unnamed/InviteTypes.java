/*
 * Holds the InviteType enum with QR_CODE, DEEP_LINK and INVITE_ID values.
 */
package unnamed;

public class InviteTypes {
    public static enum InviteType {
        QR_CODE, DEEP_LINK, INVITE_ID,
    }
}
