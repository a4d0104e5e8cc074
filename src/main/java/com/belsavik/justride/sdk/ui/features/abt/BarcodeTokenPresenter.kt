/*
 * Holds the account barcode generator and turns it into payload strings.
 * setUpAccountBarcodeGenerator fetches a generator through the use case and stores it; the
 * fragment runs this as a job. Each read of payload then asks the stored generator for a new
 * payload. The Factory builds presenters from the same two dependencies.
 */
package com.belsavik.justride.sdk.ui.features.abt

import com.belsavik.justride.sdk.generators.abt.AccountBarcodeGenerator
import com.belsavik.justride.sdk.jobs.AndroidJobExecutor
import com.belsavik.justride.sdk.jobs.JobResult
import com.belsavik.justride.sdk.jobs.abt.GetAccountBarcodeGeneratorUseCase
import com.belsavik.justride.sdk.ui.base.PresenterFactory

class BarcodeTokenPresenter(
    private val getAccountBarcodeGeneratorUseCase: GetAccountBarcodeGeneratorUseCase,
    internal val jobExecutor: AndroidJobExecutor
) {

    private var accountBarcodeGenerator: AccountBarcodeGenerator? = null

    /**
     * Null when no generator is stored yet or when the generated result reports failure; otherwise
     * the result's payload.
     */
    internal val payload: String?
        get() = accountBarcodeGenerator
            ?.generatePayload()
            ?.let { result ->
                when {
                    result.hasFailed() -> null
                    else -> result.payload
                }
            }

    internal fun setUpAccountBarcodeGenerator(): JobResult<Void> {
        val accountBarcodeGeneratorResult = getAccountBarcodeGeneratorUseCase.getAccountBarcodeGenerator()

        // Replaces any earlier generator with whatever this result holds as success.
        accountBarcodeGenerator = accountBarcodeGeneratorResult.success

        // The result carries any setup failure, so it reaches the listener as an error.
        return JobResult<Void>(null as Void?, accountBarcodeGeneratorResult.failure)
    }

    /**
     * Captures both dependencies so each create call returns a new presenter with its own
     * generator state.
     */
    class Factory(
        private val getAccountBarcodeGeneratorUseCase: GetAccountBarcodeGeneratorUseCase,
        private val jobExecutor: AndroidJobExecutor
    ) : PresenterFactory {
        fun create(): BarcodeTokenPresenter {
            return BarcodeTokenPresenter(getAccountBarcodeGeneratorUseCase, jobExecutor)
        }
    }
}
