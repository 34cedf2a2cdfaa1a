/*
 * Reacts to the home pager settling on a page. It reapplies AppUtils.setupTabLayout to the
 * fragment's tab layout and logs a tab_fragment event named from OnlineStickerType's home tab
 * names at that position. Scroll callbacks are ignored.
 */
package app.home.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.online.OnlineStickerType;
import com.google.android.material.tabs.TabLayout;

import app.billing.AppUtils;

import wasticker.animated.sticker.R;

public final class HomePageChangeListener implements ViewPager.OnPageChangeListener {
   public final HomeFragment fragment;

   public HomePageChangeListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      // Runs whether the page changed by a swipe or by a tab tap, since the tab layout drives the
      // pager.
      AppUtils.setupTabLayout((TabLayout)this.fragment.findCachedViewById(R.id.homeTabLayout));
      Bundle params = new Bundle();
      params.putString("n", ((String)OnlineStickerType.Companion.getHomeTabNames().get(position)));
      AppUtils.logEvent("home", "tab_fragment", params);
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }
}
