package ccm.spirtech.calypsocardmanager.back.configuration.implementation;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

/** Configuration of the ACTV projects. */
public class CCMConfigurationACTV extends CCMConfigurationObject {
}
