package unnamed;

/**
 * Three strings carried together; for an app update: first the APK url, second the expected
 * package name, third the dialog title.
 */
public final class StringTriple {
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
