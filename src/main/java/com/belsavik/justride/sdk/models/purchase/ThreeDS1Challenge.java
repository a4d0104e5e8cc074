/*
 * Holds the five strings of a 3-D Secure 1 challenge as an immutable value, with equality and
 * hashing over all five.
 */
package com.belsavik.justride.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * What a 3-D Secure 1 challenge needs: the challenge URL, the PaReq, MD and TermUrl values, and the
 * page that posts them.
 */
public class ThreeDS1Challenge {
    @Nonnull
    private final String url;
    @Nonnull
    private final String paReq;
    @Nonnull
    private final String md;
    @Nonnull
    private final String termUrl;
    @Nonnull
    private final String html;

    public ThreeDS1Challenge(
        @Nonnull String url,
        @Nonnull String paReq,
        @Nonnull String md,
        @Nonnull String termUrl,
        @Nonnull String html
    ) {
        this.url = url;
        this.paReq = paReq;
        this.md = md;
        this.termUrl = termUrl;
        this.html = html;
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Nonnull
    public String getPaReq() {
        return paReq;
    }

    @Nonnull
    public String getMd() {
        return md;
    }

    @Nonnull
    public String getTermUrl() {
        return termUrl;
    }

    @Nonnull
    public String getHtml() {
        return html;
    }

    /**
     * Two challenges are equal only when they are of the same class and all five fields match;
     * comparing getClass means a subclass instance never equals a plain ThreeDS1Challenge.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ThreeDS1Challenge that = (ThreeDS1Challenge) o;
        return url.equals(that.url)
                && paReq.equals(that.paReq)
                && md.equals(that.md)
                && termUrl.equals(that.termUrl)
                && html.equals(that.html);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines the same five fields that equals compares, so equal challenges
        // share a hash code.
        return Objects.hash(url, paReq, md, termUrl, html);
    }
}
