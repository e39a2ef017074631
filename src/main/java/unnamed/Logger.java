/*
 * Logging contract: debug and info messages built from a template with optional format arguments.
 */
package unnamed;

public interface Logger {

    void debug(String template, Object... attributes);

    void info(String template, Object... attributes);

}
