package dk.braravel.play.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Null when there is no primary navigation fragment; first() throws if that fragment has no child
 * fragments.
 */
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
	primaryNavigationFragment?.childFragmentManager?.fragments?.first()
