package stubs.maps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Stand-in start hook: installs the map renderer stand-in when the app starts, as Play services
 * would deliver the renderer on a device. Declared in the manifest; holds no data.
 */
public final class MapRendererStandInProvider extends ContentProvider {
    @Override public boolean onCreate() { MapRendererStandIn.install(); return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
