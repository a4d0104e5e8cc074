package app.di;

import app.account.auth.ServiceEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Has no members; it adds nothing beyond the two interfaces it declares.
 */
public final class EmptyComponent implements ServiceEntryPoint, GeneratedComponent {
}
