package unnamed;

/**
 * One prepared unit of work on a Store; execute runs it.
 */
public interface Session {

    void execute();
}
