/*
 * Holds a 3DS challenge reply as an immutable pair of a challenge type string and a ChallengeV1
 * value, compared by value over both.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

public class Pay3DSChallengeResponse {
    private final String challengeType;
    private final ChallengeV1 challengeV1;

    public Pay3DSChallengeResponse(final String challengeType, final ChallengeV1 challengeV1) {
        this.challengeType = challengeType;
        this.challengeV1 = challengeV1;
    }

    public String getChallengeType() {
        return challengeType;
    }

    public ChallengeV1 getChallengeV1() {
        return challengeV1;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Pay3DSChallengeResponse that = (Pay3DSChallengeResponse) o;
        // Neither field is annotated and either may be null, so Objects.equals is used; two
        // responses with null in the same fields are equal.
        return Objects.equals(challengeType, that.challengeType) &&
                Objects.equals(challengeV1, that.challengeV1);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, so equal responses give equal
        // hashes.
        return Objects.hash(challengeType, challengeV1);
    }
}
