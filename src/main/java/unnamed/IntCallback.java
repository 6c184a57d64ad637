/*
 * Single-method callback handed one int value.
 */
package unnamed;

public interface IntCallback {
	void onValueChanged(int newValue);
}
