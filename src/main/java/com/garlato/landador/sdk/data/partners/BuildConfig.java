package com.garlato.landador.sdk.data.partners;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.garlato.landador.sdk.data.partners";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.garlato.landador.sdk.data.partners";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1006;
  public static final String VERSION_NAME = "0.10.6";
  public static final String CCM_URL_PROD = "https://sales-prod.example/mticket.asmx";
  public static final String CCM_URL_PREPROD = "http://sales-preprod.example/mTicket.asmx?WSDL";
  public static final String EV_TECH_VAD_URL_PROD = "https://booking-prod.example/";
  public static final String EV_TECH_VAD_SUFFIX_URL_PROD = "api/rs";
  public static final String EV_TECH_VAD_URL_PREPROD1 = "https://booking-preprod1.example/";
  public static final String EV_TECH_VAD_SUFFIX_URL_PREPROD1 = "api/rs";
  public static final String EV_TECH_VAD_URL_RECETTE1 = "https://booking-test1.example/";
  public static final String EV_TECH_VAD_SUFFIX_URL_RECETTE1 = "api/rs/admin.version";
  public static final String EV_TECH_VAD_URL_RECETTE2 = "https://booking-test2.example/";
  public static final String EV_TECH_VAD_SUFFIX_URL_RECETTE2 = "api/rs/admin.version";
  public static final String KNL_HERMAAS_URL_PROD = "https://partner-prod.example";
  public static final String KNL_HERMAAS_URL_PREPROD = "https://partner-preprod.example";
  public static final String KNL_HERMAAS_URL_DEV = "https://account-dev.example:8443";
  public static final String HOFUND_URL_PROD = "https://account-prod.example:8000/hofundapi";
  public static final String HOFUND_URL_PREPROD = "https://account-preprod.example:8000/hofundapi";
  public static final String HOFUND_URL_DEV = "https://account-dev.example:8443/hofundapi";
  public static final String HOFUND_URL_CUSTOMER = "https://account-customer.example/hofundapi";
  public static final String HOFUND_VERSION = "v1";
  public static final String MON_COMPTE_URL_PROD = "https://profile-prod.example";
  public static final String MON_COMPTE_URL_PREPROD = "https://profile-preprod.example";
  public static final String HERMAAS_SUFFIX_URL = "api";
  public static final String HELLO_GO_HERMAAS_URL_DEV = "https://gateway-dev.example:8443";
  public static final String HELLO_GO_HERMAAS_URL_CUSTOMER = "https://gateway-test.example";
}
