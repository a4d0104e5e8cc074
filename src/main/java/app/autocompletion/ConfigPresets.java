/*
 * Static holder of five LineReportSerializer presets, each built once at class load from three
 * integer arguments. It also has a factory that builds a new StopArea around a fresh Coord on
 * every call, so callers never share a client instance.
 */
package app.autocompletion;

import app.bookmarks.LineReportSerializer;

import expert.Coord;
import expert.StopArea;

public abstract class ConfigPresets {

    public static final LineReportSerializer presetCompact = new LineReportSerializer(1,2, 20);

    public static final LineReportSerializer presetStandard = new LineReportSerializer(2,3, 21);

    public static final LineReportSerializer presetLarge = new LineReportSerializer(8,9, 22);

    public static final LineReportSerializer presetWide = new LineReportSerializer(9,10, 23);

    public static final LineReportSerializer presetMinimal = new LineReportSerializer(10,11, 19);

    public static final StopArea createClient() {
        return new StopArea(new Coord());
    }
}
