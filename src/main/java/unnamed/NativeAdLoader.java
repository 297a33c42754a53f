package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Random;

import unnamed.AdInstance.AdLoaderBuilder;
import unnamed.AdListeners.AdEventListener;
import unnamed.AdListeners.AdLoadListener;
import unnamed.AdRequest.AdRequestBuilder;
import unnamed.AdConfig.AdMode;
import unnamed.AdTypes.AdPlacement;

public class NativeAdLoader {
    private String adKey = NativeCrypto.decrypt(StringDecoder.decode(""));
    public WeakReference<AdInstance> adRef = null;
    public WeakReference<Context> contextRef = null;
    public String tag = "";

    public NativeAdLoader(final ViewGroup viewGroup, final String tag, final AdMode adMode, final AdFormat... formats) {
        final Context context = viewGroup.getContext();
        this.contextRef = new WeakReference<Context>(context);
        this.tag = tag;
        if (!AppSettings.getInstance().isAdEnabled()) {
            return;
        }
        final AdRequestBuilder requestBuilder = new AdRequestBuilder().setPlacements(AdPlacement.NATIVE, AdPlacement.BANNER).setMode(AdMode.SMALL.equals(adMode) ? AdMode.SMALL : AdMode.LARGE);
        if (formats != null && formats.length > 0) {
            requestBuilder.setFormats(formats);
        }
        else {
            requestBuilder.setFormats(AdFormat.values());
        }
        // Remotely weighted split between two priority orders
        if (new Random().nextInt(100) < RemoteConfig.getInstance().getInt(this.adKey, 20)) {
            requestBuilder.setPriority(AdFormat.FACEBOOK, AdPlacement.BANNER, 185);
            requestBuilder.setPriority(AdFormat.FACEBOOK, AdPlacement.NATIVE, 180);
            requestBuilder.setPriority(AdFormat.ADMOB, AdPlacement.BANNER, 95);
            requestBuilder.setPriority(AdFormat.ADMOB, AdPlacement.NATIVE, 90);
        }
        else {
            requestBuilder.setPriority(AdFormat.FACEBOOK, AdPlacement.BANNER, 85);
            requestBuilder.setPriority(AdFormat.FACEBOOK, AdPlacement.NATIVE, 80);
            requestBuilder.setPriority(AdFormat.ADMOB, AdPlacement.BANNER, 195);
            requestBuilder.setPriority(AdFormat.ADMOB, AdPlacement.NATIVE, 190);
        }
        requestBuilder.setPriority(AdFormat.THIRD, AdPlacement.BANNER, 75);
        requestBuilder.setPriority(AdFormat.THIRD, AdPlacement.NATIVE, 70);
        requestBuilder.setPriority(AdFormat.FOURTH, AdPlacement.NATIVE, 50);
        requestBuilder.setPriority(AdFormat.FIFTH, AdPlacement.BANNER, 50);
        requestBuilder.setPriority(AdFormat.FIFTH, AdPlacement.NATIVE, 50);
        requestBuilder.setPriority(AdFormat.SIXTH, AdPlacement.NATIVE, 50);
        requestBuilder.setPriority(AdFormat.SEVENTH, AdPlacement.NATIVE, 50);
        final AdInstance createdAd = new AdLoaderBuilder().setTag(this.tag).setRequest(requestBuilder.build()).build();
        if (createdAd != null) {
            this.adRef = new WeakReference<AdInstance>(createdAd);
            createdAd.load(context, new AdLoadListener() {
                @Override
                public void onAdLoaded(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                    AdInstance adInstance;
                    if (NativeAdLoader.this.adRef == null || (adInstance = NativeAdLoader.this.adRef.get()) == null || NativeAdLoader.this.contextRef == null || NativeAdLoader.this.contextRef.get() == null) {
                        return;
                    }
                    adInstance.show(viewGroup, new AdEventListener() {
                        @Override
                        public void onAdShown(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                            super.onAdShown(adFormat, adPlacement, ad, extras);
                            AdEventLogger.logImpression(NativeAdLoader.this.tag, adFormat, adPlacement);
                        }
                        
                        @Override
                        public void onAdClicked(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                            super.onAdClicked(adFormat, adPlacement, ad, extras);
                            AdEventLogger.logClick(NativeAdLoader.this.tag, adFormat, adPlacement);
                        }
                    });
                }
                
                @Override
                public void onAdFailed(final AdFormat adFormat, final AdPlacement adPlacement, final Object ad, final Object... extras) {
                }
            });
        }
    }

    public void release() {
        if (this.adRef != null && this.adRef.get() != null) {
            this.adRef.get().destroy();
            this.adRef = null;
        }
    }
}
