/*
 * Turns an NFC failure code into an error-screen model and publishes it through a LiveData that
 * the screen observes. computeErrorCode checks the code against groups of ReturnCode constants,
 * and every branch calls handleErrorCodeResult, which wraps an icon resource and a localized title
 * in an NfcErrorModel and sets it as result's value. All branches use the same phone icon and
 * leave the description empty, so only the title text differs between cases. removeObservers
 * detaches an owner from result as well as from whatever the base class observes.
 */
package com.garlato.landador.ui.bookticket.presentation.ui.nfc.error

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.garlato.landador.sdk.data.partners.core.ReturnCode
import com.garlato.landador.sdk.engine.toolbox.io.FailureCode
import com.garlato.landador.ui.bookticket.R
import com.garlato.landador.ui.bookticket.core.base.BookTicketBaseViewModel
import com.garlato.landador.ui.bookticket.presentation.model.NfcErrorModel
import java.util.Locale
import javax.inject.Inject

class NfcErrorViewModel @Inject constructor() : BookTicketBaseViewModel() {
    /**
     * Holds the latest error model for the screen, and each computeErrorCode call replaces it. It
     * is written with setValue, so callers must run on the main thread, as LiveData requires.
     */
    internal val result: MutableLiveData<NfcErrorModel> = MutableLiveData()

    /**
     * Branches are tested top to bottom and the first match wins. The code is compared with
     * ReturnCode constants by equality, so a null code or any code not listed reaches the else
     * branch.
     */
    fun computeErrorCode (context: Context, code: FailureCode?) {
        when {
            // Three connectivity-related codes share one network-issue message.
            code == ReturnCode.NFC_LIB_NETWORK_ERROR || code == ReturnCode.NFC_LIB_GSM_NOT_CONNECTED || code == ReturnCode.NFC_LIB_DATA_NOT_CONNECTED -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.it_seems_that_there_is_a_network_issue)
                )
            }

            code == ReturnCode.NFC_LIB_NFC_AGENT_NOT_INSTALLED -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.to_continue_please_download_add_on)
                )
            }

            code == ReturnCode.NFC_LIB_NFC_AGENT_BAD_VERSION -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.please_update_add_on)
                )
            }

            code == ReturnCode.NFC_LIB_ANDROID_VERSION_INCOMPATIBLE -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.android_version_not_compatible)
                )
            }

            // Same message as the branch for the open-mobile-API, black-listed and
            // device-capability codes further down; changing one text does not change the other.
            code == ReturnCode.NFC_LIB_ELIGIBILITY_ERROR -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.your_phone_not_compatible)
                )
            }

            code == ReturnCode.NFC_LIB_MISSING_PERMISSION -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.please_allow_app_call_permission)
                )
            }

            code == ReturnCode.NFC_LIB_ICC_ABSENT -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.no_sim_card_detected)
                )
            }

            // A busy NFC platform and a deactivated service both show the same service-unavailable
            // message.
            code == ReturnCode.NFC_LIB_PF_NFC_BUSY || code == ReturnCode.NFC_LIB_ELIGIBLITY_DEACTIVATED_SERVICE -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.nfc_service_unavailable)
                )
            }

            code == ReturnCode.NFC_LIB_ELIGIBLITY_NFC_UNAVAILABLE -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.sim_card_not_compatible_please_contact_operator)
                )
            }

            // Any of these three eligibility codes gives the same phone-not-compatible message as
            // the general eligibility error above.
            code == ReturnCode.NFC_LIB_ELIGIBLITY_OPEN_MOBILE_API_UNSUPPORTED || code == ReturnCode.NFC_LIB_ELIGIBLITY_BLACK_LISTED || code == ReturnCode.NFC_LIB_ELIGIBLITY_DEVICE_CAPABILITY -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.your_phone_not_compatible)
                )
            }

            code == ReturnCode.NFC_LIB_ELIGIBLITY_SE_UNAVAILABLE -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.conflict_with_existing_service)
                )
            }

            code == ReturnCode.NFC_LIB_ELIGIBLITY_INCOMPATIBLE_SE -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.your_mobile_operator_not_compatible)
                )
            }

            code == ReturnCode.NFC_LIB_ELIGIBLITY_MOBILE_SUBSCRIPTION_INCOMPATIBLE -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.your_mobile_subscription_not_compatible)
                )
            }

            code == ReturnCode.NFC_LIB_ELIGIBLITY_SE_CAPABILITY -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(R.string.your_sim_card_will_be_updated_within_hours)
                )
            }

            // Every service-instance state listed here, plus MAX_ATTEMPT_REACHED, shows the
            // installation-failed message. The code's value is passed as the format argument of
            // that string resource, so the user sees which code was returned.
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_INSTALLED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_PERSONALIZED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_TERMINATED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DEPLOYMENT_ENROLLED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DELETING ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_STOLEN ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_LOST ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_LOST_OR_STOLEN ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_CREATED || code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DELETED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_DELETING_FOR_UPGRADE || code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_NOT_DEPLOYED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_INCOMPLETE_DEPLOYMENT || code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_SUSPENDED ||
            code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_MISSING_MOBILE_ENVIRONMENT_COMPONENT || code == ReturnCode.NFC_LIB_SERVICE_NFC_INSTANCE_INCOMPLETE_TERMINATE ||
            code == ReturnCode.MAX_ATTEMPT_REACHED -> {
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    context.getString(
                        R.string.error_occurred_installation_failed_with_code,
                        code?.value
                    )
                )
            }

            else -> {
                // Fallback for codes not listed above and for null. The title is built with the
                // device's default locale as the localized generic message followed by " (Code:
                // n)", for example "(Code: 42)" when value is 42. With a null code the Formatter
                // prints "null" in place of the number.
                handleErrorCodeResult(
                    R.drawable.ic_error_phone,
                    String.format(
                        Locale.getDefault(),
                        "%s (Code: %d)",
                        context.getString(R.string.an_error_occurred),
                        code?.value
                    )
                )
            }
        }
    }

    /**
     * description defaults to empty, and no call in this class passes one, so every published
     * model has an empty description.
     */
    private fun handleErrorCodeResult(drawableResId: Int,
                                      title: String,
                                      description: String = "") {
        // Assigning value notifies any active observers at once with the new model.
        result.value = NfcErrorModel(
            iconResId = drawableResId,
            title = title,
            description = description
        )
    }

    /**
     * The base class's observers are removed first, then this class's own LiveData, so an owner
     * that is going away stops getting error models from both.
     */
    override fun removeObservers(owner: LifecycleOwner) {
        super.removeObservers(owner)
        result.removeObservers(owner)
    }
}
