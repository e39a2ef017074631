package unnamed;

/**
 * Settings a DisplayConfig carries for checking access to the cache.
 */
public class CacheConfig {
}
