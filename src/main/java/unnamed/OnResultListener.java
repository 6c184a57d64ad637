package unnamed;

/**
 * Single-method callback that delivers one string result. The interface does not say whether it
 * may be null.
 */
public interface OnResultListener {
    void onResult(String str);
}
