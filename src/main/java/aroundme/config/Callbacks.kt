package aroundme.config

/** The around-me session's callbacks; the session declares them and no caller reads any member yet. */
class Callbacks
