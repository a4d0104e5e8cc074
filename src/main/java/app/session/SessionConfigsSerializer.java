/*
 * Stores SessionConfigs as JSON text for a file-backed store. a supplies the default value, c
 * encodes a value and writes it to the output, and b reads the whole stream back and decodes it.
 */
package app.session;

import androidx.datastore.core.CorruptionException;

import c1.e1_2;
import c1.o1_2;

import java.io.FileInputStream;
import java.io.IOException;

import app.reflect.g0_2;

import kotlinx.serialization.json.Json;

import xj.a_2;
import xj.s_2;

public final class SessionConfigsSerializer implements e1_2 {
    public static final SessionConfigsSerializer INSTANCE = new SessionConfigsSerializer();
    /**
     * The value returned by a, built with all five constructor values null.
     */
    public static final SessionConfigs defaultValue = new SessionConfigs(null, null, null, null, null);

    @Override
    public final Object a() {
        return defaultValue;
    }

    @Override
    public final void c(Object obj, o1_2 output) throws IOException {
        SessionConfigs sessionConfigs = (SessionConfigs) obj;
        // Encodes with the default Json settings, then writes whatever s_2.g0 makes of that text.
        output.write(s_2.g0(Json.Default.encodeToString(SessionConfigs.Companion.serializer(), sessionConfigs)));
    }

    @Override
    public final Object b(FileInputStream fileInputStream) throws CorruptionException {
        try {
            Json json = Json.Default;
            // The whole stream is read before any decoding, then turned into text with the charset
            // a_2.a.
            byte[] bytes = g0_2.L(fileInputStream);
            String text = new String(bytes, a_2.a);
            json.getSerializersModule();
            return (SessionConfigs) json.decodeFromString(SessionConfigs.Companion.serializer(), text);
        } catch (Exception e) {
            throw new CorruptionException("Cannot parse session configs", e);
        }
    }
}
