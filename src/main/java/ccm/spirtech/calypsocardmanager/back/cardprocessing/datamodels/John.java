/*
 * Declares an empty data-model class with no fields or methods.
 */
package ccm.spirtech.calypsocardmanager.back.cardprocessing.datamodels;

public class John {
}
