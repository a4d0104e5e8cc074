package ccm.spirtech.calypsocardmanager.back.configuration.implementation;

import ccm.spirtech.calypsocardmanager.back.configuration.CCMConfigurationObject;

/** Configuration of the Keolis projects. */
public class CCMConfigurationKeolis extends CCMConfigurationObject {
}
