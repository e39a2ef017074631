/*
 * Actions a contact change message can carry; DELETE is the only value.
 */
package unnamed;

public enum ContactChangeAction {
    DELETE
}
