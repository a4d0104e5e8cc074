/*
 * Constant identifiers for card-manager actions: integer codes, one of which (MANAGER_INFO) the
 * KEOLIS manager passes as the first argument of CardListener.onEvent to tag the result it
 * reports, and string action names.
 */
package ccm.spirtech.calypsocardmanager.front;

public class CCMActions {

	/**
	 * The seventeen integer codes are all distinct and lie between 900 and 991, so a listener can
	 * switch on them; a new code must avoid the values already taken.
	 */
	public static final int PRODUCT_EDIT = 900;
	public static final int PROFILATION = 988;
	public static final int PROFILE_LIST = 989;
	public static final int VALIDATE_CARD = 991;

	public static final int APP_BOUND = 975;
	public static final int CARD_DETECTED = 972;
	public static final int CARD_CONTENTS = 973;
	public static final int FARE_OFFER = 974;
	public static final int PRODUCT_DETAILS = 981;
	public static final int PRODUCT_ADD = 982;
	public static final int PRODUCT_REMOVE = 983;
	public static final int PRODUCT_DROP = 984;
	public static final int PRODUCT_PURCHASE = 985;
	public static final int PRODUCT_LOAD = 986;
	public static final int PERSONALIZATION = 987;
	public static final int CONTROL_CARD = 990;
	public static final int MANAGER_INFO = 978;

	/**
	 * Each string constant holds exactly its own name.
	 */
	public final static String LOAD_CONTRACT = "LOAD_CONTRACT";
	public final static String READ = "READ";

	public final static String UNBIND = "UNBIND";
	public final static String BIND = "BIND";
	public static final String RELEASE = "RELEASE";
	public static final String AID_REGISTER = "AID_REGISTER";
	public static final String DELETE_INSTANTIATION_DATA = "DELETE_INSTANTIATION_DATA";
	public static final String DELETE_INSTANTIATION_DATA_SPEC = "DELETE_INSTANTIATION_DATA_SPEC";
	public static final String UPDATE_INSTANTIATION_DATA = "UPDATE_INSTANTIATION_DATA";
	public static final String SHOWSETTINGS = "SHOWSETTINGS";
	public static final String HIDESETTINGS = "HIDESETTINGS";
	
}
