/*
 * The operations named in the agent's broadcasts, parsed by their names.
 */
package com.melrodex.nfclib.receiver;

public enum CardletOperation {
    INSTALL, UPGRADE, DELETE
}
