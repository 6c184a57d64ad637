/*
 * Wraps a Kotlin regex search so it can run later as a no-argument function, holding the pattern,
 * input and start position until invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.text.Regex;

public final class RegexInvoker implements Function0 {
    public final Regex regex;
    public final CharSequence input;
    public final int startIndex;

    public RegexInvoker(Regex regex, CharSequence charSequence, int i) {
        this.regex = regex;
        this.input = charSequence;
        this.startIndex = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        CharSequence charSequence = this.input;
        // Returns the first match at or after startIndex as a MatchResult, or null when none is
        // found.
        return this.regex.find(charSequence, this.startIndex);
    }
}
