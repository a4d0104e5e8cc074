/*
 * Declares a final message type built from a builder and typed through ResultOrBuilder.
 */
package app.bookmark.proto;

import com.google.protobuf.b3_2;
import com.google.protobuf.u2_2;

public final class ProtoMessageF extends u2_2 implements ResultOrBuilder {
    public ProtoMessageF(b3_2 builder) {
        super(builder);
    }

}
