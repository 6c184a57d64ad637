/*
 * Callback receiving one set of strings through onResult.
 */
package unnamed;

import java.util.HashSet;

public interface ResultCallback {
    void onResult(HashSet<String> result);
}
