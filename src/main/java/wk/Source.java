/*
 * Byte origin that is read into a Buffer by count, with a Timeout and close.
 */
package wk;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;

public interface Source extends Closeable {

    long read(Buffer sink, long byteCount);

    Timeout timeout();
}
