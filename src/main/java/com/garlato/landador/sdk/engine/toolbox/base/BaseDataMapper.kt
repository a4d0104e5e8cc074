package com.garlato.landador.sdk.engine.toolbox.base

/**
 * Maps an entity of one layer to the model of another, one by one or as a list.
 */
abstract class BaseDataMapper<in T, out R> {

    abstract fun transform(entity: T): R

    fun transform(entities: Collection<T>?): List<R> = entities?.map { transform(it) } ?: emptyList()
}
