/*
 * Creates view models for a class, with mode a choosing the path. The extras-taking entry points b
 * and c funnel into the class-only a, except that b returns w0_2 directly in mode 0 and hands
 * modes 2 and up to FactoryDefaults.create with this factory.
 */
package androidx.lifecycle

import com.google.android.gms.internal.measurement.ColorHelpers
import extras.ModelExtras
import factories.FactoryDefaults
import host.HostStateViewModel
import loading.LoadingViewModel
import navstate.NavStateViewModel
import kotlin.reflect.KClass

/**
 * a selects behaviour: 0 rejects class-only creation, 1 delegates to ColorHelpers.p, 2 to 4 build fixed
 * view models. Any value above 4 acts like 4.
 */
open class s0_2(val a: Int) : b1 {

    override fun b(modelClass: KClass<*>, extras: ModelExtras): z0_2 {
        return when(a) {
            0 -> w0_2()
            1 -> c(modelClass.java, extras)
            else -> FactoryDefaults.create(
                this,
                modelClass,
                extras
            )
        }


    }

    override fun c(modelClass: Class<*>, extras: ModelExtras): z0_2 = when(a) {
        0 -> {
            a(modelClass)
            throw NullPointerException()
        }
        else -> a(modelClass)
    }


    /**
     * Negative values also fall to the else branch and build NavStateViewModel.
     */
    override fun a(modelClass: Class<*>): z0_2 {
        return when(a) {
            0 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
            1 -> ColorHelpers.p(modelClass)
            2 -> HostStateViewModel(true)
            3 -> LoadingViewModel()
            else -> NavStateViewModel()
        }
    }

    /**
     * Shared mutable slot that starts null.
     */
    companion object {
         @JvmField
         var b: s0_2? = null
    }
}
