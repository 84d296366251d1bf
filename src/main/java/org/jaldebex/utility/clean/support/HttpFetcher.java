/*
 * Performs one HTTP GET for a stored URL and returns the response body as a string, or null. fetch
 * builds a fresh client with createHttpClient on every call and shuts down its connection manager
 * in the finally block. As a result, no connections or state carry over between calls.
 */
package org.jaldebex.utility.clean.support;

import android.content.Context;

import com.evlavio.booster.myapp.clean.StringCipher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {
    private byte[] body = null;
    private Context context = null;
    private String url;

    public HttpFetcher(Context context, String url, byte[] body) {
        this.context = context;
        this.url = url;
        this.body = body;
    }

    /**
     * Configures HTTP/1.1 with a UTF-8 content charset and no Expect: 100-continue handshake. It
     * uses 45-second limits for waiting on a pooled connection, for connecting, and for socket
     * reads. The pool allows at most two connections. Only one scheme is registered, on port 80
     * with plain sockets, so URLs using any other scheme cannot be executed by this client.
     */
    public static synchronized HttpClient createHttpClient(Context ctx) {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, false);
        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);
        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme(StringCipher.decrypt(""), PlainSocketFactory
                .getSocketFactory(), 80));
        ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params,
                schReg);

        return new DefaultHttpClient(conMgr, params);
    }

    /**
     * Returns the body only for status 200 with a non-null entity; any other status, a missing
     * entity, or any exception yields null.
     */
    public String fetch() {
        String responseString = null;
        HttpResponse response = null;
        HttpGet httpGet = new HttpGet(url);
        HttpClient httpClient = null;
        try {
            httpClient = createHttpClient(context);
            response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // Reads the whole entity into memory before converting it, so the content is
                    // fully consumed before the client is shut down.
                    BufferedHttpEntity bhtEntity = new BufferedHttpEntity(entity);
                    responseString = EntityUtils.toString(bhtEntity, StringCipher.decrypt(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Aborting releases the connection held by the failed request before the finally block
            // shuts the manager down.
            httpGet.abort();
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return responseString;
    }
}
