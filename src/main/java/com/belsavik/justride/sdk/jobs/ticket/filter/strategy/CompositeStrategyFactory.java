package com.belsavik.justride.sdk.jobs.ticket.filter.strategy;

/** Builds an order that applies a first order, then breaks its ties with the tie-breaker. */
public class CompositeStrategyFactory {
    private final Strategy tieBreaker;

    public CompositeStrategyFactory(Strategy tieBreaker) {
        this.tieBreaker = tieBreaker;
    }

    public Strategy create(Strategy first) {
        return (a, b) -> {
            int order = first.compare(a, b);
            return order != 0 ? order : tieBreaker.compare(a, b);
        };
    }
}
