/*
 * Loads a Smaato banner. handle creates a BannerView and fills its AdSettings with the ration's
 * two keys parsed as integers and the layout's ad width and height. It then starts an asynchronous
 * load, registers this adapter as listener and adds the view to the layout. Any exception during
 * that setup sends the layout to rollover. The one callback implemented here, onReceiveAd,
 * detaches the listener, reports success, resets rollover and posts a display task.
 */
package com.calroren.adapters;

import android.app.Activity;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;

/**
 * Smaato广告横幅广告处理类。<br/>
 */
public class SmaatoBannerAdapter extends CalrorenAdapter implements AdListenerInterface {

    private BannerView smaatoBanner = null;

    public static void registerSmaatoIfPresent(CalrorenAdRegistry registry) {
        try {
            // A missing BannerView class is caught and ignored, so the adapter is registered under
            // 57 only when the Smaato library is present.
            if (Class.forName("com.smaato.soma.BannerView") != null) {
                registry.registerClass(57, SmaatoBannerAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }
    @Override
    public void initAdapter(CalrorenLayout layout, Ration ration) {

    }

	@Override
	public void handle() {
        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        try {
            Activity activity = layout.activityReference.get();
            // A released activity ends handle here without rollover, because a plain return does
            // not reach the catch.
            if (null == activity) return;

            smaatoBanner = new BannerView(activity);
            AdSettings adSettings = smaatoBanner.getAdSettings();

            // Integer.valueOf throws NumberFormatException for a null or non-numeric key such as
            // "abc"; the catch below turns that into layout.rollover().
            adSettings.setPublisherId(Integer.valueOf(ration.key));
            adSettings.setAdspaceId(Integer.valueOf(ration.key2));
            // adsWidth and adsHeight are passed as they are, with no dp-to-pixel step.
            adSettings.setBannerWidth(CalrorenLayout.adsWidth);
            adSettings.setBannerHeight(CalrorenLayout.adsHeight);

            smaatoBanner.setAdSettings(adSettings);
            smaatoBanner.asyncLoadNewBanner();

            smaatoBanner.addAdListener(this);
            layout.AddSubView(smaatoBanner);
        } catch (Exception e) {
            layout.rollover();
        }
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
        SdkConfig.checkRunMode("Smaato success");
        // Removing the listener means only the first received banner is reported; later receipts
        // do not repeat the success handling.
        smaatoBanner.removeAdListener(this);

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        super.onSuccessed(layout, ration);

        layout.calrorenManager.resetRollover();
        layout.handler.post(new CalrorenLayout.AdDisplayTask(layout, smaatoBanner));
        layout.rotateThreadedDelayed();
    }
} // End of class SmaatoBannerAdapter.
