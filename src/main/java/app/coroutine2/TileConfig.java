package app.coroutine2;

import app.bookmark4.BookmarkApi;
import app.bookmark4.LandadorModuleRegistry;
import app.journey.JourneyHelper;
import app.journey.config.JourneySdk;

public final class TileConfig {
    /**
     * Field initializers run before the constructor body, so config is read first.
     */
    public final BookmarkApi config = (BookmarkApi) LandadorModuleRegistry.pointsProvider.getComponent().flags.config;
    public final int width;
    public final int height;

    public TileConfig() {
        // Width and height are copied once here; later changes to the default instance are not
        // seen.
        JourneyHelper helper = JourneySdk.defaultPolicy;
        this.width = helper.getDefaultInstance().getValue().tileConfig.width;
        this.height = helper.getDefaultInstance().getValue().tileConfig.height;
    }
}
