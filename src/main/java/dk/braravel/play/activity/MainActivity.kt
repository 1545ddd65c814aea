package dk.braravel.play.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Null when there is no primary navigation fragment or when it has no child fragment yet.
 */
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
	primaryNavigationFragment?.childFragmentManager?.fragments?.firstOrNull()
