/*
 * Gives the Comment serializer by delegating to the companion stored on Comment.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CommentCompanion {
    public final KSerializer<Comment> serializer() {
        return Comment.Companion.serializer();
    }
}
