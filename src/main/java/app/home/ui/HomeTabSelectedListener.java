/*
 * Logs a tab_click event through HomeFragment.trackTabClick when a tab is selected or reselected;
 * unselection is ignored. Reselecting keeps the same page, so that tap is logged only here and not
 * in HomePageChangeListener.
 */
package app.home.ui;

import com.google.android.material.tabs.TabLayout;

public final class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {
   public final HomeFragment fragment;

   public HomeTabSelectedListener(HomeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onTabUnselected(TabLayout.Tab tab) {
   }

   @Override
   public void onTabReselected(TabLayout.Tab tab) {
      HomeFragment.trackTabClick(this.fragment, tab);
   }

   @Override
   public void onTabSelected(TabLayout.Tab tab) {
      HomeFragment.trackTabClick(this.fragment, tab);
   }
}
