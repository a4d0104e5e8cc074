package app.journey2

import androidx.fragment.app.Fragment

/**
 * Another version's map navigation screen, written from its one caller, ProviderLambda (its
 * activity's view-model store and creation extras); nothing shows it.
 */
open class MapNavigationFragment : Fragment()
