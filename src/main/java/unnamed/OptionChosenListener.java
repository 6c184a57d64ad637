package unnamed;

/** Callback for showing-options-dialog selection. */
public interface OptionChosenListener { void onOptionChosen(int which); }
