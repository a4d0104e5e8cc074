/*
 * Declares a Hilt service component and generated-component marker with no members of its own.
 */
package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class EmptyComponent implements ServiceComponent, GeneratedComponent {
}
