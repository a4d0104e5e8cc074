/*
 * Extends u2_2 and implements i4_2, adding nothing; its one constructor hands the b3_2 builder to
 * u2_2.
 */
package app.proto;

import com.google.protobuf.b3_2;
import com.google.protobuf.i4_2;
import com.google.protobuf.u2_2;

public final class AutoCompleteResponse extends u2_2 implements i4_2 {
    public AutoCompleteResponse(b3_2 builder) {
        super(builder);
    }
}
