package unnamed;

/**
 * Told when a drawer entry has been acted on; the map screen closes its drawer.
 */
public interface MenuActionListener {
    void onMenuAction();
}
