/*
 * Declares an abstract dialog base type that only extends AppState.
 */
package app.base

import app.state.AppState

abstract class BaseDialogFragment: AppState()
