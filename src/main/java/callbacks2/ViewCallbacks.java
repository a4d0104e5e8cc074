/*
 * Contract a view exposes for showing or hiding empty and error states, setting a filter, name
 * resolver and excluded annotations, and refresh, clear, reset, start and stop calls.
 */
package callbacks2;

import java.util.Set;

public interface ViewCallbacks {
    void showEmpty();

    void hideEmpty();

    void showError();

    void setFilter(AccountLoadTask filter);

    void setNameResolver(NameResolver resolver);

    void setExcludedAnnotations(Set annotations);

    void refresh();

    void clear();

    void reset();

    void start();

    void stop();
}
