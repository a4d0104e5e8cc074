/*
 * Builds one BookmarkApi per TileConfig from the navigationHook of the instance that
 * LandadorModuleRegistry.flagProvider returns.
 */
package app.coroutine2;

import app.bookmark4.BookmarkApi;
import app.bookmark4.LandadorModuleRegistry;

public final class TileConfig {
    public final BookmarkApi config = new BookmarkApi(LandadorModuleRegistry.flagProvider.getInstance().navigationHook);
}
