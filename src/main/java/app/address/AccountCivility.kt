package app.address

/** The user's civility as the account shows it. */
enum class AccountCivility { Mr }
