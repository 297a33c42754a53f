package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.sellara.camera.newfilter.AdSplashActivity;
import com.sellara.camera.newfilter.SplashActivity;

import java.util.Random;

import unnamed.AdInstance.AdLoaderBuilder;
import unnamed.AdListeners.AdEventListener;
import unnamed.AdListeners.AdLoadListener;
import unnamed.AdRequest.AdRequestBuilder;
import unnamed.AdTypes.AdPlacement;

public class AdSplashManager {
    private AdInstance interstitialAd = null;
    private long lastLoadTime = System.currentTimeMillis();
    private long lastShowTime = System.currentTimeMillis();
    private boolean shouldShowAd = true;
    private static String adKey = NativeCrypto.decrypt(StringDecoder.decode(""));
    private static String adTag = StringDecoder.decode("");
    private static AdSplashManager instance;
    private static long lastSplashTime = System.currentTimeMillis();

    public static AdSplashManager getInstance() {
        if (AdSplashManager.instance == null) {
            synchronized (AdSplashManager.class) {
                if (AdSplashManager.instance == null) {
                    AdSplashManager.instance = new AdSplashManager();
                }
            }
        }
        return AdSplashManager.instance;
    }

    public static void showSplash(final Activity activity) {
        if (System.currentTimeMillis() - AdSplashManager.lastSplashTime < 10000L) {
            return;
        }
        AdSplashManager.lastSplashTime = System.currentTimeMillis();
        activity.startActivity(new Intent(activity, AdSplashActivity.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdSplashManager.getInstance().loadAd(activity);
            }
        }, AdSplashActivity.splashDelay);
    }

    private void startIntent(final Activity activity, final Intent intent, final boolean finishCurrent) {
        if (activity != null) {
            activity.startActivity(intent);
            if (finishCurrent) {
                activity.finish();
            }
        }
    }

    private void releaseAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
    }

    private static void startTarget(final Activity activity, final Class<? extends Activity> cls, final Bundle extras, final boolean finishCurrent) {
        if (activity != null) {
            if (cls != null) {
                final Intent intent = new Intent(activity, cls);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
            }
            if (finishCurrent) {
                activity.finish();
            }
        }
    }

    public void showAdThenStart(final Activity activity, final Class<? extends Activity> cls, final Bundle bundle, final boolean finishCurrent) {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded() && System.currentTimeMillis() - this.lastShowTime >= 60000L) {
            this.interstitialAd.show(null, new AdEventListener() {
                @Override
                public void onAdShown(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                    super.onAdShown(adFormat, adPlacement, ad, extras);
                    AdSplashManager.this.lastShowTime = System.currentTimeMillis();
                    AdEventLogger.logImpression(AdSplashManager.adTag, adFormat, adPlacement);
                }

                @Override
                public void onAdClicked(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                    super.onAdClicked(adFormat, adPlacement, ad, extras);
                    AdEventLogger.logClick(AdSplashManager.adTag, adFormat, adPlacement);
                }

                @Override
                public void onAdClosed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                    super.onAdClosed(adFormat, adPlacement, ad, extras);
                    AdSplashManager.this.releaseAd();
                    startTarget(activity, cls, bundle, finishCurrent);
                }
            });
        }
        else {
            startTarget(activity, cls, bundle, finishCurrent);
        }
    }

    public void launchTarget(final Activity activity, final Class<? extends Activity> cls, final boolean finishCurrent) {
        this.showOrStart(activity, cls, null, finishCurrent);
    }

    public void loadAd(final Context context) {
        if (!AppSettings.getInstance().isAdEnabled()) {
            return;
        }
        if (this.interstitialAd != null) {
            // A recently loaded ad is reused instead of being reloaded
            if (System.currentTimeMillis() - this.lastLoadTime < 600000L) {
                this.showAdThenStart(null, null, null, false);
                return;
            }
            this.releaseAd();
        }
        this.lastLoadTime = System.currentTimeMillis();
        final AdRequestBuilder requestBuilder = new AdRequestBuilder().setPlacements(AdPlacement.INTERSTITIAL);
        requestBuilder.setFormats(AdFormat.values());
        // Remotely weighted split between two priority orders
        if (new Random().nextInt(100) < RemoteConfig.getInstance().getInt(adKey, 40)) {
            requestBuilder.setPriority(AdFormat.FACEBOOK, AdPlacement.INTERSTITIAL, 180);
            requestBuilder.setPriority(AdFormat.ADMOB, AdPlacement.INTERSTITIAL, 90);
        }
        else {
            requestBuilder.setPriority(AdFormat.FACEBOOK, AdPlacement.INTERSTITIAL, 80);
            requestBuilder.setPriority(AdFormat.ADMOB, AdPlacement.INTERSTITIAL, 190);
        }
        requestBuilder.setPriority(AdFormat.THIRD, AdPlacement.VIDEO, 75);
        requestBuilder.setPriority(AdFormat.THIRD, AdPlacement.INTERSTITIAL, 70);
        requestBuilder.setPriority(AdFormat.FOURTH, AdPlacement.INTERSTITIAL, 50);
        requestBuilder.setPriority(AdFormat.FIFTH, AdPlacement.INTERSTITIAL, 50);
        requestBuilder.setPriority(AdFormat.SIXTH, AdPlacement.INTERSTITIAL, 50);
        requestBuilder.setPriority(AdFormat.SEVENTH, AdPlacement.INTERSTITIAL, 50);
        if (!TextUtils.isEmpty(SplashActivity.adConfig.facebookInterstitialId)) {
            requestBuilder.setUnitId(AdFormat.FACEBOOK, AdPlacement.INTERSTITIAL, null, SplashActivity.adConfig.facebookInterstitialId);
        }
        if (!TextUtils.isEmpty(SplashActivity.adConfig.admobInterstitialId)) {
            requestBuilder.setUnitId(AdFormat.ADMOB, AdPlacement.INTERSTITIAL, null, SplashActivity.adConfig.admobInterstitialId);
        }
        this.interstitialAd = new AdLoaderBuilder().setTag(AdSplashManager.adTag).setRequest(requestBuilder.build()).build();
        if (this.interstitialAd == null) {
            return;
        }
        this.interstitialAd.load(context, new AdLoadListener() {
            @Override
            public void onAdLoaded(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                if (AdSplashManager.this.shouldShowAd) {
                    AdSplashManager.this.showAdThenStart(null, null, null, false);
                }
            }

            @Override
            public void onAdFailed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                AdSplashManager.this.releaseAd();
            }
        });
    }

    public void setShouldShowAd(final boolean shouldShowAd) {
        this.shouldShowAd = shouldShowAd;
    }

    public void showOrStart(final Activity activity, final Class<? extends Activity> cls, final Bundle bundle, final boolean finishCurrent) {
        if (activity != null) {
            if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
                this.showAdThenStart(activity, cls, bundle, finishCurrent);
            }
            else {
                startTarget(activity, cls, bundle, finishCurrent);
            }
        }
    }
}
