/*
 * Declares a fetch that takes a continuation, plus getters for activity, location and timestamp.
 */
package app.session;

import coroutine.context.d_2;

public interface SessionState {
    Object fetch(d_2 continuation);

    Boolean isActive();

    yj.e_2 getLocation();

    Double getTimestamp();
}
