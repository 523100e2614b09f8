/*
 * Stand-in for the SOAP client library's envelope (a ksoap2 SoapSerializationEnvelope, as the app's
 * obfuscated build names it): writes a SOAP 1.1 request with the header elements and the request object,
 * and reads the text of the method's result element from the response, or its SOAP fault.
 */
package org.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class j {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /** Header elements. */
    public org.b.b.a_2[] d;
    /** .NET style: the parameters are in the method's namespace. */
    public boolean p;
    /** The request, an org.a.a.h. */
    public Object b;

    private String response;
    private String fault;

    /** The text of the result element; a SOAP fault throws. */
    public Object a() throws IOException {
        if (fault != null) {
            throw new IOException("SOAP fault: " + fault);
        }
        return response;
    }

    public byte[] write() {
        h request = (h) b;
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap:Envelope xmlns:soap=\"").append(SOAP_NS).append("\" xmlns:i=\"").append(XSI_NS).append("\">");
        if (d != null) {
            out.append("<soap:Header>");
            for (org.b.b.a_2 element : d) {
                element.write(out);
            }
            out.append("</soap:Header>");
        }
        String ns = org.b.b.a_2.escape(request.namespace);
        out.append("<soap:Body>").append(p ? "<" + request.name + " xmlns=\"" + ns + "\">"
                : "<n0:" + request.name + " xmlns:n0=\"" + ns + "\">");
        for (int k = 0; k < request.names.size(); k++) {
            String name = request.names.get(k);
            Object value = request.values.get(k);
            if (value == null) {
                out.append('<').append(name).append(" i:nil=\"true\" />");
            } else {
                out.append('<').append(name).append('>').append(org.b.b.a_2.escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
        out.append(p ? "</" + request.name + ">" : "</n0:" + request.name + ">").append("</soap:Body></soap:Envelope>");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads Envelope / Body / method response / result, or Envelope / Body / Fault / faultstring. */
    public void read(InputStream in) throws IOException {
        response = null;
        fault = null;
        boolean body = false;
        boolean inFault = false;
        boolean result = false;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getDepth() == 3) {
                    body = true;
                    inFault = "Fault".equals(parser.getName()) && SOAP_NS.equals(parser.getNamespace());
                    if (inFault) {
                        fault = "";
                    }
                } else if (parser.getDepth() == 4 && inFault && "faultstring".equals(parser.getName())) {
                    fault = parser.nextText();
                } else if (parser.getDepth() == 4 && !inFault && !result) {
                    result = true;
                    response = "true".equals(parser.getAttributeValue(XSI_NS, "nil")) ? null : parser.nextText();
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        if (!body) {
            throw new IOException("No SOAP body in the response");
        }
    }
}
