/*
 * Runnable that opens the sticker detail screen for one tapped resource and position, passing the
 * fragment's resourceType. It then points the fragment's list adapter back at the fragment's
 * sticker click listener.
 */
package app.home.ui;

import com.milavia.sticker.maker.data.model.StickerResource;
import com.milavia.sticker.maker.detail.StickerDetailActivity;

import app.billing.AppUtils;
import app.home.adapter.StickerListAdapter;

public final class StickerOpenTask implements Runnable {
   public final StickerListFragment fragment;
   public final StickerResource resource;
   public final int position;

   @Override
   public final void run() {
      // DetailPage show_UV is logged only while pendingRefresh is false. Setting the flag stops
      // repeats until something clears it.
      if (!this.fragment.pendingRefresh) {
         AppUtils.logEvent("DetailPage", "show_UV");
         this.fragment.pendingRefresh = true;
      }

      StickerDetailActivity.Companion.openFromResource(this.fragment.getLifecycleActivity(), this.resource, this.position, this.fragment.resourceType);
      StickerListAdapter adapter = this.fragment.adapter;
      if (adapter != null) {
         adapter.listener = this.fragment.stickerClickListener;
      }

   }

   public StickerOpenTask(StickerListFragment fragment, StickerResource resource, int position) {
      this.fragment = fragment;
      this.resource = resource;
      this.position = position;
   }
}
