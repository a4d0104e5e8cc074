package ccm.spirtech.calypsocardmanager.back.cardprocessing.implementation;

/**
 * Processor for the emulated card target: the same operations as for the other targets.
 */
public class SynchronousTransactionProcessorKEOLISTestPhase1 extends SynchronousTransactionProcessorKEOLIS {
}
