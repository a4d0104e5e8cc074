package app.account.auth

/** One row of the account menu: its icon and its title. */
data class AccountMenuItem(val icon: Int, val title: Int)
