/*
 * Holds one shared b4_2, built once when the class loads from m6_2.STRING, which is passed twice,
 * and the empty string.
 */
package app.proto;

import com.google.protobuf.b4_2;
import com.google.protobuf.i6_2;
import com.google.protobuf.m6_2;

public abstract class ProtoConstants {
    public static final b4_2 EMPTY_STRING;

    static {
        i6_2 stringType = m6_2.STRING;
        EMPTY_STRING = new b4_2(stringType, stringType, "");
    }
}
