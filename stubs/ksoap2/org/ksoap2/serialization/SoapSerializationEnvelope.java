// Part of the stand-in for the ksoap2 SOAP client library (not served by a registry here), written from the app's calls.
package org.ksoap2.serialization;

import java.io.IOException;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** true: the properties go out in the method's namespace, unprefixed (.NET style). */
    public boolean dotNet;
    /** After a call: a SoapObject for the reply element, or a SoapFault. */
    public Object bodyIn;

    SoapObject bodyOut;
    boolean base64;

    /** The version is always SOAP 1.1 here (SoapEnvelope.VER11). */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's first property, or null if it has none; throws the fault if there was one. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.values.isEmpty() ? null : body.values.get(0);
    }

    /** Writes the request envelope (called by HttpTransportSE). */
    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("utf-8", null);
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        String childNamespace = dotNet ? bodyOut.namespace : "";
        for (int i = 0; i < bodyOut.values.size(); i++) {
            Object value = bodyOut.values.get(i);
            if (value == null) {
                xml.setPrefix("i", XSI);
            }
            xml.startTag(childNamespace, bodyOut.names.get(i));
            if (value == null) {
                xml.attribute(XSI, "nil", "true");
            } else if (value instanceof byte[]) {
                if (!base64) {
                    throw new RuntimeException("Cannot serialize byte[] without MarshalBase64");
                }
                xml.text(Base64.encode((byte[]) value));
            } else {
                xml.text(value.toString());
            }
            xml.endTag(childNamespace, bodyOut.names.get(i));
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    /** Reads the reply envelope into bodyIn (called by HttpTransportSE). */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            readElement(parser, false); // skips a Header
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() == XmlPullParser.END_TAG) {
            throw new XmlPullParserException("Empty SOAP Body", parser, null);
        }
        boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
        SoapObject body = (SoapObject) readElement(parser, true);
        if (fault) {
            bodyIn = new SoapFault(text(body, "faultcode"), text(body, "faultstring"));
        } else {
            bodyIn = body;
        }
    }

    /**
     * Reads from the element's START_TAG to its END_TAG: a SoapObject whose properties are the child
     * elements in order, or, for an element without child elements (unless asObject), a SoapPrimitive.
     */
    private static Object readElement(XmlPullParser parser, boolean asObject)
            throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        SoapObject object = asObject ? new SoapObject(namespace, name) : null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String child = parser.getName();
                object.addProperty(child, readElement(parser, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document", parser, null);
            }
        }
        return object != null ? object : new SoapPrimitive(text.toString());
    }

    private static String text(SoapObject object, String name) {
        int index = object.names.indexOf(name);
        return index < 0 ? null : String.valueOf(object.values.get(index));
    }
}
