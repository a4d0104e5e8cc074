package com.garlato.landador.sdk.engine.design.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garlato.landador.sdk.engine.design.UI
import com.garlato.landador.sdk.engine.design.navigation.NavigationListener

/**
The {@link BaseFragment} which contract base operations for all fragments used in your Landador Transport SDK to display something to the end user dynamically.
 
Every kind of your Landador Transport SDK fragment inherits from {@link BaseFragment}.
Thanks to this base class, you can create multiple dynamic Fragment in your UI.
*/
abstract class BaseFragment : Fragment() {

    companion object {
        /**
        "CURRENT_FRAGMENT_TAG" to get constant identifier fragment tag
        */
        const val CURRENT_FRAGMENT_TAG = "current_fragment_tag"

        /**
        "FRAGMENT_TAG_SEPERATOR" to get constant identifier  fragment seperator
        */
        const val FRAGMENT_TAG_SEPERATOR = ":"
    }

    /**
    "mCurrentFragmentTag" to get current fragment tag
    */
    private var mCurrentFragmentTag: String? = null

    /**
    "fragmentTag" to get fragment tag
    */
    val fragmentTag: String?
        get() {
            // tag fragment, if null
            if (mCurrentFragmentTag == null)
                // The tag is built lazily as simple class name, ":" and hashCode, for example
                // "MapFragment:12345". A new instance would get a different hash, which is why the
                // tag is saved in state.
                mCurrentFragmentTag = javaClass.simpleName + FRAGMENT_TAG_SEPERATOR + hashCode()
            return mCurrentFragmentTag
        }

    /**
    "layoutId" to get the layout identifier fragment  in your module
    */
    protected abstract fun layoutId(): Int

    /**
    Save instance for the fragment and the state
    */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading fragmentTag here creates the tag if it was never requested, so a tag is always
        // saved.
        outState.putString(CURRENT_FRAGMENT_TAG, fragmentTag)
    }

    /**
    Restore the fragment tag once the fragment's activity is created
    */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The saved tag is restored after the activity exists. If the bundle has no tag, the
        // getter builds a fresh one on next access.
        super.onActivityCreated(savedInstanceState)
        // state of the bundle
        if (savedInstanceState != null) {
            // Restore the fragment's state
            mCurrentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG)
        }
    }

    /**
    Create the fragment
    */
    override fun onCreate(savedInstanceState: Bundle?) {
        // With retainInstance, the same instance, and so the same tag, survives configuration
        // changes.
        super.onCreate(savedInstanceState)
        // retain this fragment across configuration changes
        retainInstance = true
    }

    /**
    Create the fragment's view with passing layoutId parameter
    */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each time a view is created, the status bar is tinted with UI.main, which
        // BaseUIModule.init sets.
        activity?.window?.statusBarColor = UI.main.value

        // Inflate the layout for this fragment
        return inflater.inflate(layoutId(), container, false)
    }

    /**
     * With no listener, back always pops. With a listener, it pops only when onBack returns true.
     * Nothing happens if the fragment is detached and fragmentManager is null.
     */
    open fun onBackPressed(navigationListener: NavigationListener? = null) {
        if (navigationListener == null) {
            fragmentManager?.popBackStack()
        } else {
            // can call onBack event:
            if (navigationListener.onBack()) {
                // Navigate to previous fragment
                // pop back to the previous fragment in the backstack.
                fragmentManager?.popBackStack()
            }
        }
    }
}
