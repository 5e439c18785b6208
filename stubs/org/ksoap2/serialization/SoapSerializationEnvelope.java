// Stand-in for the ksoap2-android SoapSerializationEnvelope class: only the members this app
// calls, plus the two public helpers HttpTransportSE uses (createRequestData, parseResponse).
// It writes a SOAP 1.1 request from one SoapObject and reads back the single result value of
// the reply. The version number given to the constructor is kept but always means SOAP 1.1.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    static final String XSD = "http://www.w3.org/2001/XMLSchema";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /**
     * true: the method element declares its namespace as the default namespace, so the
     * parameters are in it too (what .NET services expect). false: the method element uses the
     * prefix n0 and the parameters have no namespace.
     */
    public boolean dotNet;

    int version;
    SoapObject request;
    Object response;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /**
     * The result of the last call: a SoapPrimitive with the text of the result element, null
     * when the reply has no result element (or it is i:nil), or an empty SoapObject when the
     * result element has child elements.
     */
    public Object getResponse() {
        return response;
    }

    // The request as UTF-8 bytes. With dotNet the body part looks like
    //   <v:Body><GetRegister xmlns="NS"><cid i:type="d:string">12</cid></GetRegister></v:Body>
    // and a null value is written as <cid i:nil="true"/>.
    public byte[] createRequestData() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI)
                .append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC)
                .append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header/><v:Body>");
        if (request != null) {
            boolean hasNamespace = request.namespace != null && request.namespace.length() > 0;
            String tag = (dotNet || !hasNamespace) ? request.name : "n0:" + request.name;
            sb.append('<').append(tag);
            if (hasNamespace) {
                sb.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                        .append(escape(request.namespace)).append('"');
            }
            sb.append('>');
            for (PropertyInfo p : request.properties) {
                if (p.value == null) {
                    sb.append('<').append(p.name).append(" i:nil=\"true\"/>");
                } else {
                    sb.append('<').append(p.name).append(" i:type=\"").append(xsdType(p.value))
                            .append("\">").append(escape(String.valueOf(p.value)))
                            .append("</").append(p.name).append('>');
                }
            }
            sb.append("</").append(tag).append('>');
        }
        sb.append("</v:Body></v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads a reply: finds the soap Body, its first child element (the MethodResponse) and in
     * that the first child element (the MethodResult), and keeps its value for getResponse().
     * Throws IOException with the faultstring when the Body holds a Fault.
     */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        response = null;
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);

        int type = parser.next();
        while (type != XmlPullParser.END_DOCUMENT
                && !(type == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            type = parser.next();
        }
        if (type == XmlPullParser.END_DOCUMENT) {
            throw new XmlPullParserException("No SOAP Body in the response");
        }
        if (!nextChildElement(parser)) {
            return; // empty Body
        }
        if ("Fault".equals(parser.getName())) {
            throw new IOException("SOAP Fault: " + readFaultString(parser));
        }
        if (!nextChildElement(parser)) {
            return; // MethodResponse without a result element
        }
        response = readResult(parser);
    }

    /** Moves from a start tag to its first child element; false if the element ends first. */
    static boolean nextChildElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.START_TAG) {
                return true;
            }
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) {
                return false;
            }
        }
    }

    static Object readResult(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        if ("true".equals(parser.getAttributeValue(XSI, "nil"))) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (type == XmlPullParser.START_TAG) {
                return new SoapObject(namespace, name); // complex value: not read further
            } else if (type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT) {
                return new SoapPrimitive(text.toString());
            }
        }
    }

    static String readFaultString(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        while (true) {
            int type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT
                    || (type == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                return "(no faultstring)";
            }
            if (type == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
                return parser.nextText();
            }
        }
    }

    static String xsdType(Object value) {
        if (value instanceof Integer) return "d:int";
        if (value instanceof Long) return "d:long";
        if (value instanceof Double) return "d:double";
        if (value instanceof Boolean) return "d:boolean";
        return "d:string";
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
