/*
 * On a cache miss for an app id, loads that app's stored config record from the owner's database,
 * parses its bytes and stores the result in the owner's config cache. It then returns the new
 * entry by reading a copy of the cache's map. A missing record returns null and leaves the cache
 * unchanged.
 */
package app.journey

import app.util.OverlayBuilder
import com.google.android.gms.internal.measurement.e0_2
import lru.LruCacheBase
import storage.MapHolder
import validation.Checks
import java.util.LinkedHashMap

class ConfigCacheLoader(@JvmField val owner: TypefaceProvider) : LruCacheBase(20) {

    override fun loadEntry(key: Any?): Any? {
        val appId = key as String
        Checks.checkNotEmpty(appId)
        owner.ensureReady()
        Checks.checkNotEmpty(appId)
        val database = owner.host.database
        ComponentCheck.ensureInitialized(database)
        val record: OverlayBuilder = database.loadConfigRecord(appId) ?: return null
        val logger = (owner.service as DistanceUtils).logger
        DistanceUtils.checkInitialized(logger)
        logger.debug.log(appId, "Populate EES config from database on cache miss. appId")
        owner.putConfig(appId, owner.parseConfig(appId, record.data as ByteArray))
        val cache = owner.configCache
        // Copies the cached entries under the cache lock.
        val map = LinkedHashMap<Any?, Any?>()
        synchronized(cache.lock) {
            for (entry in (cache.storage as MapHolder).map.entries) { map[entry.key] = entry.value }
        }
        // Yields null if putConfig stored nothing under this id; any value that is not an e0_2
        // throws ClassCastException.
        return map[appId] as e0_2?
    }
}
