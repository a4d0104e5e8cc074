/*
 * Wraps a single LineModel as one auto-completion entry, adding no other state.
 */
package app.filter.model

data class AutoCompletionModel(val line: LineModel) {

}
