package unnamed;

import java.security.SecureRandom;

/**
 * Makes group invite codes that people read and type: six capitals and digits, without 0/O and
 * 1/I. Uniqueness is checked by the caller.
 */
public class GroupIdGenerator {

    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int LENGTH = 6;
    private static final SecureRandom random = new SecureRandom();

    public static String generateId() {
        StringBuilder id = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            id.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return id.toString();
    }
}
