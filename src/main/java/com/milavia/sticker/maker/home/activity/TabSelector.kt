/*
 * A Runnable that selects the home, explore or mine navigation item for type 0, 1 or 2, which
 * fires MainActivity's navigation listener; any other type does nothing.
 */
package com.`milavia`.sticker.maker.home.activity

import com.`milavia`.sticker.maker.widget.bottomnavigation.BottomNavigationViewEx
import wasticker.animated.sticker.R

class TabSelector(
  private val type: Int,
  private val activity: MainActivity
) : Runnable {

  override fun run() {
    when (type) {
      0 -> activity.findViewById<BottomNavigationViewEx>(R.id.navView).selectedItemId = R.id.navigation_home
      1 -> activity.findViewById<BottomNavigationViewEx>(R.id.navView).selectedItemId = R.id.navigation_explore
      2 -> activity.findViewById<BottomNavigationViewEx>(R.id.navView).selectedItemId = R.id.navigation_mine
    }
  }
}
