/*
 * Builds the SOAP request objects for the account web service: full or anonymous account creation,
 * turning an anonymous account into a full one, changing password, email or personal details, and
 * resetting a password. Every builder makes a fresh Header with a transaction ID, flow number, use
 * case, sender codes and flow version, then attaches the payload objects that the Simple XML
 * annotated classes serialize. Headers that share a flow number are told apart only by use case
 * and, for some, flow version. No builder keeps state.
 */
package com.garlato.landador.sdk.data.partners.business.account.source.moncompte.soap

import com.garlato.landador.sdk.engine.toolbox.extension.getFormatted
import com.garlato.landador.sdk.engine.toolbox.util.nowFormatted

import java.util.Date

/**
 * Assembles a full account creation from the header, a Card marked for creation, and an
 * InternetAccount whose owner wraps the PhysicalPerson. The password is copied as given, so it
 * must already be encrypted.
 */
fun generateCreateAccountRequest(
    firstname: String,
    lastname: String,
    email: String,
    encryptedPassword: String,
    civility: String,
    birthdate: Date?,
    siSender: String
): CreateAccountRequest {

    val header = Header()
    val card = Card()
    val account = InternetAccount()

    with(header) {
        // The flow number passed here must match flowNumber below. With sender VAD and flow
        // INTWSV0019, the ID is VADINTWSV0019, then the formatted current time, then 000001.
        transactionId = generateTransactionId("INTWSV0019", "VAD")
        flowNumber = "INTWSV0019"
        this.siSender = siSender
        useCase = "CU01"
        ssaSender = "VAD"
        flowVersion = "02.10"
    }
    with(card) {
        // Card flags are fixed strings, and no parameter changes them.
        creation = "1"
        otherNetwork = "0"
    }

    val physicalPerson = PhysicalPerson().also { physicalPerson ->
        with(physicalPerson) {
            changeChannel = "3"
            // A blank civility leaves the field null, so no empty value is sent.
            if (civility.isNotBlank()) {
                this.civility = civility
            }
            this.firstname = firstname
            this.lastname = lastname
            // With no birthdate the field stays null, so the optional dateNaissance element is
            // left out.
            birthdate?.let {
                this.birthdate = birthdate.getFormatted(true)
            }
            // The opt-in flags are fixed literals and are not taken from parameters.
            optinSms = "0"
            optinEmailInternetAccount = "1"
        }
    }

    val internetAccountOwner = InternetAccountOwner().also {
        it.physicalPerson = physicalPerson
    }

    with(account) {
        this.email = email
        this.internetAccountOwner = internetAccountOwner
        password = encryptedPassword
    }

    return CreateAccountRequest(
        header = header,
        card = card,
        internetAccount = account
    )
}

/**
 * An anonymous account carries only the given password. Its email, ID and owner stay null.
 */
fun generateCreateAnonymousAccount(password: String, siSender: String) =
    CreateAnonymousAccountRequest(
        header = Header().apply {
            transactionId = generateTransactionId("INTWSV0019", "VAD")
            flowNumber = "INTWSV0019"
            this.siSender = siSender
            useCase = "TECH"
            ssaSender = "VAD"
            flowVersion = "02.00"
        },
        anonymousAccount = InternetAccount().apply {
            this.password = password
        }
    )

fun generateUpdatePasswordRequest(
    oldPassword: String,
    newPassword: String,
    PortalTechnicalId: String,
    siSender: String
) = UpdatePasswordRequest(
    header = Header().apply {
        transactionId = generateTransactionId("INTWSV0024", "VAD")
        flowNumber = "INTWSV0024"
        this.siSender = siSender
        useCase = "CU02"
        ssaSender = "VAD"
        flowVersion = "02.10"
    },
    internetAccount = InternetAccount().run {
        internetAccountId = PortalTechnicalId
        // The current and the new password travel in the same account element, keyed by the portal
        // technical ID.
        password = oldPassword
        this.newPassword = newPassword
        this
    }
)

