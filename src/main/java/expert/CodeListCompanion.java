/*
 * Returns CodeList's serializer, taken from its lazy delegate on first use.
 */
package expert;

import kotlinx.serialization.KSerializer;

public final class CodeListCompanion {
    public final KSerializer<CodeList> serializer() {
        return (KSerializer) ((kotlin.Lazy) CodeList.lazySerializer$delegate).getValue();
    }
}
