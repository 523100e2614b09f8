/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not on Maven Central):
 * writes a SOAP 1.1 request with the header elements and the request object through kXML's serializer, and
 * reads the text of the method's result element from the response, or its SOAP fault.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    /** Header elements. */
    public Element[] headerOut;
    /** .NET style: the parameters are in the method's namespace. */
    public boolean dotNet;
    /** The request, a SoapObject. */
    public Object bodyOut;

    private String response;
    private String fault;

    /** The text of the result element; a SOAP fault throws. */
    public Object getResponse() throws IOException {
        // The library throws a SoapFault, an IOException subclass carrying the fault code and
        // string; this stub throws a plain IOException with the fault string only.
        if (fault != null) {
            throw new IOException("SOAP fault: " + fault);
        }
        // The result is a String here, where the library gives a SoapPrimitive or SoapObject for
        // the result element.
        return response;
    }

    /**
     * The library's write takes the caller's XmlSerializer; this stub makes its own kXML
     * serializer and returns the UTF-8 bytes.
     */
    public byte[] write() throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xml = new KXmlSerializer();
        xml.setOutput(out, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", SOAP_NS);
        xml.setPrefix("i", XSI_NS);
        xml.startTag(SOAP_NS, "Envelope");
        if (headerOut != null) {
            xml.startTag(SOAP_NS, "Header");
            for (Element element : headerOut) {
                element.write(xml);
            }
            xml.endTag(SOAP_NS, "Header");
        }
        xml.startTag(SOAP_NS, "Body");
        xml.setPrefix(dotNet ? "" : "n0", request.namespace);
        xml.startTag(request.namespace, request.name);
        String parameterNamespace = dotNet ? request.namespace : "";
        for (int k = 0; k < request.names.size(); k++) {
            String name = request.names.get(k);
            Object value = request.values.get(k);
            xml.startTag(parameterNamespace, name);
            if (value == null) {
                xml.attribute(XSI_NS, "nil", "true");
            } else {
                xml.text(value.toString());
            }
            xml.endTag(parameterNamespace, name);
        }
        xml.endTag(request.namespace, request.name);
        xml.endTag(SOAP_NS, "Body");
        xml.endTag(SOAP_NS, "Envelope");
        xml.endDocument();
        return out.toByteArray();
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
