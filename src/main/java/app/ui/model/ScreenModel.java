/*
 * Joins the alert subscription and view model context interfaces; declares no members.
 */
package app.ui.model;

import domain.AlertSubscription;

public interface ScreenModel extends AlertSubscription, ViewModelContext {
}
