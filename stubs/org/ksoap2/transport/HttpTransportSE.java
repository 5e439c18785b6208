// Stand-in for the ksoap2-android HttpTransportSE class: only the members this app calls.
// POSTs the envelope's SOAP 1.1 request over HttpURLConnection and lets the envelope read the
// reply. A status other than 200 or a SOAP Fault ends in an IOException.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {

    String url;
    int timeout;

    /** Connect and read timeout of 20000 ms. */
    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    /** timeout in ms for connect and read; 0 means no timeout (HttpURLConnection's rule). */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] body = envelope.createRequestData();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction",
                    "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                String message = "HTTP " + status + " from " + url;
                byte[] error = readAll(connection.getErrorStream());
                if (error.length > 0) {
                    // A 500 normally carries a SOAP Fault; its faultstring goes into the message.
                    try {
                        envelope.parseResponse(new ByteArrayInputStream(error));
                    } catch (IOException fault) {
                        message = message + ": " + fault.getMessage();
                    } catch (XmlPullParserException notSoap) {
                        // not XML: the status alone is reported
                    }
                }
                throw new IOException(message);
            }

            InputStream in = connection.getInputStream();
            try {
                envelope.parseResponse(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
