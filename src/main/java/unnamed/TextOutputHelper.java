/*
 * Accepts a TextOutput and a cue list and ignores both.
 */
package unnamed;

import androidx.media3.exoplayer.text.TextOutput;

import java.util.List;

public abstract class TextOutputHelper {
    public static void onCues(TextOutput textOutput, List list) {
    }
}
