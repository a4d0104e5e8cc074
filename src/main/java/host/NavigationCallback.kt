package host

/** Told once the external-navigation dialog of AppRouter.openExternalNavigation has opened a navigation app. */
typealias NavigationCallback = () -> Unit
