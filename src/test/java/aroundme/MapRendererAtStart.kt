package aroundme

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import stubs.maps.MapRendererStandIn

/**
 * On a device the manifest's MapRendererStandInProvider runs before the app starts; Robolectric
 * creates manifest providers only when first asked for, so this installs the map renderer
 * stand-in at the start of each test's app instead (registered in META-INF/services).
 */
class MapRendererAtStart : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = MapRendererStandIn.install()
}
