/*
 * Buffered write side of a byte stream: byte, string, number and stream writes each return the
 * sink so calls can be chained, plus access to the underlying Buffer and an OutputStream view.
 */
package wk;

import okio.Buffer;
import okio.ByteString;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {

    BufferedSink write(ByteString byteString);

    BufferedSink write(byte[] source);

    BufferedSink write(int offset, int byteCount, byte[] source);

    long writeAll(Source source);

    BufferedSink writeUtf8(String string);

    BufferedSink writeDecimalLong(long value);

    BufferedSink writeByte(int value);

    BufferedSink writeShort(int value);

    BufferedSink writeInt(int value);

    @Override
    void flush();

    Buffer buffer();

    OutputStream outputStream();
}
