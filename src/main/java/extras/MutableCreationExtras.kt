package extras

/**
 * Mutable [CreationExtras]. Pass [initialExtras] to construct a new [MutableCreationExtras] with the
 * supplied initial values.
 */
public class MutableCreationExtras
/**
 * Also gives Java callers a no-argument constructor that starts from Empty.
 */
@JvmOverloads
constructor(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    // Entries are copied, so later puts here never change initialExtras' map.
    init {
        extras.putAll(initialExtras.extras)
    }
}
