/*
 * Pairs a Source to read from with a Sink to write to.
 */
package wk;

public interface Conduit {

    Source source();
    Sink sink();

}
