/*
 * Stores crash events as UTF-8 text files in one folder per session, and lists the stored files
 * and session ids. persistEvent serializes an event and writes it under a numbered name into the
 * session's folder. It then trims that folder to the configured per-session cap. Directory
 * locations come from the LineHolder, and the cap comes from the settings binding.
 */
package app.crashreport;

import android.util.Log;

import app.drag.FavoriteBinding;

import app.strings.StringFormat2;

import app.events.EventSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import app.firebase.FileFilter;
import app.firebase.CrashEventStore;

import app.helpers.CrashEvent;

import app.files.FileComparator;

public final class SessionEventStore {
    public static final FileFilter FILTER = new FileFilter(2);
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public static final int MAX_ENTRIES = 15;
    public static final EventSerializer SERIALIZER = new EventSerializer();
    public static final FileComparator COMPARATOR = new FileComparator(4);
    /**
     * Per-instance sequence shared by all persistEvent calls; getAndIncrement gives each call on
     * this store a distinct number, even across threads.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final LineHolder directories;
    public final FavoriteBinding settings;
    public final CrashEventStore fileLocator;

    public SessionEventStore(LineHolder directories, FavoriteBinding settings, CrashEventStore fileLocator) {
        this.directories = directories;
        this.settings = settings;
        this.fileLocator = fileLocator;
    }

    public static void deleteFiles(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Reads 8192-byte chunks until read returns -1 at end of file, then decodes all the bytes at
     * once as UTF-8. Decoding only at the end keeps multi-byte characters split across chunks
     * intact.
     */
    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // try-with-resources here, as FileInputStream implements Closeable.
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            int len;
            while ((len = fileInputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), UTF8);
        }
    }

    public static void writeFile(File file, String value) throws IOException {
        // try-with-resources here, as OutputStreamWriter implements Closeable.
        try (OutputStreamWriter fileOutputStream = new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
            fileOutputStream.write(value);
        }
    }

    /**
     * Files from the secondary and tertiary directories are sorted together. The primary
     * directory's files are then sorted on their own and appended, so they always come after the
     * others.
     */
    public final ArrayList listEventFiles() {
        List<File> list;
        ArrayList arrayList = new ArrayList();

        LineHolder manager = this.directories;
        arrayList.addAll(LineHolder.asListOrEmpty(((File) manager.secondary).listFiles()));
        arrayList.addAll(LineHolder.asListOrEmpty(((File) manager.tertiary).listFiles()));

        FileComparator comparator = COMPARATOR;
        Collections.sort(arrayList, comparator);
        list = LineHolder.asListOrEmpty(((File) manager.primary).listFiles());
        Collections.sort(list, comparator);
        arrayList.addAll(list);
        return arrayList;
    }

    public final NavigableSet listSessionIds() {
        // Names of the entries in the session root directory; each name is treated as a session
        // id.
        String[] stringArray = (String[])((File)this.directories.mapTransport).list();
        List<String> directoryNames = LineHolder.asListOrEmpty(stringArray);
        TreeSet<String> set = new TreeSet<>(directoryNames);
        TreeSet stringset = set;
        // descendingSet is a reverse view of the TreeSet, so ids come back in reverse lexical
        // order, for example "b" before "a".
        NavigableSet descending_order_navigatable = stringset.descendingSet();
        NavigableSet descending_order = descending_order_navigatable;
        return descending_order;
    }

    public final void persistEvent(CrashEvent event, String sessionId, boolean isHighPriority) {
        LineHolder manager = this.directories;
        int capValue = settings.getSettings().sessionLimits.maxEventsPerSession;
        SERIALIZER.getClass();
        String serializedEvent = EventSerializer.ENCODER.encode(event);
        int eventNumberValue = this.eventCounter.getAndIncrement();
        // Padding the counter to ten digits makes names sort by number as plain text; for example,
        // 7 becomes 0000000007.
        String paddedNumber = String.format(Locale.US, "%010d", eventNumberValue);
        int suffixLength = !isHighPriority ? 0 : 1;
        String sourceString = suffixLength != 0 ? "_" : "";
        // High-priority events get an extra underscore suffix after the padded number.
        String eventNamed = StringFormat2.concat("event", paddedNumber, sourceString);

        try {
            File file = manager.getOrCreateFile(sessionId, eventNamed);
            SessionEventStore.writeFile(file, serializedEvent);
        }
        catch (IOException iOException) {
            Log.w((String)"FirebaseCrashlytics", (String)("Could not persist event for session " + sessionId), (Throwable)iOException);
        }

        FileFilter eventFilter = new FileFilter(3);
        manager.getClass();
        File sessionFolder = new File((File)manager.mapTransport, sessionId);
        // Creating the folder first avoids a null listing, since listFiles returns null for a
        // missing directory.
        sessionFolder.mkdirs();
        List files = LineHolder.asListOrEmpty(sessionFolder.listFiles(eventFilter));
        Collections.sort(files, new FileComparator(5));

        // Delete event files until no more than the configured limit remain
        int remainingItems = files.size();
        
        // Walks the files in sorted order and deletes each one while more than capValue remain, so
        // the earliest files in the comparator's order go first. For example, 18 files with a cap
        // of 15 lose the first 3. A cap of 0 or less deletes every file.
        Iterator iterator = files.iterator();
        do {
            File currentFile;
            block1: {
                block0: {
                    if (!iterator.hasNext()) break block0;
                    currentFile = (File)iterator.next();
                    if (remainingItems <= capValue) break block0;
                    break block1;
                }
                break;
            }
            LineHolder.deleteRecursively(currentFile);
            --remainingItems;
        } while (true);
    }

}
