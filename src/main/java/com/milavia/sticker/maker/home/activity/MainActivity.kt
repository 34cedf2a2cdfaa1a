/*
 * Hosts three tabs as fragments in one container, showing one and hiding the others. On creation
 * it also sets API settings, refreshes the push token, records the first-install time, connects
 * billing and starts ads. A forced selectTab posts a TabSelector that sets the navigation view's
 * selected item; this fires navigationListener, which calls selectTab again without force to run
 * showFragment. After recreation, fragments are found again by their class-name tag, so the
 * restored ones are reused. onDestroy resets flags and billing state that live outside the
 * activity.
 */
package com.`milavia`.sticker.maker.home.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.ad.config.model.DUID
import com.`milavia`.sticker.maker.widget.bottomnavigation.BottomNavigationViewEx
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.firebase.messaging.FirebaseMessaging
import app.sticker.maker.core.explore.ui.ExploreFragment
import app.mine.menu.MineFragment
import app.ui.base.LoadingActivity
import app.api.ApiConfig
import app.api.TokenCompleteListener
import app.billing.AppUtils
import app.billing.BillingManager
import app.home.ui.HomeFragment
import app.home.ui.StickerListFragment
import app.rate.dialog.RateDialog
import app.sticker.config.CachedValues
import app.sticker.config.RemoteConfigHelper
import app.sticker.pack.PreferenceHelper
import app.sticker.repository.DelayHelper
import app.sticker.repository.StickerLocalRepository
import app.sticker.repository.WhatsAppChecker
import ad.manager.AdManager
import app.ads.core.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.fragment.app.FragmentTransaction
import kotlinx.coroutines.CoroutineScope
import wasticker.animated.sticker.R

class MainActivity : LoadingActivity() {
  companion object {}

  /**
   * Each tab fragment is created once in onCreate and added with its class name as tag, which lets
   * findFragmentByTag return it after the activity is recreated.
   */
  var homeFragment: HomeFragment? = null
  var exploreFragment: ExploreFragment? = null
  var mineFragment: MineFragment? = null

