/*
 * Acts as a no-argument function whose branch is picked by kind, and each branch casts source to
 * the type it needs, so a source that does not match its kind fails with a ClassCastException.
 * Kind 0 sends a scroll result for the all-disruptions list through a RootViewHolder's route
 * callback, 1 hands back source itself, 3 runs a SwitchAction and every other kind reads a
 * yj.ByteSource. Kind 2 turns the class loader s into a list of roots: file-protocol resource
 * directories paired with t, plus every jar found through its manifest, opened with t, its zip end
 * record and central directory parsed, and wrapped in an h0_2.
 */
package list

import app.util.a_2
import app.dispatch.SwitchAction
import landador.io.AnalyticsAction
import landador.io.ElementType
import app.journey.b0_2
import app.journey.c0_2
import traffic.config.DisruptionCategory
import traffic.config.RouteCallback
import traffic.config.ScreenKey
import wk.h0_2
import java.io.File
import java.io.IOException
import java.net.URI

/** Runs one of several deferred actions on [source], selected by [kind]. */
class ClasspathScanner(
    @JvmField val source: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // When routeCallback is null the safe call skips the report and Unit is still
                // returned.
                val owner = source as RootViewHolder
                (owner.routeCallback as RouteCallback?)?.onResult(ScreenKey.ALL_DISRUPTIONS, AnalyticsAction.SCROLL, DisruptionCategory.TRANSPORT_CATEGORY_DISRUPTED_LINES, ElementType.LIST)
                return Unit
            }
            1 -> return source
            2 -> {
                val self = source as xk.g_2
                val loader = self.s
                val fs = self.t
                // Only directory URLs with the "file" protocol become roots; mapNotNull drops the
                // others.
                val fileRoots = loader.getResources("").toList().mapNotNull { dirUrl ->
                    if (dirUrl.protocol != "file") {
                        null
                    } else {
                        val uri = dirUrl.toURI()
                        Pair(fs, b0_2.h(File(uri)))
                    }
                }
                // Each manifest resource marks one jar; URLs not starting with "jar:file:" or
                // lacking a "!" are dropped, so they add no root and raise no error.
                val jarRoots = loader.getResources("META-INF/MANIFEST.MF").toList().mapNotNull { manifestUrl ->
                    val urlString = manifestUrl.toString()
                    if (!urlString.startsWith("jar:file:")) {
                        return@mapNotNull null
                    }
                    val bang = urlString.lastIndexOf("!")
                    if (bang == -1) {
                        return@mapNotNull null
                    }
                    // Strips "jar:" and everything from the last "!". For example,
                    // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
                    val uri = URI.create(urlString.substring(4, bang))
                    val jarPath = b0_2.h(File(uri))
                    // The handle from t.V must be closed on both the failure and success paths
                    // below.
                    val fileHandle = fs.V(jarPath)
                    // Any Throwable while parsing closes the handle, attaches a close failure as
                    // suppressed and rethrows, so one unreadable jar fails the whole kind 2 call.
                    val zipFileSystem = try {
                        // Worked numbers: a 100-byte file starts the scan at offset 78 and may go
                        // down to 0; a 100000-byte file starts at 99978 and stops below 34442.
                        // Files under 22 long are rejected at once.
                        var scanOffset = fileHandle.size() - 22
                        if (scanOffset < 0L) {
                            throw IOException("not a zip: size=${fileHandle.size()}")
                        }
                        val stopOffset = maxOf(scanOffset - 65536L, 0L)
                        // The loop only leaves through break after assigning record, or by
                        // throwing, so record is always set when read below.
                        lateinit var record: g9.d_2
                        var commentByteCount = 0
                        // Scans backwards for the end of central directory record.
                        while (true) {
                            // A fresh source is opened at each candidate offset and closed in
                            // finally, which also runs on the break.
                            val eocdSource = a_2.e(fileHandle.m(scanOffset))
                            try {
                                if (eocdSource.Q() == 101010256) {
                                    // Masking with 0xffff keeps 16 bits, so each count and disk
                                    // field is read as unsigned, 0 to 65535.
                                    val diskNumber = eocdSource.S().toInt() and 0xffff
                                    val diskWithCentralDir = eocdSource.S().toInt() and 0xffff
                                    val entryCount = (eocdSource.S().toInt() and 0xffff).toLong()
                                    val totalEntryCount = (eocdSource.S().toInt() and 0xffff).toLong()
                                    // Archives split over several disks are refused.
                                    if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    eocdSource.skip(4L)
                                    // The 0xffffffffL mask keeps the offset unsigned, so a read
                                    // value of -1 becomes 4294967295 instead of a negative offset.
                                    val centralDirectoryOffset = eocdSource.Q().toLong() and 0xffffffffL
                                    commentByteCount = eocdSource.S().toInt() and 0xffff
                                    record = g9.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    eocdSource.T(commentByteCount)
                                    break
                                }
                            } finally {
                                eocdSource.close()
                            }
                            // The scan moves back one position per try until the signature matches
                            // or stopOffset is passed.
                            scanOffset--
                            if (scanOffset < stopOffset) {
                                throw IOException("not a zip: end of central directory signature not found")
                            }
                        }
                        // A zip64 locator, if any, sits right before the end of central directory record.
                        val zip64LocatorOffset = scanOffset - 20
                        // The locator is only looked for when its offset would be above 0;
                        // otherwise record from the end record stays.
                        if (zip64LocatorOffset > 0L) {
                            a_2.e(fileHandle.m(zip64LocatorOffset)).use { locatorSource ->
                                if (locatorSource.Q() == 117853008) {
                                    val diskWithCentralDir = locatorSource.Q()
                                    val zip64RecordOffset = locatorSource.R()
                                    val diskCount = locatorSource.Q()
                                    // Spanned archives are refused here as well.
                                    if (diskCount != 1 || diskWithCentralDir != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    a_2.e(fileHandle.m(zip64RecordOffset)).use { zip64Source ->
                                        val signature = zip64Source.Q()
                                        if (signature != 101075792) {
                                            // A wrong signature at the located record is an error,
                                            // with both values formatted by xk.b_2.c in the
                                            // message.
                                            throw IOException("bad zip: expected " + xk.b_2.c(101075792) + " but was " + xk.b_2.c(signature))
                                        }
                                        zip64Source.skip(12L)
                                        val diskNumber = zip64Source.Q()
                                        val diskWithCentralDirStart = zip64Source.Q()
                                        val entryCount = zip64Source.R()
                                        if (entryCount != zip64Source.R() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                            throw IOException("unsupported zip: spanned")
                                        }
                                        zip64Source.skip(8L)
                                        val centralDirectoryOffset = zip64Source.R()
                                        // The second record replaces the first one's count and
                                        // offset but keeps commentByteCount from the end record.
                                        record = g9.d_2(entryCount, centralDirectoryOffset, commentByteCount)
                                    }
                                }
                            }
                        }
                        val entries = ArrayList<xk.i>()
                        a_2.e(fileHandle.m(record.b)).use { centralDirectorySource ->
                            val entryCount = record.a
                            var index = 0L
                            // Exactly record.a entries are read in order from the central
                            // directory start.
                            while (index < entryCount) {
                                val entry = xk.b_2.d(centralDirectorySource)
                                // An entry whose h is not below the central directory offset fails
                                // the whole jar.
                                if (entry.h >= record.b) {
                                    throw IOException("bad zip: local file header offset >= central directory offset")
                                }
                                // Entries failing c0_2.e on their a are still read and counted but
                                // not kept.
                                if (c0_2.e(entry.a)) {
                                    entries.add(entry)
                                }
                                index++
                            }
                        }
                        // This value becomes zipFileSystem when no exception was thrown.
                        h0_2(jarPath, fs, xk.b_2.b(entries))
                    } catch (e: Throwable) {
                        try {
                            fileHandle.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                    // Close failures after a successful read are ignored.
                    try {
                        // After a successful parse a failing close is swallowed so the jar root is
                        // still returned.
                        fileHandle.close()
                    } catch (ignored: Throwable) {
                    }
                    Pair(zipFileSystem, xk.g_2.v)
                }
                // Jar roots come first, then the file directory roots.
                return jarRoots + fileRoots
            }
            3 -> {
                val action = source as SwitchAction
                action.invoke()
                return Unit
            }
            else -> {
                // Any kind other than 0 to 3, negative values included, lands here.
                return (source as yj.ByteSource).read()
            }
        }
    }
}
