package unnamed;

/**
 * Told when the profiles have changed (one added, switched, renamed or deleted), so the home screen
 * can show the current profile.
 */
public interface ProfileListener {
    void reloadHome();
}