  val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
    when (item.itemId) {
      R.id.navigation_home -> {
        selectTab("home")
        val fragment = homeFragment
        // The pager lookup succeeds only once the home fragment's view exists; a tap before then
        // still switches tabs and returns true.
        if (fragment?.view?.findViewById<ViewPager>(R.id.homeViewPager) != null) {
          val pager = fragment.requireView().findViewById<ViewPager>(R.id.homeViewPager)
          val currentItem = pager.currentItem
          val item = fragment.fragments[currentItem]
          if (item !is StickerListFragment) {
            return@OnNavigationItemSelectedListener true
          }
          val adapter = item.adapter
        }
        return@OnNavigationItemSelectedListener true
      }
      R.id.navigation_explore -> {
        selectTab("explore")
        return@OnNavigationItemSelectedListener true
      }
      R.id.navigation_mine -> {
        selectTab("mine")
        return@OnNavigationItemSelectedListener true
      }
    }
    // Returning false for an unknown item id keeps the navigation view from marking it selected.
    false
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Restricted contexts finish at once and skip the layout and every setup step below.
    if (AppUtils.isRestricted(applicationContext)) {
      finish()
      return
    }
    AppUtils.launchCount = 0
    setContentView(R.layout.main_activity)
    val navView = findViewById<BottomNavigationViewEx>(R.id.navView)
    navView.setOnNavigationItemSelectedListener(navigationListener)
    navView.enableAnimation(false)
    // Errors from setItemHorizontalTranslationEnabled are swallowed so the rest of the navigation
    // setup still runs.
    try {
      navView.setItemHorizontalTranslationEnabled(false)
    } catch (e: Exception) {
    }
    navView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED)
    navView.enableShiftingMode(false)
    // With saved state, the fragment manager has already restored the fragments; reusing them by
    // tag avoids adding a second copy of each to fragmentContainer.
    if (savedInstanceState != null) {
      homeFragment =
        supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name) as HomeFragment?
      exploreFragment =
        supportFragmentManager.findFragmentByTag(ExploreFragment::class.java.name) as ExploreFragment?
      mineFragment =
        supportFragmentManager.findFragmentByTag(MineFragment::class.java.name) as MineFragment?
    }
    if (homeFragment == null) {
      homeFragment = HomeFragment()
    }
    if (exploreFragment == null) {
      exploreFragment = ExploreFragment()
    }
    if (mineFragment == null) {
      mineFragment = MineFragment()
    }
    // With force, the home fragment is shown through the navigation listener after the posted
    // TabSelector runs on the main thread.
    selectTab("home", true)

    // The !! throws if DUID has no device id yet, so it must be set before this activity is
    // created.
    val duid = DUID.deviceId!!
    val applicationContext = applicationContext
    ApiConfig.apiVersion = 682
    ApiConfig.appKey = "YOUR_APP_KEY"
    ApiConfig.duid = duid
    ApiConfig.packageName = applicationContext.packageName

    // Re-send the push token when the last one is older than three days
    if (System.currentTimeMillis() - PreferenceHelper.getLong(
        "token_sent_time",
        0
      ) > 3 * 24 * 60 * 60 * 1000
    ) {
      FirebaseMessaging.getInstance().token.addOnCompleteListener(
        TokenCompleteListener.INSTANCE
      )
    }
    CachedValues.isFirstInstall = false
    PreferenceHelper.putBoolean("is_first_install", false)
    // The install time comes from CachedValues first, then from preferences, where -1 means it was
    // never stored. For example, a first launch reads -1 and stores the current millis in both
    // places, and later launches read that stored value.
    var installTime: Long? = CachedValues.firstInstallTime
    if (installTime == null) {
      installTime = PreferenceHelper.getLong("first_install_time", -1L).also {
        CachedValues.firstInstallTime = it
      }
    }
    if (installTime != null && installTime == -1L) {
      installTime = System.currentTimeMillis().also {
        CachedValues.firstInstallTime = it
      }
      PreferenceHelper.putLong("first_install_time", installTime)
    }
    BillingManager.Companion.getInstance(applicationContext).ensureConnected()
    // The ?. skips showing the cached splash interstitial when interstitialLoader is null.
    AdManager.instance.sdk
      .interstitialLoader
      ?.showCachedAd(this, "stickerSplashInterstitial")
    // The ad preload coroutine runs on the main dispatcher inside lifecycleScope, so it is
    // cancelled when the activity is destroyed.
    lifecycleScope.launch {
      withContext(Dispatchers.Main, PreloadAdsCoroutine(this@MainActivity, null) as suspend CoroutineScope.() -> Unit)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // These flags live in process-wide objects rather than the activity, so they are reset here so
    // the next start does not see them as still active or loaded.
    RemoteConfigHelper.activated = false
    RemoteConfigHelper.fetching = false
    StickerLocalRepository.isLoaded = false
    DelayHelper.started = false
    DelayHelper.paused = false
    for (loader in AdManager.instance.sdk.config.adapters) {
      loader.release()
    }
    Logger.log("clear cache")
    val bundle = AppUtils.createBundle()
    bundle.putString("add_cnt", 0.toString())
    bundle.putString("diy_cnt", 0.toString())
    AppUtils.logEvent("app", "back", bundle)
    // Clears the billing singleton's connection flags, cached purchases, sku details, queued
    // actions and callbacks before ending the client connection.
    val any: BillingManager = BillingManager.Companion.getInstance(applicationContext)
    any.serviceConnected = false
    any.connecting = false
    any.queryInProgress = false
    any.lastQueryTime = 0L
    any.purchases.clear()
    any.skuDetails.clear()
    any.pendingActions.clear()
    any.purchaseCallbacks.clear()
    any.skuDetailsListener = null
    // Ends the billing client connection and releases its service binding
    any.billingClient?.endConnection()

  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Intent handling acts only while the mine fragment is attached, because both dialogs use its
    // fragment manager.
    var mineFragment = mineFragment
    if (mineFragment != null && mineFragment.isAdded && !mineFragment.isDetached) {
      if (intent != null && intent.hasExtra("check_whatsapp_installation") && intent.getBooleanExtra(
          "check_whatsapp_installation", false
        )
      ) {
        // The missing-app dialog shows only when the intent asks for the installation check and
        // the checker reports the app absent.
        if (!WhatsAppChecker.isWhatsAppInstalled(mineFragment.lifecycleActivity?.packageManager)) {
          val fragmentManager = mineFragment.fragmentManager
          if (fragmentManager != null) {
            AppUtils.showWhatsAppMissing(fragmentManager, FunApplication.appContext)
          }
        }
      }
      // The rate dialog needs RateDialog.wasShown false, no five-star rating and a stored rated
      // version code below 682; a stored value of 682, for example, suppresses it.
      if (!RateDialog.wasShown && AppUtils.shouldShowRate(FunApplication.appContext) && !PreferenceHelper.getBoolean(
          "rated_five_star",
          false
        ) && 682 > PreferenceHelper.getInt("rated_version_code", 0) && intent != null
      ) {
        val fragmentManager = mineFragment.fragmentManager
        if (fragmentManager != null) {
          val dialog = RateDialog()
          val arguments = Bundle()
          arguments.putString("log_suffix", "_diy_ok")
          arguments.putInt("show_type", 4353)
          dialog.setArguments(arguments)
          dialog.showSafely(fragmentManager, "rate")
        }
        // wasShown is set even when no fragment manager was found, so the dialog is not tried
        // again in this process.
        RateDialog.wasShown = true
      }
    }
  }

  /**
   * Adds the fragment on first use under its class-name tag, shows it and hides each fragment in
   * list. The commit and the immediate executePendingTransactions run only when list is non-empty.
   * commitAllowingStateLoss lets the switch go through after state is saved, and any exception is
   * swallowed.
   */
  fun showFragment(fragment: Fragment, list: List<Fragment>) {
    try {
      val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
      if (!fragment.isAdded) {
        transaction.add(R.id.fragmentContainer, fragment, fragment.javaClass.name)
      }
      transaction.show(fragment)
      if (list.isNotEmpty()) {
        for (other in list) {
          transaction.hide(other)
        }
        transaction.commitAllowingStateLoss()
        supportFragmentManager.executePendingTransactions()
      }
    } catch (e: Exception) {
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results that arrive while finishing are dropped; otherwise only the explore fragment
    // receives them.
    if (isFinishing) {
      return
    }
    exploreFragment?.onActivityResult(requestCode, resultCode, data)

  }

  override fun onPause() {
    super.onPause()
    // Local sticker contents are saved on every pause, so changes persist even if the activity is
    // never destroyed normally.
    StickerLocalRepository.saveContents()
  }

  /**
   * Without force, shows the named tab's fragment and hides the other two, skipping null ones.
   * With force, it posts a TabSelector instead, so the navigation view's selection and the visible
   * fragment stay in step. Unknown names do nothing, and entering mine also logs an event.
   */
  fun selectTab(tab: String, force: Boolean = false) {
    when (tab) {
      "home" -> {
        if (force) {
          findViewById<BottomNavigationViewEx>(R.id.navView).post(
            TabSelector(
              0,
              this@MainActivity
            )
          )
          return
        }
        // A null target fragment leaves the current tab as it is.
        val fragment = homeFragment ?: return
        val fragments = ArrayList<Fragment>()
        val explore = exploreFragment
        if (explore != null) {
          fragments.add(explore)
        }
        val mine = mineFragment
        if (mine != null) {
          fragments.add(mine)
        }
        showFragment(fragment, fragments)
      }
      "explore" -> {
        if (force) {
          findViewById<BottomNavigationViewEx>(R.id.navView).post(
            TabSelector(
              1,
              this@MainActivity
            )
          )
          return
        }
        val fragment = exploreFragment ?: return
        val fragments = ArrayList<Fragment>()
        val home = homeFragment
        if (home != null) {
          fragments.add(home)
        }
        val mine = mineFragment
        if (mine != null) {
          fragments.add(mine)
        }
        showFragment(fragment, fragments)
      }
      "mine" -> {
        if (force) {
          findViewById<BottomNavigationViewEx>(R.id.navView).post(
            TabSelector(
              2,
              this@MainActivity
            )
          )
          return
        }
        val fragment = mineFragment ?: return
        val fragments = ArrayList<Fragment>()
        val home = homeFragment
        if (home != null) {
          fragments.add(home)
        }
        val explore = exploreFragment
        if (explore != null) {
          fragments.add(explore)
        }
        showFragment(fragment, fragments)
        AppUtils.logEvent("my", "enter")
      }
      else -> {}
    }
  }
}
