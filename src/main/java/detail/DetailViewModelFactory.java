/*
 * Builds a DetailViewModel each time get() is called. It calls the seven stored providers in the
 * order of the view model's constructor parameters and casts each result to that parameter's type.
 * The fields are public, set once, and never changed.
 */
package detail;

import app.params.AddBookmarkUseCase;
import app.params.AutoCompletionUseCase;
import app.params.BookmarkSaver;
import app.params.BookmarkUseCase;
import app.params.LiveDataLoader;
import app.travel.TransportUseCases;

import javax.inject.Provider;

/**
 * Builds a new DetailViewModel on every get(), pulling one use case from each provider in the
 * order of its constructor. kind 0 is the only view model it builds.
 */
public final class DetailViewModelFactory implements Provider {
    /**
     * get() casts each provider's result to the type of the matching parameter. A provider that
     * returns another type fails there with a ClassCastException.
     */
    public final Provider bookmarkSaverProvider;
    public final Provider departuresProvider;
    public final Provider addBookmarkProvider;
    public final Provider historyProvider;
    /**
     * timetableProvider and realtimeProvider both return TransportUseCases. If the two were
     * swapped, the code would still compile and cast without error, but each use case would go to
     * the other's parameter.
     */
    public final Provider timetableProvider;
    public final Provider realtimeProvider;
    public final Provider bookmarkProvider;
    public final int kind;

    /**
     * Arguments are stored as given, with no null checks. A null provider fails with a
     * NullPointerException only on the first get().
     */
    public DetailViewModelFactory(Provider bookmarkSaverProvider, Provider departuresProvider, Provider addBookmarkProvider, Provider historyProvider, Provider timetableProvider, Provider realtimeProvider, Provider bookmarkProvider, int kind) {
        this.bookmarkSaverProvider = bookmarkSaverProvider;
        this.departuresProvider = departuresProvider;
        this.addBookmarkProvider = addBookmarkProvider;
        this.historyProvider = historyProvider;
        this.timetableProvider = timetableProvider;
        this.realtimeProvider = realtimeProvider;
        this.bookmarkProvider = bookmarkProvider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Every call creates a new view model. Whether the use cases inside it are new or shared
        // depends on each provider.
        return new DetailViewModel(
                (BookmarkSaver) bookmarkSaverProvider.get(),
                (LiveDataLoader) departuresProvider.get(),
                (AddBookmarkUseCase) addBookmarkProvider.get(),
                (AutoCompletionUseCase) historyProvider.get(),
                (TransportUseCases) timetableProvider.get(),
                (TransportUseCases) realtimeProvider.get(),
                (BookmarkUseCase) bookmarkProvider.get());
    }
}
