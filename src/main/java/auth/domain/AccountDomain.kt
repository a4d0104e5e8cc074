/*
 * Immutable value holder for a user account's profile fields and flags, with a nullable phone
 * number.
 */
package auth.domain

data class AccountDomain(
    val userId: String,
    val civility: String,
    val birthdate: String,
    val emailVerified: Boolean,
    val name: String,
    val phoneNumber: String?,
    val preferredUsername: String,
    val firstname: String,
    val lastname: String,
    val email: String,
    val isAnonymous: Boolean,
)
