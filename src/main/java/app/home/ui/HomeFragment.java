/*
 * Home screen with three sticker-list pages in a ViewPager linked to a TabLayout. The page
 * fragments are built once per instance in the initializer. onViewCreated hands them to the pager
 * through HomePagerAdapter, styles the tabs and attaches page, tab and click listeners. View
 * lookups go through findCachedViewById, whose cache is emptied in onDestroyView. A billing
 * listener is added in onResume and removed in onDestroy.
 */
package app.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.online.OnlineStickerType;
import com.google.android.material.tabs.TabLayout;

import app.billing.AppUtils;
import kotlin.collections.CollectionsKt;
import app.billing.BillingManager;
import app.home.adapter.HomePagerAdapter;

import java.util.HashMap;
import java.util.List;


import wasticker.animated.sticker.R;

public final class HomeFragment extends Fragment {
    public HashMap viewCache;
    public final NetworkStateListener listener = new NetworkStateListener();
    public final List<Fragment> fragments;

    {
        // Each page is a StickerListFragment whose content is chosen by its sticker_resource_type
        // argument. The order here (For you, Trending, Festival) must match the tab names built in
        // onViewCreated, because both lists are indexed by position.
        Fragment forYou = new StickerListFragment();
        Bundle forYouArgs = new Bundle();
        forYouArgs.putString("sticker_resource_type", "For you");
        forYou.setArguments(forYouArgs);
        Fragment trending = new StickerListFragment();
        Bundle trendingArgs = new Bundle();
        trendingArgs.putString("sticker_resource_type", "Trending");
        trending.setArguments(trendingArgs);
        Fragment festival = new StickerListFragment();
        Bundle festivalArgs = new Bundle();
        festivalArgs.putString("sticker_resource_type", "Festival");
        festival.setArguments(festivalArgs);
        this.fragments = CollectionsKt.listOf(new Fragment[]{forYou, trending, festival});
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = this.getContext();
        if (context != null) {
            BillingManager.Companion.getInstance(context).addSkuDetailsListener(this.listener);
        }
    }

    @Override
    public void onDestroy() {
        Context context = this.getContext();
        if (context != null) {
            // Removes the listener straight from the manager's subscriptionListeners list, undoing
            // the add made in onResume.
            BillingManager.Companion.getInstance(context).subscriptionListeners.remove(this.listener);
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the layout being torn down. Clearing the cache makes the next
        // layout's lookups search afresh instead of returning stale views.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is set before setupWithViewPager so the TabLayout builds its tabs from the
        // adapter's titles. The child fragment manager keeps the pages owned by this fragment.
        List tabNames = CollectionsKt.listOf(new String[]{this.getString(R.string.title_for_you), this.getString(R.string.title_trending), this.getString(R.string.title_festival)});
        ((ViewPager)this.findCachedViewById(R.id.homeViewPager)).setAdapter(new HomePagerAdapter(this.getChildFragmentManager(), this.fragments, tabNames));
        ((TabLayout)this.findCachedViewById(R.id.homeTabLayout)).setupWithViewPager((ViewPager)this.findCachedViewById(R.id.homeViewPager));
        final TabLayout tabLayout = (TabLayout)this.findCachedViewById(R.id.homeTabLayout);
        // Custom tab views can only be applied once the tabs exist; AppUtils.setupTabLayout then
        // styles them.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_view);
            }
        }
        AppUtils.setupTabLayout(tabLayout);

        // add listener
        ((ViewPager) this.findCachedViewById(R.id.homeViewPager)).addOnPageChangeListener(new HomePageChangeListener(this));
        ((TabLayout) this.findCachedViewById(R.id.homeTabLayout)).addOnTabSelectedListener(new HomeTabSelectedListener(this));
        ((LinearLayout) this.findCachedViewById(R.id.llSearch)).setOnClickListener(new SearchVipClickListener(0, this));
        ((ImageView) this.findCachedViewById(R.id.premiumIcon)).setOnClickListener(new SearchVipClickListener(1, this));
        AppUtils.logEvent("home", "enter", AppUtils.createBundle());
    }

    /**
     * Returns null before the view exists or after it is gone. A lookup that finds nothing stores
     * null, which reads back as a miss, so that id is searched again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View mainView = this.getView();
            if (mainView == null) {
                return null;
            }
            view = mainView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Uses the name at the tab's position in OnlineStickerType's home tab names, so that list
     * needs an entry for every tab index.
     */
    public static final void trackTabClick(HomeFragment fragment, TabLayout.Tab tab) {
        Bundle params = new Bundle();
        params.putString("n", OnlineStickerType.Companion.getHomeTabNames().get(tab.getPosition()));
        AppUtils.logEvent("home", "tab_click", params);
    }
}
