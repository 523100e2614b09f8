/*
 * Stand-in for the SOAP client library's HTTP transport (a ksoap2 HttpTransportSE, as the app's obfuscated
 * build names it): POSTs the envelope with its SOAPAction to the URL and hands the response back to it.
 */
package org.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.a.a.j;

public class a_2 {
    private final String url;

    public a_2(String url) {
        this.url = url;
    }

    /** Calls the service; an HTTP error throws, a SOAP fault is kept in the envelope. */
    public void a(String soapAction, j envelope) throws IOException {
        byte[] request = envelope.write();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();
            int status = connection.getResponseCode();
            // a SOAP fault comes with status 500
            InputStream in = status == 200 ? connection.getInputStream() : status == 500 ? connection.getErrorStream() : null;
            if (in == null) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try {
                envelope.read(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
