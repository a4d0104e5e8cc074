/*
 * Supplies the Note serializer by delegating to Note's own companion.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class NoteCompanion {
    public final KSerializer<Note> serializer() {
        return Note.Companion.serializer();
    }
}
