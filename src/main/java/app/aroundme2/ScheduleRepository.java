/*
 * Fetches a station for a line and stop through a BookmarkApi client and wraps it in an Outcome.
 */
package app.aroundme2;

import app.bookmark.StationBookmark;
import app.bookmark4.BookmarkApi;
import app.bookmark4.LandadorModuleRegistry;
import landador.io.Outcome;

public final class ScheduleRepository {

    public final BookmarkApi client = new BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook);

    public final Outcome load(String line, String stop) {
        // The first argument is a fixed string, the same on every call; only line and stop vary.
        StationBookmark result = client.fetchStation("NyJAROUlkg2vLzen0y6Ksqs6Sj9kKZro", line, stop);
        return new Outcome(null, result);
    }
}
