/*
 * Exposes one static LinkedList that every user of this class shares.
 */
package app.util.queue;

import java.util.LinkedList;

public abstract class ActionQueue {

    public static final LinkedList queue = new LinkedList();
}
