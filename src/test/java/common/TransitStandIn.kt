package common

import expert.ApiConfig
import expert.ServiceRegistry
import org.junit.rules.ExternalResource
import stubs.transit.TransitStubServer

/**
 * The transit API stand-in for one test class: the app's client points at it, on a fresh service
 * registry (the registry is one per process); afterwards the next class starts its own.
 */
class TransitStandIn : ExternalResource() {
    val stub = TransitStubServer()

    override fun before() {
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, stub.start(0))
        ServiceRegistry.instance = null
    }

    override fun after() {
        stub.stop()
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        ServiceRegistry.instance = null
    }
}
