// Stand-in for the ksoap2 SOAP client: POSTs a SOAP 1.1 envelope with HttpURLConnection (HTTP or HTTPS) and hands
// the reply to the envelope. An HTTP error status or a SOAP fault throws an IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;
    private final int timeoutMs;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeoutMs) {
        this.url = url;
        this.timeoutMs = timeoutMs;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        byte[] body = soap.writeRequest().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                String detail = "";
                try (InputStream error = connection.getErrorStream()) {
                    if (error != null) {
                        soap.readResponse(error);
                    }
                } catch (IOException e) {
                    detail = ": " + e.getMessage();
                }
                // Any error status throws a plain IOException naming the status, with fault text
                // from the body appended, while the real ksoap2 client throws a SoapFault for a
                // fault reply.
                throw new IOException("HTTP " + status + detail);
            }
            try (InputStream in = connection.getInputStream()) {
                soap.readResponse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
