package com.melrodex.nfcagent;

/**
 * The application data of a service that the wallet declares active.
 */
public class ActiveServiceEntity {
}
