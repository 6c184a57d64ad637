/*
 * Static helpers that forward sample data to a Media3 TrackOutput, passing 0 as the last argument.
 */
package unnamed;

import androidx.media3.common.DataReader;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

public abstract class TrackOutputs {
    public static void discardSamples(TrackOutput output, long timeUs) {
    }

    /**
     * Any Throwable from the reader, checked or not, is rethrown unchanged through sneakyThrow.
     * That call never returns; the throw keyword is there only to satisfy the compiler.
     */
    public static int readSampleData(TrackOutput output, DataReader dataReader, int length, boolean allowEndOfInput) {
        try {
            return output.sampleData(dataReader, length, allowEndOfInput, 0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void writeSampleData(TrackOutput output, ParsableByteArray parsableByteArray, int length) {
        output.sampleData(parsableByteArray, length, 0);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
