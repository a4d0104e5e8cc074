/*
 * Holds the four strings of a 3-D Secure 1 challenge as final fields. Equality and hash code
 * compare all four null-safely, so two instances built from the same values are equal and hash
 * alike, and can serve as map or set keys.
 */
package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.Objects;

/**
 * The 3-D Secure 1 part of a challenge response: the challenge URL and the PaReq, MD and TermUrl
 * values posted to it.
 */
public class ChallengeV1 {
    private final String url;
    private final String paReq;
    private final String md;
    private final String termUrl;

    public ChallengeV1(final String url, final String paReq, final String md, final String termUrl) {
        this.url = url;
        this.paReq = paReq;
        this.md = md;
        this.termUrl = termUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getMd() {
        return md;
    }

    public String getTermUrl() {
        return termUrl;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // getClass is compared rather than using instanceof, so an instance of a subclass never
        // equals a ChallengeV1, even with the same four values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ChallengeV1 that = (ChallengeV1) o;
        return Objects.equals(url, that.url) &&
                Objects.equals(paReq, that.paReq) &&
                Objects.equals(md, that.md) &&
                Objects.equals(termUrl, that.termUrl);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps equal objects' hash codes
        // equal; a null field contributes zero.
        return Objects.hash(url, paReq, md, termUrl);
    }
}
