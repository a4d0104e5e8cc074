/*
 * Holds five shared SchemaMigration constants, each built once from three integers when the class
 * loads. The class is abstract and declares nothing else.
 */
package app.aroundme;

import app.bookmarks.SchemaMigration;

public abstract class StopStyles {
    public static final SchemaMigration smallStyle = new SchemaMigration(17, 18, 12);
    public static final SchemaMigration mediumStyle = new SchemaMigration(19, 20, 13);
    public static final SchemaMigration largeStyle = new SchemaMigration(20, 21, 14);
    public static final SchemaMigration xlStyle = new SchemaMigration(21, 22, 15);
    public static final SchemaMigration hugeStyle = new SchemaMigration(22, 23, 16);
}
