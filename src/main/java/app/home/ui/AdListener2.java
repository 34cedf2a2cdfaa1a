/*
 * Ad callback tied to one sticker tap. When the ad is closed or fails, it opens that sticker's
 * detail through StickerListFragment.Companion.postStickerDetail with the stored fragment,
 * resource and position. Loaded, shown and clicked events do nothing.
 */
package app.home.ui;

import com.milavia.sticker.maker.data.model.StickerResource;


public final class AdListener2 extends app.ads.track.AdListener2 {
   public final StickerListFragment fragment;
   public final StickerResource resource;
   public final int position;

   @Override
   public void onAdLoaded(String slotId) {
   }

   @Override
   public void onAdShown(String slotId) {
   }

   @Override
   public void onAdClosed(String slotId) {
      StickerListFragment.Companion.postStickerDetail(this.fragment, this.resource, this.position);
   }

   /**
    * Failure takes the same path as closing, so the detail still opens when no ad appears.
    */
   @Override
   public void onAdFailed(String slotId) {
      StickerListFragment.Companion.postStickerDetail(this.fragment, this.resource, this.position);
   }

   @Override
   public void onAdClicked(String slotId) {
   }

   public AdListener2(StickerListFragment fragment, StickerResource resource, int position) {
      this.fragment = fragment;
      this.resource = resource;
      this.position = position;
   }
}
