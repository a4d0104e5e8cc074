/*
 * Declares a callback that receives an event name and a Bundle of parameters.
 */
package app.events;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String name, Bundle params);
}
