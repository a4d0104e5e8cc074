package journey.usecase

import app.coroutine2.JourneyRepository

/**
 * The ridesharing offers' use case: RidesharingFragment reads the ridesharing journey from the
 * journeys its [repository] already holds.
 */
class FetchRidesharingUseCase(val repository: JourneyRepository)
