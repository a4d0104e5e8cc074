/*
 * Buffered read side over a Source, usable as a ReadableByteChannel: it reads bytes, numbers and
 * strings, skips bytes, and can match upcoming bytes against Options.
 */
package wk;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {

    String readString(Charset charset);

    InputStream inputStream();

    /**
     * The fixed-size reads, skip and require declare EOFException for when the source runs out
     * before enough bytes are available.
     */
    byte readByte() throws EOFException;

    long readAll(Buffer sink);

    byte[] readByteArray() throws EOFException;

    int select(Options options);

    ByteString readByteString();

    ByteString readByteString(long length) throws EOFException;

    String readUtf8(long length) throws EOFException;

    short readShort() throws EOFException;

    void skip(long length) throws EOFException;

    int readInt() throws EOFException;

    void require(long byteCount) throws EOFException;
}
