// Stand-in for ksoap2-android's SoapSerializationEnvelope (ksoap2-android is not served): holds the
// outgoing body and header and the body that came back.
package org.ksoap2.serialization;

import org.kxml2.kdom.Element;

public class SoapSerializationEnvelope {
    public final int version;
    public boolean implicitTypes;
    public boolean dotNet;
    public Element[] headerOut;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The answer of the last call, null when none came back. */
    public Object getResponse() {
        return bodyIn;
    }
}
