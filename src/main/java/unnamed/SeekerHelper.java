/*
 * Offers a static hook that takes a timestamp seeker and returns without using it.
 */
package unnamed;

import androidx.media3.extractor.BinarySearchSeeker;

public abstract class SeekerHelper {
    public static void prepareSeeker(BinarySearchSeeker.TimestampSeeker timestampSeeker) {
    }
}
