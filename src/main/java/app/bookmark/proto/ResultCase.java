/*
 * Enumerates whether a result carries an error, a response, or neither.
 */
package app.bookmark.proto;

public enum ResultCase {
    ERROR,
    RESPONSE,
    RESULT_NOT_SET
}
