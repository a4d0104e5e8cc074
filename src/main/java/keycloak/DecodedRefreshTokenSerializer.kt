/*
 * Converts refresh-token claims between an encoded payload and DecodedRefreshTokenEntity, mapping
 * claim keys such as exp, iat and session_state to the entity's properties. The descriptor fixes
 * twelve element names and their indices, and childSerializers, deserialize and serialize all rely
 * on that same index order. Decoding records the elements it has seen in a bitmask and rejects
 * input missing exp or iat, while encoding always writes those two and drops null optional claims
 * unless the format asks for defaults. The file-level suppression lets the code call library
 * members that are otherwise internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package keycloak

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Opting into the internal serialization API is required to implement GeneratedSerializer and to
 * build a PluginGeneratedSerialDescriptor.
 */
@OptIn(InternalSerializationApi::class)
object DecodedRefreshTokenSerializer :
    GeneratedSerializer<DecodedRefreshTokenEntity> {
    /**
     * Twelve elements, indexed 0 to 11 in the order they are added below; every index used in the
     * other methods refers back to this list.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.valratix.mobi.data.keycloak.DecodedRefreshTokenEntity",
        this, 12
    ).apply {
        // The false flag marks exp and iat as required, which matches mask bits 1 and 2 (together
        // 3) that deserialize checks.
        addElement("exp", false)
        addElement("iat", false)
        // The remaining claims are optional, so a payload may omit any of them and the entity then
        // keeps null.
        addElement("jti", true)
        addElement("iss", true)
        addElement("aud", true)
        addElement("sub", true)
        addElement("typ", true)
        addElement("azp", true)
        addElement("nonce", true)
        addElement("session_state", true)
        addElement("scope", true)
        addElement("sid", true)
    }

    /**
     * Must list one serializer per descriptor index in the same order: a non-null Long for exp and
     * iat, and a nullable String for the ten other claims.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer().nullable
        return arrayOf(
            Long.serializer(),
            Long.serializer(),
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
        )
    }

    /**
     * Reads elements either in fixed order or by index as the decoder reports them, then builds
     * the entity only if both required claims were seen.
     */
    override fun deserialize(decoder: Decoder): DecodedRefreshTokenEntity {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been read; for example, a payload with exp, iat and sid
        // gives 1 or 2 or 0x800 = 0x803.
        var seenMask = 0
        // The 0L starting values never reach the entity: if either long stays unread, the mask
        // check below throws first.
        var expiringDate: Long = 0L
        var issuedAt: Long = 0L
        var jti: String? = null
        var iss: String? = null
        var aud: String? = null
        var sub: String? = null
        var typ: String? = null
        var azp: String? = null
        var nonce: String? = null
        var sessionState: String? = null
        var scope: String? = null
        var sid: String? = null

        // A decoder that returns true promises every element in descriptor order, so all twelve
        // are read without index lookups.
        if (compositeDecoder.decodeSequentially()) {
            expiringDate = compositeDecoder.decodeLongElement(descriptor, 0)
            issuedAt = compositeDecoder.decodeLongElement(descriptor, 1)
            jti = compositeDecoder.decodeNullableSerializableElement(descriptor,2, String.serializer(), jti)
            iss = compositeDecoder.decodeNullableSerializableElement(descriptor,3, String.serializer(), iss)
            aud = compositeDecoder.decodeNullableSerializableElement(descriptor,4, String.serializer(), aud)
            sub = compositeDecoder.decodeNullableSerializableElement(descriptor,5, String.serializer(), sub)
            typ = compositeDecoder.decodeNullableSerializableElement(descriptor,6, String.serializer(), typ)
            azp = compositeDecoder.decodeNullableSerializableElement(descriptor,7, String.serializer(), azp)
            nonce = compositeDecoder.decodeNullableSerializableElement(descriptor,8, String.serializer(), nonce)
            sessionState = compositeDecoder.decodeNullableSerializableElement(descriptor,9, String.serializer(), sessionState)
            scope = compositeDecoder.decodeNullableSerializableElement(descriptor,10, String.serializer(), scope)
            sid = compositeDecoder.decodeNullableSerializableElement(descriptor,11, String.serializer(), sid)
            // 4095 is 0xFFF, the twelve low bits, marking every element as seen.
            seenMask = 4095
        } else {
            // Keys can arrive in any order; a repeated key overwrites the earlier value and sets
            // the same bit again.
            loop@ while (true) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> { expiringDate = compositeDecoder.decodeLongElement(descriptor, 0); seenMask = seenMask or 1 }
                    1 -> { issuedAt = compositeDecoder.decodeLongElement(descriptor, 1); seenMask = seenMask or 2 }
                    2 -> { jti = compositeDecoder.decodeNullableSerializableElement(descriptor,2, String.serializer(), jti); seenMask = seenMask or 4 }
                    3 -> { iss = compositeDecoder.decodeNullableSerializableElement(descriptor,3, String.serializer(), iss); seenMask = seenMask or 8 }
                    4 -> { aud = compositeDecoder.decodeNullableSerializableElement(descriptor,4, String.serializer(), aud); seenMask = seenMask or 0x10 }
                    5 -> { sub = compositeDecoder.decodeNullableSerializableElement(descriptor,5, String.serializer(), sub); seenMask = seenMask or 0x20 }
                    6 -> { typ = compositeDecoder.decodeNullableSerializableElement(descriptor,6, String.serializer(), typ); seenMask = seenMask or 0x40 }
                    7 -> { azp = compositeDecoder.decodeNullableSerializableElement(descriptor,7, String.serializer(), azp); seenMask = seenMask or 0x80 }
                    8 -> { nonce = compositeDecoder.decodeNullableSerializableElement(descriptor,8, String.serializer(), nonce); seenMask = seenMask or 0x100 }
                    9 -> { sessionState = compositeDecoder.decodeNullableSerializableElement(descriptor,9, String.serializer(), sessionState); seenMask = seenMask or 0x200 }
                    10 -> { scope = compositeDecoder.decodeNullableSerializableElement(descriptor,10, String.serializer(), scope); seenMask = seenMask or 0x400 }
                    11 -> { sid = compositeDecoder.decodeNullableSerializableElement(descriptor,11, String.serializer(), sid); seenMask = seenMask or 0x800 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before validation, so the decoder has consumed the whole object
        // even when a required claim then turns out to be missing.
        compositeDecoder.endStructure(descriptor)
        // "exp" and "iat" are required elements
        if ((seenMask and 3) != 3) throwMissingFieldException(seenMask, 3, descriptor)
        // The typ claim is stored in the entity's type property; every other claim keeps its own
        // name.
        return DecodedRefreshTokenEntity(
            expiringDate = expiringDate,
            issuedAt = issuedAt,
            jti = jti,
            iss = iss,
            aud = aud,
            sub = sub,
            type = typ,
            azp = azp,
            nonce = nonce,
            sessionState = sessionState,
            scope = scope,
            sid = sid
        )
    }

    /**
     * Writes elements under the same indices used for decoding, so output from here can be read
     * back by deserialize.
     */
    override fun serialize(encoder: Encoder, value: DecodedRefreshTokenEntity) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // exp and iat are written unconditionally because decoding requires them.
        compositeEncoder.encodeLongElement(descriptor, 0, value.expiringDate)
        compositeEncoder.encodeLongElement(descriptor, 1, value.issuedAt)
        // A null optional claim is skipped unless the format asks to encode default values; when
        // it is skipped, decoding leaves it null, so the round trip still yields an equal entity.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 2) || value.jti != null) compositeEncoder.encodeNullableSerializableElement(descriptor,2, String.serializer(), value.jti)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 3) || value.iss != null) compositeEncoder.encodeNullableSerializableElement(descriptor,3, String.serializer(), value.iss)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || value.aud != null) compositeEncoder.encodeNullableSerializableElement(descriptor,4, String.serializer(), value.aud)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.sub != null) compositeEncoder.encodeNullableSerializableElement(descriptor,5, String.serializer(), value.sub)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.type != null) compositeEncoder.encodeNullableSerializableElement(descriptor,6, String.serializer(), value.type)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.azp != null) compositeEncoder.encodeNullableSerializableElement(descriptor,7, String.serializer(), value.azp)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.nonce != null) compositeEncoder.encodeNullableSerializableElement(descriptor,8, String.serializer(), value.nonce)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.sessionState != null) compositeEncoder.encodeNullableSerializableElement(descriptor,9, String.serializer(), value.sessionState)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.scope != null) compositeEncoder.encodeNullableSerializableElement(descriptor,10, String.serializer(), value.scope)
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11) || value.sid != null) compositeEncoder.encodeNullableSerializableElement(descriptor,11, String.serializer(), value.sid)
        compositeEncoder.endStructure(descriptor)
    }

    /**
     * The entity has no type parameters, so there are no parameter serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
