/*
 * An interface that extends i4_2 and declares no members of its own.
 */
package app.proto;

import com.google.protobuf.i4_2;

public interface StopPointResponseOrBuilder extends i4_2 {
}
