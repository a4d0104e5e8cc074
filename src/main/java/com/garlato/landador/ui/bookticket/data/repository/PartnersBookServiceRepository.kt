/*
 * The injectable BookServiceRepository; it declares no members of its own.
 */
package com.garlato.landador.ui.bookticket.data.repository

import com.garlato.landador.ui.bookticket.domain.repository.BookServiceRepository
import javax.inject.Inject

class PartnersBookServiceRepository @Inject constructor() : BookServiceRepository
