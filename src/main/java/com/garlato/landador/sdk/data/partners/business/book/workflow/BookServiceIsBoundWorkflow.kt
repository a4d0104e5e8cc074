/*
 * Non-suspending contract whose value takes nothing and returns a plain Boolean.
 */
package com.garlato.landador.sdk.data.partners.business.book.workflow

interface BookServiceIsBoundWorkflow {
    fun value(): Boolean
}
