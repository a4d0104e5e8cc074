/*
 * Pairs one auto completion entry with the lines loaded for it.
 */
package app.aroundme

data class AutoCompletionWithLines(
    val autoCompletion: AutoCompletionEntity,
    val lines: List<LineEntity>
)
