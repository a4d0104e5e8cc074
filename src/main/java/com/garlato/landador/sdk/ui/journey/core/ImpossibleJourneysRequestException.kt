package com.garlato.landador.sdk.ui.journey.core

/** A locked journeys request that lacks its departure or its arrival. */
class ImpossibleJourneysRequestException : IllegalStateException("A locked journeys request needs both a departure and an arrival")
