/*
 * Shares one RandomAccessFile among readers and closes it only when close() is called with no
 * sources open. The ReentrantLock guards the closed flag and the stream count, while the file
 * itself is touched only inside synchronized(this). Calling source() or size() after close fails
 * with IllegalStateException.
 */
package wk;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.locks.ReentrantLock;

public final class FileHandle implements Closeable
{
    public final RandomAccessFile file;
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Number of sources handed out by source(); while this is above zero, close() only sets the
     * flag.
     */
    public int openStreamCount;
    public boolean closed;

    public FileHandle(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public final void close() {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                return;
            }

            this.closed = true;
            int count = this.openStreamCount;
            // If streams are still open, the file stays open. For example, after one source() call
            // the count is 1, so close() returns here with the flag set and the file untouched.
            if (count != 0) {
                return;
            }
        } finally {
            lock.unlock();
        }

        synchronized(this) {
            try {
                this.file.close();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }
    }

    public final FileHandleSource source(long fileOffset) {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }

            // The increment happens under the lock, so a concurrent close() either sees this
            // stream or this call sees the closed flag and throws.
            ++this.openStreamCount;
        } finally {
            lock.unlock();
        }

        return new FileHandleSource(this, fileOffset);
    }

    public final long size() throws IOException {
        ReentrantLock lock = this.lock;
        lock.lock();

        try {
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
        } finally {
            lock.unlock();
        }

        synchronized(this) {
            return this.file.length();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
