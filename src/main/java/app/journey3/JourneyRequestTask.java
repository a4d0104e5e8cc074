/*
 * Supplier that runs a journey request when invoked. It reads the callback stored on the host
 * builder and derives adjusted parameters from the current place's page repository and the
 * repository's now() value. It then passes the request factory and those parameters to execute and
 * returns the result.
 */
package app.journey3;

import overlay.OverlayBuilder;

import app.reflect2.Co2Emission;

import functions.Supplier;

import activityresult.ActivityResultCallback;

import paging.FetchJourneyContinuation;
import paging.PageRepository;

import domain.Place;
import domain.StopPoint;

public final class JourneyRequestTask implements Supplier {
    public final OverlayBuilder host;
    public final StopPoint requestFactory;
    public final Co2Emission repository;
    public final JourneyParameters parameters;
    public final FetchJourneyContinuation clock;

    public JourneyRequestTask(OverlayBuilder overlayBuilder, StopPoint stopPoint, JourneyParameters journeyParameters, FetchJourneyContinuation fetchJourneyContinuation, Co2Emission co2Emission) {
        this.host = overlayBuilder;
        this.requestFactory = stopPoint;
        this.parameters = journeyParameters;
        this.clock = fetchJourneyContinuation;
        this.repository = co2Emission;
    }

    @Override
    public final Object invoke() {
        OverlayBuilder overlayBuilder = this.host;
        ActivityResultCallback activityResultCallback = (ActivityResultCallback) overlayBuilder.callback;
        // No place gives a null page repository, which is still passed into the copy.
        Place place = this.clock.getPlace();
        PageRepository pageRepository = place != null ? place.getPageRepository() : null;
        // The second copy is made from the first copy's result, so both changes reach execute; the
        // trailing mask argument of each copy$default call decides which of its arguments take
        // effect.
        JourneyParameters journeyParametersCopy$default = JourneyParameters.copy$default(JourneyParameters.copy$default(this.parameters, null, false, null, pageRepository, 31), null, this.repository.now(), null, null, 59);
        return activityResultCallback.execute(this.requestFactory, journeyParametersCopy$default);
    }
}
