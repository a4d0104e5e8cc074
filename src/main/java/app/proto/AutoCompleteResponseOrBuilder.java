/*
 * Despite its name, this is a class: it extends u2_2, implements i4_2, and passes its b3_2 builder
 * to u2_2.
 */
package app.proto;

import com.google.protobuf.b3_2;
import com.google.protobuf.i4_2;
import com.google.protobuf.u2_2;

public final class AutoCompleteResponseOrBuilder extends u2_2 implements i4_2 {
    public AutoCompleteResponseOrBuilder(b3_2 builder) {
        super(builder);
    }
}