fun generateResetPasswordRequest(email: String, siSender: String) =
    ResetPasswordRequest(
        header = Header().apply {
            transactionId = generateTransactionId("INTWSV0005", "VAD")
            flowNumber = "INTWSV0005"
            this.siSender = siSender
            useCase = "CU01"
            ssaSender = "VAD"
            flowVersion = "01.00"
        },
        internetAccount = InternetAccount().run {
            this.email = email
            this
        }
    )

fun generateUpdateEmailAccountRequest(
    email: String,
    encryptedPassword: String,
    siSender: String
) =
    UpdateEmailAccountRequest(
        header = Header().apply {
            transactionId = generateTransactionId("INTWSV0024", "VAD")
            flowNumber = "INTWSV0024"
            this.siSender = siSender
            useCase = "CU01"
            ssaSender = "VAD"
            flowVersion = "02.10"
        },
        internetAccount = InternetAccount().run {
            // The email is written both as the account ID and as the email field.
            internetAccountId = email
            this.email = email
            password = encryptedPassword
            this
        }
    )

/**
 * Updates personal details only. The person is found by technicalId, and no opt-in fields are set,
 * so they stay null.
 */
fun generateUpdateInfoAccountRequest(
    technicalId: String,
    firstname: String,
    lastname: String,
    birthdate: Date?,
    civility: String,
    siSender: String
) =
    UpdateInfoAccountRequest(
        header = Header().apply {
            transactionId = generateTransactionId("INTWSV0021", "VAD")
            flowNumber = "INTWSV0021"
            this.siSender = siSender
            useCase = "CU01"
            ssaSender = "VAD"
            flowVersion = "02.00"
        },
        physicalPerson = PhysicalPerson().apply {
            this.technicalId = technicalId
            changeChannel = "3"
            if (civility.isNotBlank()) {
                this.civility = civility
            }
            this.lastname = lastname
            this.firstname = firstname
            birthdate?.let {
                this.birthdate = birthdate.getFormatted(true)
            }
        }
    )

/**
 * Turns an anonymous account into a full one. The request holds the header, the new account with
 * its owner, and the anonymous account given by its email and encrypted password.
 */
fun generateTransformAccountRequest(
    firstname: String,
    lastname: String,
    email: String,
    encryptedPassword: String,
    anonymousEmail: String,
    encryptedAnonymousPassword: String,
    civility: String,
    birthdate: Date?,
    siSender: String
): TransformAccountRequest {
    val header = Header().apply {
        transactionId = generateTransactionId("INTWSV0019", "VAD")
        flowNumber = "INTWSV0019"
        this.siSender = siSender
        useCase = "CU02"
        ssaSender = "VAD"
        flowVersion = "02.00"
    }

    // Uses the same person fields and fixed opt-ins as generateCreateAccountRequest, but no Card
    // is built.
    val physicalPerson = PhysicalPerson().apply {
        changeChannel = "3"
        if (civility.isNotBlank()) {
            this.civility = civility
        }
        this.firstname = firstname
        this.lastname = lastname
        birthdate?.let {
            this.birthdate = birthdate.getFormatted(true)
        }
        optinSms = "0"
        optinEmailInternetAccount = "1"
    }

    // The new account carries the owner; the anonymous one is the account being transformed.
    return TransformAccountRequest(
        header,
        InternetAccount().apply {
            this.email = email
            internetAccountOwner = InternetAccountOwner().apply {
                this.physicalPerson = physicalPerson
            }
            password = encryptedPassword
        },
        InternetAccount().apply {
            this.email = anonymousEmail
            password = encryptedAnonymousPassword
        }
    )
}

// Sender, flow number, current timestamp and a fixed sequence suffix.
private fun generateTransactionId(numeroFlow: String, ssaSender: String) =
    "${ssaSender}${numeroFlow}${nowFormatted(false)}000001"
