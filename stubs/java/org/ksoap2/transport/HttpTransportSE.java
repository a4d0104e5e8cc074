// Stand-in for ksoap2-android's HTTP transport (ksoap2-android is not served). SOAP servers that
// can't be had are replaced by stand-ins running in this process: a stand-in registers itself under
// an endpoint address, and a call to that address goes to it. As on the wire, every leaf value of the
// request and of the answer arrives as a SoapPrimitive. Any other address is unreachable here.
package org.ksoap2.transport;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

    /** A SOAP server: answers one request (a SoapObject, or a SoapPrimitive). */
    public interface Server {
        Object answer(String action, SoapObject request) throws Exception;
    }

    private static final Map<String, Server> servers = new HashMap<>();

    public static synchronized void register(String endpoint, Server server) {
        servers.put(endpoint, server);
    }

    private final String url;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
    }

    public void call(String action, SoapSerializationEnvelope envelope) throws Exception {
        Server server;
        synchronized (HttpTransportSE.class) {
            server = servers.get(url);
        }
        if (server == null) throw new IOException("no SOAP server reachable at '" + url + "'");
        envelope.bodyIn = received(server.answer(action, (SoapObject) received(envelope.bodyOut)));
    }

    /** The headers travel with the request; the servers here read none of them. */
    public void call(String action, SoapSerializationEnvelope envelope, List<HeaderProperty> headers) throws Exception {
        call(action, envelope);
    }

    /** The value as the other side receives it: nested objects copied, leaves as text. */
    private static Object received(Object value) {
        if (value == null || value instanceof SoapPrimitive) return value;
        if (!(value instanceof SoapObject)) return new SoapPrimitive("", "", String.valueOf(value));
        SoapObject in = (SoapObject) value;
        SoapObject out = new SoapObject(in.getNamespace(), in.getName());
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < in.getPropertyCount(); i++) {
            in.getPropertyInfo(i, info);
            out.addProperty(info.name, received(info.value));
        }
        return out;
    }
}
