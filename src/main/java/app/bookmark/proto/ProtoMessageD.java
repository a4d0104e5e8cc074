/*
 * Declares a final message type whose one constructor forwards a builder to u2_2.
 */
package app.bookmark.proto;

import com.google.protobuf.b3_2;
import com.google.protobuf.i4_2;
import com.google.protobuf.u2_2;

public final class ProtoMessageD extends u2_2 implements i4_2 {
    public ProtoMessageD(b3_2 builder) {
        super(builder);
    }

}
