// Stand-in for the ksoap2 SOAP client: writes a SOAP 1.1 request for a SoapObject in the form
// .NET ASMX services read (parameters in the method's namespace) and reads the text of the
// Body/<Method>Response/<Method>Result element of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** Informative only: requests are always written in the .NET form. */
    public boolean dotNet;
    private SoapObject request;
    private SoapPrimitive response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    /** The result text of the last call; throws if the reply had no or an empty result. */
    public Object getResponse() throws IOException {
        if (response == null || response.toString().isEmpty()) {
            throw new IOException("SOAP reply has no result");
        }
        return response;
    }

    /** The request document; used by HttpTransportSE. */
    public String writeRequest() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:i=\"").append(XSI)
                .append("\"><soap:Body><").append(request.name).append(" xmlns=\"")
                .append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            if (p.value == null) {
                xml.append('<').append(p.name).append(" i:null=\"true\"/>");
            } else {
                xml.append('<').append(p.name).append('>').append(escape(String.valueOf(p.value)))
                        .append("</").append(p.name).append('>');
            }
        }
        return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply document; a SOAP fault or a document that is no envelope throws. */
    public void readResponse(InputStream in) throws IOException {
        response = null;
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception unsupported) {
                // the platform parser may not know the feature
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());   // report by exception, not on stderr
            document = builder.parse(in);
        } catch (Exception e) {
            throw new IOException("SOAP reply is not XML: " + e.getMessage(), e);
        }
        Element body = firstChild(document.getDocumentElement(), "Body");
        Element reply = firstChild(body, null);
        if (reply == null) {
            throw new IOException("SOAP reply has no body");
        }
        if (ENV.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName())) {
            Element text = firstChild(reply, "faultstring");
            throw new IOException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
        }
        Element result = firstChild(reply, null);
        if (result != null) {
            response = new SoapPrimitive(result.getTextContent());
        }
    }

    /** The first child element of parent, with the given local name unless that is null. */
    private static Element firstChild(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
