// Stand-in for the CMP consent tool library (com.mmk.libs.cmpconsenttool, not served here).
// Only the consent page address is used: the consent tool shows it.
package unnamed;

public class ConsentSettings {
    private final String consentToolUrl;

    public ConsentSettings(final GdprStatus status, final String consentToolUrl, final String consentString) {
        this.consentToolUrl = consentToolUrl;
    }

    public String getConsentToolUrl() {
        return this.consentToolUrl;
    }
}
