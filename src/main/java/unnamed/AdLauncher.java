package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Random;

import unnamed.AdInstance.AdLoaderBuilder;
import unnamed.AdListeners.AdEventListener;
import unnamed.AdListeners.AdLoadListener;
import unnamed.AdRequest.AdRequestBuilder;
import unnamed.AdTypes.AdPlacement;

public class AdLauncher {
    private String adKey = NativeCrypto.decrypt(StringDecoder.decode(""));
    private AdInstance ad = null;
    private final WeakReference<Activity> activityRef;
    public final String tag;

    public AdLauncher(final Activity activity, final String tag, final AdFormat... formats) {
        this(activity, tag, false, formats);
    }

    public AdLauncher(final Activity activity, final String tag, final boolean forceLoad, final AdFormat... formats) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.tag = tag;
        if (!AppSettings.getInstance().isAdEnabled()) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        final SharedPreferences preferences = activity.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        if (!forceLoad && !preferences.getBoolean(StringDecoder.decode(""), false)) {
            return;
        }
        final AdRequestBuilder requestBuilder = new AdRequestBuilder().setPlacements(AdPlacement.INTERSTITIAL);
        if (formats != null && formats.length > 0) {
            requestBuilder.setFormats(formats);
        }
        else {
            requestBuilder.setFormats(AdFormat.values());
        }
        // Remotely weighted split between two priority orders
        if (new Random().nextInt(100) < RemoteConfig.getInstance().getInt(this.adKey, 40)) {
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
        this.ad = new AdLoaderBuilder().setTag(this.tag).setRequest(requestBuilder.build()).build();
        if (this.ad == null) {
            return;
        }
        this.ad.load(this.activityRef.get(), new AdLoadListener() {
            @Override
            public void onAdLoaded(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
            }
            
            @Override
            public void onAdFailed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
            }
        });
    }

    public void release() {
        if (this.ad != null) {
            this.ad.destroy();
            this.ad = null;
        }
    }

    public void startClass(final Class<? extends Activity> cls, final Bundle extras, final boolean finishCurrent) {
        final Activity activity = this.activityRef.get();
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

    public void startIntent(final Intent intent, final boolean finishCurrent) {
        final Activity activity = this.activityRef.get();
        if (activity != null) {
            activity.startActivity(intent);
            if (finishCurrent) {
                activity.finish();
            }
        }
    }

    public void launch(final Class<? extends Activity> cls, final boolean finishCurrent) {
        this.showAdThenStartClass(cls, null, finishCurrent);
    }

    public void showAdThenStartClass(final Class<? extends Activity> cls, final Bundle bundle, final boolean finishCurrent) {
        final Activity activity = this.activityRef.get();
        if (activity != null) {
            if (this.ad != null && this.ad.isLoaded() && !activity.isDestroyed() && !activity.isFinishing()) {
                this.ad.show(activity, new AdEventListener() {
                    @Override
                    public void onAdShown(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                        super.onAdShown(adFormat, adPlacement, ad, extras);
                        AdEventLogger.logImpression(AdLauncher.this.tag, adFormat, adPlacement);
                    }

                    @Override
                    public void onAdClicked(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                        super.onAdClicked(adFormat, adPlacement, ad, extras);
                        AdEventLogger.logClick(AdLauncher.this.tag, adFormat, adPlacement);
                    }

                    @Override
                    public void onAdClosed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                        super.onAdClosed(adFormat, adPlacement, ad, extras);
                        AdLauncher.this.startClass(cls, bundle, finishCurrent);
                    }
                });
            }
            else {
                this.startClass(cls, bundle, finishCurrent);
            }
        }
    }

    public void showAdThenStartIntent(final Intent intent, final boolean finishCurrent) {
        final Activity activity = this.activityRef.get();
        if (activity != null) {
            if (this.ad != null && this.ad.isLoaded() && !activity.isDestroyed() && !activity.isFinishing()) {
                this.ad.show(activity, new AdEventListener() {
                    @Override
                    public void onAdShown(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                        super.onAdShown(adFormat, adPlacement, ad, extras);
                        AdEventLogger.logImpression(AdLauncher.this.tag, adFormat, adPlacement);
                    }
                    
                    @Override
                    public void onAdClicked(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                        super.onAdClicked(adFormat, adPlacement, ad, extras);
                        AdEventLogger.logClick(AdLauncher.this.tag, adFormat, adPlacement);
                    }
                    
                    @Override
                    public void onAdClosed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                        super.onAdClosed(adFormat, adPlacement, ad, extras);
                        AdLauncher.this.startIntent(intent, finishCurrent);
                    }
                });
            }
            else {
                this.startIntent(intent, finishCurrent);
            }
        }
    }
}
