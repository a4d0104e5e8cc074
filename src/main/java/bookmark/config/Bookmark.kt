package bookmark.config

/**
 * The tabs of the bookmark module's dependencies.
 */
class Bookmark
