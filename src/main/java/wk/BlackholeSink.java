/*
 * Sink that discards whatever is written by skipping that many bytes in the source buffer; it has
 * no timeout, and flush and close do nothing.
 */
package wk;

/**
 * Sink implementation for discarding data.
 */
public final class BlackholeSink implements Sink {

    @Override
    public final void write(Buffer source, long byteCount) {
        source.skip(byteCount);
    }

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }
}
