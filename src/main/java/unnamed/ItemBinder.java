package unnamed;

/**
 * Receives the index of the entry chosen in a list dialog.
 */
public interface ItemBinder {
    void onValueChanged(int index);
}
