package app.ui;

/**
 * Implements a() as an empty body for callers that need an instance but no action.
 */
public final class NoopCallback implements l2.b_2 {
    @Override
    public void a() {
        // Nothing to do
    }
}
