package unnamed; // SKELETON: issue 7

public class ConsentSettings {
    public ConsentSettings(final GdprStatus status, final String url, final String extra) { }
}
