package mapsupport

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Client side of the maps module's creator interface: parcels carry the interface token, and each
 * call is a binder transaction whose reply is checked for a remote exception.
 */
open class CreatorProxy(private val remote: IBinder, private val descriptor: String, val version: Int) : IInterface {

    override fun asBinder(): IBinder = remote

    /** A data parcel that starts with the interface token. */
    fun obtainData(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    /** Runs call [code] with [data] and hands back the reply; the caller recycles it. */
    fun transact(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
            return reply
        } catch (e: RuntimeException) {
            reply.recycle()
            throw e
        } finally {
            data.recycle()
        }
    }

    /** Runs call [code] with [data] when no reply value is needed. */
    fun transactNoReply(data: Parcel, code: Int) {
        transact(data, code).recycle()
    }
}
