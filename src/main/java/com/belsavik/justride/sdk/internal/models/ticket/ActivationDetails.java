package com.belsavik.justride.sdk.internal.models.ticket;

/** How a ticket has been activated: the end of its current activation, the activations used and allowed. */
public class ActivationDetails {
    private final Long activationEndTimestamp;
    private final Integer activations;
    private final Integer maxActivations;

    public ActivationDetails(Long activationEndTimestamp, Integer activations, Integer maxActivations) {
        this.activationEndTimestamp = activationEndTimestamp;
        this.activations = activations;
        this.maxActivations = maxActivations;
    }

    public Long getActivationEndTimestamp() { return activationEndTimestamp; }

    public Integer getActivations() { return activations; }

    public Integer getMaxActivations() { return maxActivations; }
}
