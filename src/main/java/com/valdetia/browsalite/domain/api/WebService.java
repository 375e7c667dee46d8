/*
 * Sends HTTP requests to the backend on a new thread per call and hands the outcome back to the
 * calling thread. The three public entry points differ only in the method label. POST and GET join
 * the domain, gateway path and apiURL, while GET_CUSTOMIZE treats apiURL as a full URL. The worker
 * reads the whole body, then posts status and text through a Handler bound to the caller's Looper,
 * which calls the WSThread listener.
 */
package com.valdetia.browsalite.domain.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class WebService {

    // The system property browsalite.domain points the app at another backend, such as the stand-in.
    public static final String DOMAIN_NAME = System.getProperty("browsalite.domain", "https://api.company.example");
    /**
     * Gateway path placed between DOMAIN_NAME and each relative apiURL.
     */
    public static final String WEBSERVICE_URL = "/companyapi/gateway/rest" + "/com/tw/company/PublicAPI";

    public static final String GET_BEACON_RESPONSE = "/getBResponse";
    public static final String DO_LOG = "/doLog";

    public static void callPostWS(String apiURL, String paramsXML, boolean needAuth, WSThread received) {
        callService(apiURL, paramsXML, needAuth, received, "POST");
    }

    public static void callGetWS(String apiURL, boolean needAuth, WSThread received) {
        callService(apiURL, null, needAuth, received, "GET");
    }

    public static void callGetCustomizeWS(String apiURL, boolean needAuth,
                                          WSThread received) {
        callService(apiURL, null, needAuth, received, "GET_CUSTOMIZE");
    }

    private static void GetResult(String string) {
    }

    private static void callService(final String apiURL, final String paramsXML,
                                    final boolean needAuth, final WSThread received,
                                    final String sendType) {
        // Each call gets its own thread and its own client, so calls run in parallel and share no
        // connection state.
        Thread thread = new Thread() {
            // Field initializers run in the thread's constructor, so this Handler binds to the
            // Looper of the thread calling callService, usually the main thread; the no-argument
            // Handler constructor throws if that thread has no Looper.
            private final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("response");
                    // A null listener is allowed; the response is then dropped.
                    if (null != aResponse) {
                        if (received != null) {
                            received.finishCalling(msg.getData().getInt("statusCode"), aResponse);
                        }
                    } else {
                        if (received != null) {
                            received.finishCalling(500, "");
                        }
                    }
                }
            };

            public void run() {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpParams httpParams = httpClient.getParams();
                // Fifteen seconds to connect and twenty seconds between reads; a timeout lands in
                // the IOException branch.
                int connectionTimeOut = 15000;
                int socketTimeOut = 20000;
                HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeOut);
                HttpConnectionParams.setSoTimeout(httpParams, socketTimeOut);
                // Sends Expect: 100-continue so the server can refuse a POST before its body is
                // uploaded.
                HttpProtocolParams.setUseExpectContinue(httpClient.getParams(),
                        true);
                int statusCode = 0;
                ByteArrayOutputStream strBuffer = new ByteArrayOutputStream();
                String aResponse = "";
                try {
                    // Stays null for a sendType other than the three labels, and the setHeader
                    // call below then throws into the generic catch, giving status 0.
                    HttpUriRequest request = null;
                    if (sendType.equalsIgnoreCase("POST")) {
                        request = new HttpPost(DOMAIN_NAME
                                + WEBSERVICE_URL + apiURL);
                        if (null != paramsXML) {
                            StringEntity se = new StringEntity(paramsXML, HTTP.UTF_8);
                            se.setContentEncoding(HTTP.UTF_8);
                            se.setContentType("application/xml");
                            ((HttpPost) request).setEntity(se);
                        }
                    } else if (sendType.equalsIgnoreCase("GET")) {
                        request = new HttpGet(DOMAIN_NAME
                                + WEBSERVICE_URL + apiURL);
                    } else if (sendType.equalsIgnoreCase("GET_CUSTOMIZE")) {
                        request = new HttpGet(apiURL);
                    }
                    // Both headers go on every request; GET requests carry no body.
                    request.setHeader("Accept", "application/xml");
                    request.setHeader("Content-Type", "application/xml");

                    if (needAuth) {
                    }

                    HttpResponse response = httpClient.execute(request);
                    InputStream instreams = response.getEntity().getContent();
                    int offset = 0;
                    byte[] returnData = new byte[1024];
                    while (true) {
                        // Reads in 1024-byte chunks until end of stream. The whole body is
                        // decoded as UTF-8 at the end, so no character is split.
                        offset = instreams.read(returnData);
                        if (-1 == offset)
                            break;
                        strBuffer.write(returnData, 0, offset);
                    }

                    if (instreams != null) {
                        instreams.close();
                    }
                    // Decoded once after the full read; statusCode is taken afterwards, so a
                    // failure before this line leaves it at 0.
                    aResponse = strBuffer.toString(HTTP.UTF_8);
                    statusCode = response.getStatusLine().getStatusCode();
                    System.out.println("status code " + statusCode);
                } catch (UnsupportedEncodingException e) {
                    // Each branch resets the response to empty so a body decoded before a later
                    // failure is not delivered.
                    e.printStackTrace();
                    aResponse = "";
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    aResponse = "";
                } catch (IOException e) {
                    e.printStackTrace();
                    aResponse = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    aResponse = "";
                } finally {
                    // Runs on success and failure alike. It releases the client's connections,
                    // and a failure delivers status 0 and an empty response.
                    httpClient.getConnectionManager().shutdown();
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    // These keys must match the ones read in handleMessage.
                    b.putInt("statusCode", statusCode);
                    b.putString("response", aResponse);
                    msgObj.setData(b);
                    // Queues the result for the Handler's thread; the listener runs there, not on
                    // this worker.
                    handler.sendMessage(msgObj);
                }
            }
        };
        thread.start();
    }
}
