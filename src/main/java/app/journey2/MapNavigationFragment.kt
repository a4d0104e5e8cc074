package app.journey2

import androidx.fragment.app.Fragment

/**
 * Another version's map navigation screen; its one caller, ProviderLambda, reads its activity's
 * view-model store and creation extras, and nothing shows it.
 */
open class MapNavigationFragment : Fragment()
