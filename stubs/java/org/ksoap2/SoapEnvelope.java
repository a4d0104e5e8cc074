// Stand-in for ksoap2-android's SoapEnvelope (ksoap2-android is not served): the version constant.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
}
