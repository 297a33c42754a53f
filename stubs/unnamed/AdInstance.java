// Stand-in for the ad mediation SDK (not served here): no ad ever fills.
// A load answers "no fill" through onAdFailed on the main thread; isLoaded() stays false.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.AdListeners.AdEventListener;
import unnamed.AdListeners.AdLoadListener;

public class AdInstance {
    public static class AdLoaderBuilder {
        public AdLoaderBuilder setTag(final String tag) {
            return this;
        }

        public AdLoaderBuilder setRequest(final AdRequest request) {
            return this;
        }

        public AdInstance build() {
            return new AdInstance();
        }
    }

    public void load(final Context context, final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(null, null, null);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show(final Object host, final AdEventListener listener) {
    }

    public void destroy() {
    }
}
