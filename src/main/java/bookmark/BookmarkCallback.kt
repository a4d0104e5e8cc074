package bookmark

/**
 * What a module hands to the router's favorite ViaHost routes; the route's result reaches the main
 * activity through its activity launcher, so nothing is called on it.
 */
interface BookmarkCallback
