package models

/** The remote-config form of an app update entry: the same entry as the push message's. */
typealias Mobitool = updates.AppUpdate
