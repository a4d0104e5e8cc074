/*
 * Click listener and live-data continuation that gives callers a config, a name resolver table, a
 * titled model and a boolean settings callback.
 */
package app.ui.model;

import resolver.NameResolverTable;

import callbacks.BooleanCallback;

import domain.ClickListener;
import domain.LiveDataContinuation;

import config.Config;

public interface ViewModelContext extends ClickListener, LiveDataContinuation {
    Config getConfig();

    NameResolverTable getClock();

    TitledModel getLogger();

    BooleanCallback getSettings();
}
