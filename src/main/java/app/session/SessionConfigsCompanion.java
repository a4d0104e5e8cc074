/*
 * Returns the shared JSON serializer instance for SessionConfigs.
 */
package app.session;

import kotlinx.serialization.KSerializer;

public final class SessionConfigsCompanion {
    public final KSerializer<SessionConfigs> serializer() {
        return SessionConfigsJsonSerializer.INSTANCE;
    }
}
