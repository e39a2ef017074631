package unnamed;

public abstract class TransactionTask<T> extends BaseOperation {

  public TransactionTask(Store target) {
    super(target);
  }

  /**
   * Acquires a session, applies the args to it and executes it, always releasing the session.
   *
   * @param args the args for the operation execution
   */
  public final void execute(T args) {
    Session session = acquireSession();
    try {
      perform(session, args);
      // Runs only if perform returns normally; the session is released either way.
      session.execute();
    } finally {
      releaseSession(session);
    }
  }

  /** Subclasses implement this method to apply the args to the session. */
  protected abstract void perform(Session session, T args);
}
