package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * A payment transaction of a V2 purchase response; it carries the 3-D Secure challenge response,
 * if any.
 */
public class PaymentTransaction {
    private final Pay3DSChallengeResponse pay3DSChallengeResponse;

    public PaymentTransaction(final Pay3DSChallengeResponse pay3DSChallengeResponse) {
        this.pay3DSChallengeResponse = pay3DSChallengeResponse;
    }

    public Pay3DSChallengeResponse getPay3DSChallengeResponse() {
        return pay3DSChallengeResponse;
    }
}
