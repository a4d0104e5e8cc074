/*
 * Turns the server's list of payment options into the SDK's PaymentOptions and TopUpPaymentOptions
 * models. The create method does this in a single pass that ORs the feature flags, collects saved
 * cards, web-payment subitems, the split-payment minimum, the stored-value balance and the offered
 * type names. The createTopUpPaymentOptions method runs create with stored value left out and then
 * scans the same list a second time to add cash options. Private helpers map each
 * PaymentOptionSubitem to a WebPaymentOption or a CashPaymentOption.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionSubitem;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.PaymentOptions;
import com.belsavik.justride.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.justride.sdk.models.purchase.WebPaymentOption;
import com.belsavik.justride.sdk.models.storedvalue.CashPaymentOption;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.justride.sdk.models.storedvalue.TopUpPaymentOptions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class PaymentOptionsFactory {

    /**
     * Works only on local lists and locals, so each call builds a fresh result and the factory
     * holds no state between calls.
     */
    @Nonnull
    public PaymentOptions create(
            @Nonnull final List<PaymentOption> paymentOptions,
            final boolean includeStoredValueOption) {
        final List<Card> cards = new ArrayList<>();
        final List<String> paymentTypes = new ArrayList<>();
        final List<WebPaymentOption> webPaymentOptions = new ArrayList<>();
        // Both flags are ORed across all options: a single option that can save cards or supports
        // 3DS sets the flag for the whole result.
        boolean saveCardSupported = false;
        boolean supports3DS = false;
        StoredValueInfo storedValueInfo = null;
        SplitPaymentOptions splitPaymentOptions = null;

        for (PaymentOption paymentOption : paymentOptions) {
            if (paymentOption.supports3ds()) {
                supports3DS = true;
            }

            if (paymentOption.isAbleToSave()) {
                saveCardSupported = true;
            }

            // Cards from every option are concatenated in input order, with no de-duplication.
            if (paymentOption.getCards() != null && !paymentOption.getCards().isEmpty()) {
                cards.addAll(paymentOption.getCards());
            }

            // Only WEBPAYMENTS options that carry items add entries, one WebPaymentOption per
            // subitem.
            if (paymentOption.getType().equals("WEBPAYMENTS") && paymentOption.getItems() != null) {
                webPaymentOptions.addAll(
                        convertPaymentOptionSubitemListToWebPaymentOptionList(paymentOption.getItems())
                );
            }

            // Each SPLIT_PAYMENT option replaces the previous one, so the last one's minimum split
            // amount is what gets returned; if there is none, this stays null.
            if (paymentOption.getType().equals("SPLIT_PAYMENT")) {
                long minSplitAmount = paymentOption.getMinSplitAmount();
                splitPaymentOptions = new SplitPaymentOptions(minSplitAmount);
            }

            // The balance comes from the primary pot only. It is built only when the caller asks
            // for stored value, and a later SVA option overwrites an earlier one.
            if (includeStoredValueOption && paymentOption.getType().equals("SVA") && paymentOption.getStoredValuePots() != null) {
                Money storedValueBalance = new Money(paymentOption.getStoredValuePots().getPrimary().getAmount(),
                        paymentOption.getStoredValuePots().getPrimary().getCurrencyCode());
                storedValueInfo = new StoredValueInfo(storedValueBalance, paymentOption.getStoredValueHealthStatus());
            }

            // CASH is never listed here, and SVA is listed only when stored value is included; for
            // CARD, SVA, CASH the types are [CARD] with the flag false and [CARD, SVA] with it
            // true.
            if ((includeStoredValueOption || !paymentOption.getType().equals("SVA")) &&
                    !paymentOption.getType().equals("CASH")
            ) {
                paymentTypes.add(paymentOption.getType());
            }
        }

        return new PaymentOptions(
                saveCardSupported,
                supports3DS,
                cards,
                paymentTypes,
                webPaymentOptions,
                storedValueInfo,
                splitPaymentOptions
        );
    }

    /**
     * Reuses create with stored value excluded, so SVA never appears. It then adds cash options,
     * whose amounts are tagged with defaultCurrencyCode.
     */
    @Nonnull
    public TopUpPaymentOptions createTopUpPaymentOptions(
            @Nonnull final List<PaymentOption> paymentOptions,
            @Nonnull final String defaultCurrencyCode) {
        final PaymentOptions paymentOptionsFromFactory =
                this.create(paymentOptions, false);

        // Copied into a new list so that appending CASH does not change the list held by the
        // intermediate PaymentOptions.
        final List<String> topUpPaymentOptionTypes =
                new ArrayList<>(paymentOptionsFromFactory.getPaymentTypes());

        List<CashPaymentOption> topUpCashPaymentOptions =
                new ArrayList<>();
        for (PaymentOption paymentOption : paymentOptions) {
            // The cash list comes from the last CASH option only, but every CASH option appends
            // its type, so CASH types follow all other types and may repeat.
            if (paymentOption.getType().equals("CASH")) {
                topUpCashPaymentOptions = paymentOption.getItems() == null
                        ? new ArrayList<CashPaymentOption>()
                        : convertPaymentOptionSubItemListToCashPaymentOptionList(paymentOption.getItems(), defaultCurrencyCode);
                topUpPaymentOptionTypes.add(paymentOption.getType());
            }
        }

        return new TopUpPaymentOptions(
                paymentOptionsFromFactory.supports3ds(),
                paymentOptionsFromFactory.canSave(),
                paymentOptionsFromFactory.getSavedCards(),
                topUpPaymentOptionTypes,
                paymentOptionsFromFactory.getWebPaymentOptions(),
                topUpCashPaymentOptions
        );
    }

    @Nonnull
    private List<WebPaymentOption> convertPaymentOptionSubitemListToWebPaymentOptionList(
            @Nonnull final List<PaymentOptionSubitem> paymentOptionSubitems) {
        ArrayList<WebPaymentOption> webPaymentOptions = new ArrayList<>();

        for (PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubitems) {
            webPaymentOptions.add(
                    convertPaymentOptionSubitemToWebPaymentOption(paymentOptionSubitem)
            );
        }

        return webPaymentOptions;
    }

    /**
     * Label, type and URL go through StringUtils.getNonNullString, while the session id is passed
     * unchanged.
     */
    @Nonnull
    private WebPaymentOption convertPaymentOptionSubitemToWebPaymentOption(
            @Nonnull final PaymentOptionSubitem paymentOptionSubitem) {

        return new WebPaymentOption(
                StringUtils.getNonNullString(paymentOptionSubitem.getLabel()),
                paymentOptionSubitem.getSessionId(),
                StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                StringUtils.getNonNullString(paymentOptionSubitem.getUrl())
        );

    }

    /**
     * The subitem's lower and upper limits become Money amounts through longValue(), all in the
     * given default currency.
     */
    @Nonnull
    private List<CashPaymentOption> convertPaymentOptionSubItemListToCashPaymentOptionList(
            @Nonnull final List<PaymentOptionSubitem> paymentOptionSubItems,
            @Nonnull final String defaultCurrencyCode) {
        ArrayList<CashPaymentOption> cashPaymentOptions = new ArrayList<>();

        for (PaymentOptionSubitem paymentOptionSubitem : paymentOptionSubItems) {
            cashPaymentOptions.add(
                    new CashPaymentOption(
                            StringUtils.getNonNullString(paymentOptionSubitem.getType()),
                            new Money(paymentOptionSubitem.getLowerLimit().longValue(), defaultCurrencyCode),
                            new Money(paymentOptionSubitem.getUpperLimit().longValue(), defaultCurrencyCode))
            );
        }

        return cashPaymentOptions;
    }
}
