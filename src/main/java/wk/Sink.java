/*
 * Write-only byte destination that takes a count of bytes from a Buffer and exposes a Timeout,
 * flush and close.
 */
package wk;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {

    void write(Buffer source, long byteCount);

    Timeout timeout();

    @Override
    void flush();

    @Override
    void close();

}
