// Stand-in for Forge Event (no real host code): base event with cancelation (for cancelable kinds) and a result.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result {
        DEFAULT,
        ALLOW,
        DENY
    }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    /** Overridden to return true by the events a listener may cancel. */
    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
