/*
 * Builds a 3-D Secure version 1 challenge from a purchase response, together with an HTML page
 * that posts the challenge fields to the issuer's URL. It reads only the first transaction and
 * returns null when that transaction has no version 1 challenge.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.internal.models.purchase.ChallengeV1;
import com.belsavik.justride.sdk.internal.models.purchase.Pay3DSChallengeResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.justride.sdk.models.purchase.ThreeDS1Challenge;

public class PurchaseResponseV2Transformer {

    /**
     * Expects a non-empty transaction list whose first entry is a PaymentTransaction: an empty
     * list throws on get(0), and any other type throws on the cast. Null comes back when either
     * the challenge response or its ChallengeV1 is absent.
     */
    ThreeDS1Challenge transformToThreeDS1Challenge(final PurchaseResponseV2 purchaseResponseV2) {
        final Pay3DSChallengeResponse challengeResponse = ((PaymentTransaction) purchaseResponseV2.getTransactions().get(0))
                .getPay3DSChallengeResponse();

        if (challengeResponse != null) {
            final ChallengeV1 challengeV1 = challengeResponse.getChallengeV1();
            if (challengeV1 != null) {

                return new ThreeDS1Challenge(
                        challengeV1.getUrl(),
                        challengeV1.getPaReq(),
                        challengeV1.getMd(),
                        challengeV1.getTermUrl(),
                        getChallengeHTML(challengeV1)
                );
            }
        }

        return null;
    }

    /**
     * The page submits the form on load, posting PaReq, MD and TermUrl to the challenge URL. A
     * noscript block adds a manual continue button for when scripts cannot run.
     */
    private String getChallengeHTML(final ChallengeV1 challengeV1) {
        return "<!DOCTYPE html>"
                + "<html><head><meta charset=\"utf-8\"><title>3D Secure Payment</title>"
                + "</head>"
                + "<body onload=\"document.getElementById('3dsForm').submit();\">"
                + "<form id=\"3dsForm\" method= \"POST\" action=\""
                + challengeV1.getUrl() + "\">"
                + "<input type=\"hidden\" name=\"PaReq\" value=\""
                + challengeV1.getPaReq() + "\"/>"
                + "<input type=\"hidden\" name=\"MD\" value=\""
                + challengeV1.getMd() + "\"/>"
                + "<input type=\"hidden\" name=\"TermUrl\" value=\""
                + challengeV1.getTermUrl() + "\"/>"
                + "<noscript>"
                + "<div style=\"text-align: center\">"
                + "<h1>Processing your 3D Secure Transaction</h1>"
                + "<p>Please click continue to continue the processing of your 3D "
                + "Secure transaction.</p>"
                + "<input type= \"submit\" class=\"button\" value=\"continue\"/>"
                + "</div>"
                + "</noscript>"
                + "</form>"
                + "</body></html>";
    }
}
