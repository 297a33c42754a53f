// Stand-in for the CMP consent tool library (com.mmk.libs.cmpconsenttool, not served here).
package unnamed;

public enum GdprStatus { CMPGDPREnabled }
