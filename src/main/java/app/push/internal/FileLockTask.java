/*
 * Saves a DataItem through TinyDataStorage while holding both a shared monitor and an
 * operating-system lock on tiny_data.lock in the app's files directory. The monitor keeps writers
 * in this process apart, and the file lock keeps writers in other processes apart. Any failure is
 * logged and not rethrown.
 */
package app.push.internal;

import android.content.Context;

import app.logging.Logger2;
import push.DataItem;
import push.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public final class FileLockTask implements Runnable {

    public final Context context;

    public final DataItem callback;

    public FileLockTask(Context context, DataItem callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A FileLock belongs to the whole JVM, so a second lock attempt from this same process
        // would fail. The monitor makes threads in this process wait their turn instead.
        synchronized (TinyDataStorage.LOCK_OBJECT) {
            FileLock lock = null;
            RandomAccessFile randomAccessFile = null;
            try {
                File fileLck = new File(context.getFilesDir(), "tiny_data.lock");
                IOUtils.ensureFile(fileLck);

                randomAccessFile = new RandomAccessFile(fileLck, "rw");
                // may throw OverlappingFileLockException
                lock = randomAccessFile.getChannel().lock();

                TinyDataStorage.save(context, callback);
            } catch (Exception e) {
                Logger2.log(e);
            } finally {
                // The lock is released before the file is closed, and it is skipped if lock()
                // never succeeded.
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger2.log(e);
                    }
                }

                IOUtils.closeQuietly(randomAccessFile);
            }
        }
    }
}
