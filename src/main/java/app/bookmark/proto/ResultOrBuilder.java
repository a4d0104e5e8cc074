/*
 * Marker interface extending i4_2 that adds no members of its own.
 */
package app.bookmark.proto;

import com.google.protobuf.i4_2;

public interface ResultOrBuilder extends i4_2 {
}
