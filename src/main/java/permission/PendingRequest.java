package permission;

/**
 * A permission request waiting on the user's answer to its rationale dialog.
 */
public interface PendingRequest {
    void proceed();

    void cancel();
}
