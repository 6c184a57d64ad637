package unnamed;

/**
 * Receives the trimmed, non-empty name entered in the profile name dialog.
 */
public interface NameCallback {
    void onNameChanged(String name);
}
