package app.firebase

/** An item a [callbacks.ResultListener] is notified of; its callers name no members of it. */
interface ResultItem
