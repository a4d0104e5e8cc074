package com.garlato.landador.ui.bookticket.domain.repository

/**
 * The book service the booking screens bind to (through ActivityDelegate).
 */
interface BookServiceRepository
