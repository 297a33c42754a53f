// Stand-in for the Facebook Audience Network SDK (not served here): no ad ever fills.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
