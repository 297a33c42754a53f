package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import unnamed.AdConfig.AdMode;
import unnamed.AdTypes.AdPlacement;

public class MainApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            System.loadLibrary(StringDecoder.decode(""));
        }
        catch (UnsatisfiedLinkError ignored) {}
        final String processName = AppContext.getProcessName(this);
        // Secondary processes need their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !this.getPackageName().equals(processName)) {
            WebView.setDataDirectorySuffix(processName);
        }
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        try {
            new AdSdk.Builder(this, false).addUnitId(AdFormat.FACEBOOK, AdPlacement.NATIVE, null, AdConfig2.FACEBOOK_NATIVE).addUnitId(AdFormat.FACEBOOK, AdPlacement.INTERSTITIAL, null, AdConfig2.FACEBOOK_INTERSTITIAL).addUnitId(AdFormat.ADMOB, AdPlacement.NATIVE, AdMode.SMALL, AdConfig2.ADMOB_NATIVE_SMALL).addUnitId(AdFormat.ADMOB, AdPlacement.NATIVE, AdMode.LARGE, AdConfig2.ADMOB_NATIVE_LARGE).addUnitId(AdFormat.ADMOB, AdPlacement.BANNER, AdMode.SMALL, AdConfig2.ADMOB_BANNER_SMALL).addUnitId(AdFormat.ADMOB, AdPlacement.BANNER, AdMode.LARGE, AdConfig2.ADMOB_BANNER_LARGE).addUnitId(AdFormat.ADMOB, AdPlacement.INTERSTITIAL, null, AdConfig2.ADMOB_INTERSTITIAL).addUnitId(AdFormat.SIXTH, AdPlacement.INTERSTITIAL, null, AdConfig2.SIXTH_INTERSTITIAL).addUnitId(AdFormat.SIXTH, AdPlacement.NATIVE, null, AdConfig2.SIXTH_NATIVE).setAppId(NativeCrypto.decrypt(StringDecoder.decode(""))).setAppKey(NativeCrypto.decrypt(StringDecoder.decode(""))).setChannel(NativeCrypto.decrypt(StringDecoder.decode(""))).build().init();
        }
        catch (Throwable t) {}
    }
}
