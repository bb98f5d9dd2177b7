/*
 * Sends single HTTP GET requests to a networked device through the Apache HttpClient API bundled
 * with Android, and turns each reply into a boolean, a filled parameter object or a body string.
 * Each method creates its own DefaultHttpClient with 20-second connect and read timeouts and,
 * except getResponseWithoutAuth, attaches user-name/password credentials. It runs one request and
 * shuts that client's connection manager down in finally, so calls share no connections. Request
 * URLs come from ArmClockParams or WirelessParams built from the caller's address, from inline
 * string building, or straight from the caller. Checked failures are caught and logged, so callers
 * get false, null or an unfilled object.
 */
package com.rentelin.util;

import android.util.Log;

import com.rentelin.http.ArmClockParams;
import com.rentelin.setting.encoder.WirelessParams;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具类。
 *
 */
public class HttpRequestUtils {

    /**
     * Log tag for the Android Log calls in the catch blocks; it is the only static state in the
     * class.
     */
    private static final String TAG = HttpRequestUtils.class.getSimpleName();

    /**
     * Sends an authenticated GET request to the request URL built for the given address.
     *
     * @param pUri the device address
     * @param pUserName the user name
     * @param pPassword the password
     * @return boolean true if the device answered with status 200 and a body, false otherwise
     */
    public static boolean login(String pUri, String pUserName, String pPassword) {
        // ArmClockParams derives the request URL from pUri; if it yields null the method returns
        // false before any client exists, so finally has nothing to shut down.
        ArmClockParams armClockParams = new ArmClockParams(pUri);
        DefaultHttpClient defaultHTTPClient = null;
        // Stays false unless the status and entity check passes; each caught exception falls
        // through to the final return with this value unchanged.
        boolean bJustReturn = false;
        try {
            URI uri;
            if (armClockParams.getGetRequestURL() == null) {
                return false;
            }
            uri = armClockParams.getGetRequestURL().toURI();

            HttpGet httpGet = new HttpGet(uri);
            defaultHTTPClient = new DefaultHttpClient();
            // 1000 * 20 ms is 20 seconds; SO_TIMEOUT bounds the wait for data on an open socket,
            // CONNECTION_TIMEOUT bounds the time to establish the connection.
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 1000 * 20);
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 20);
            // ANY_HOST with port -1 matches every host and port, so the credentials are offered to
            // whichever server sends an authentication challenge.
            AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, -1);
            UsernamePasswordCredentials uPAndPassword = new UsernamePasswordCredentials(pUserName, pPassword);
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(authScope, uPAndPassword);
            defaultHTTPClient.setCredentialsProvider(credentialsProvider);

            HttpResponse response = defaultHTTPClient.execute(httpGet);

            int mStatusCode = response.getStatusLine().getStatusCode();
            HttpEntity mHttpEntity = response.getEntity();
            // Only the status code and the presence of an entity are checked; the body is never
            // read here, and the shutdown in finally releases the connection.
            if (200 == mStatusCode && mHttpEntity != null) {
                bJustReturn = true;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The client is still null after the early return or when an exception is thrown
            // before it is built; otherwise this closes the connections of this one-shot client.
            if (defaultHTTPClient != null) {
                defaultHTTPClient.getConnectionManager().shutdown();
            }
        }

        return bJustReturn;
    }

    /**
     * Sends a GET to an already-built URI with fixed credentials and returns true only for status
     * 200 with an entity whose body was read to the end.
     */
    public static boolean sendRequest(URI uri) {
        HttpGet httpGet = null;
        DefaultHttpClient defaultHTTPClient = null;
        HttpResponse response = null;
        HttpEntity mHttpEntity = null;

        boolean bJustReturn = false;
        try {
            httpGet = new HttpGet(uri);
            defaultHTTPClient = new DefaultHttpClient();
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 1000 * 20);
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 20);
            AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, -1);
            UsernamePasswordCredentials uPAndPassword = new UsernamePasswordCredentials("admin", "PASSWORD_PLACEHOLDER");
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(authScope, uPAndPassword);
            defaultHTTPClient.setCredentialsProvider(credentialsProvider);

            response = defaultHTTPClient.execute(httpGet);

            int mStatusCode = response.getStatusLine().getStatusCode();
            mHttpEntity = response.getEntity();
            if (200 == mStatusCode && mHttpEntity != null) {
                // consume the response body
                EntityUtils.toString(mHttpEntity);
                // Reached only after the body was read; an IOException while reading it jumps to
                // the catch and leaves the result false.
                bJustReturn = true;
            }
        } catch (ClientProtocolException e1) {
            // No URISyntaxException handler is needed here because the caller passes an
            // already-parsed URI.
            Log.e(TAG, "ClientProtocolException.");
        } catch (IOException e2) {
            Log.e(TAG, "IOException.");
        } finally {
            if (defaultHTTPClient != null) {
                defaultHTTPClient.getConnectionManager().shutdown();
            }
        }

        return bJustReturn;
    }

    public static boolean rebootDevice(String ip) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("http://");
        stringBuffer.append(ip);
        stringBuffer.append("/vb.htm?ipcamrestartcmd");

        boolean bResult = false;
        DefaultHttpClient defaultHTTPClient = null;
        try {
            // Parsing goes in two stages: text that java.net.URL cannot parse fails here with
            // MalformedURLException, while text URL accepts but URI rejects, such as one
            // containing a space, fails at toURI with URISyntaxException.
            URL myFileUrl = new URL(stringBuffer.toString());

            HttpGet httpGet = new HttpGet(myFileUrl.toURI());
            defaultHTTPClient = new DefaultHttpClient();
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 1000 * 20);
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 20);
            AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, -1);
            UsernamePasswordCredentials uPAndPassword = new UsernamePasswordCredentials("admin", "PASSWORD_PLACEHOLDER");
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(authScope, uPAndPassword);
            defaultHTTPClient.setCredentialsProvider(credentialsProvider);

            HttpResponse response = defaultHTTPClient.execute(httpGet);
            int mStatusCode = response.getStatusLine().getStatusCode();
            // Unlike login and sendRequest, success depends only on status 200; the entity is
            // neither checked nor read.
            if (mStatusCode == 200) {
                bResult = true;
            }

        } catch (MalformedURLException e) {
            Log.e(TAG, stringBuffer.toString() + " could not be parsed as a URL.");
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (defaultHTTPClient != null) {
                defaultHTTPClient.getConnectionManager().shutdown();
            }
        }

        return bResult;
    }

    /**
     * Always returns the WirelessParams built from pUri. Its fields keep their constructed values
     * when the URL is null, the request fails, or the status is not 200, so callers cannot tell a
     * failure apart from an empty reply.
     */
    public static WirelessParams getWirelessParams(String pUri, String pUserName, String pPassword) {
        WirelessParams wirelessParams = new WirelessParams(pUri);
        HttpGet httpGet = null;
        HttpResponse response = null;
        HttpEntity mHttpEntity = null;
        DefaultHttpClient defaultHTTPClient = null;
        try {
            if (wirelessParams.getGetWirelessRequestURL() == null) {
                return wirelessParams;
            }

            URI uri = wirelessParams.getGetWirelessRequestURL().toURI();
            httpGet = new HttpGet(uri);
            MyLogger.hLog().i("url:" + uri);
            MyLogger.hLog().i("获取无线网卡参数：" + httpGet.getURI().toString());

            defaultHTTPClient = new DefaultHttpClient();
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 1000 * 20);
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 20);
            AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, -1);
            UsernamePasswordCredentials uPAndPassword = new UsernamePasswordCredentials(pUserName, pPassword);
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(authScope, uPAndPassword);
            defaultHTTPClient.setCredentialsProvider(credentialsProvider);

            response = defaultHTTPClient.execute(httpGet);

            int mStatusCode = response.getStatusLine().getStatusCode();
            mHttpEntity = response.getEntity();
            MyLogger.hLog().i("状态:" + mStatusCode);
            if (200 == mStatusCode && mHttpEntity != null) {
                String resultRequestWirelessParams = EntityUtils.toString(mHttpEntity);

                // response lines look like "<prefix> key=value"
                String[] resultRequestWirelessParamss = resultRequestWirelessParams.split("\n");
                String key;
                String value;
                int spaceIndex;
                int equalsIndex;
                // Each line is split at its first space and first "="; for "OK getssid=Home"
                // spaceIndex is 2 and equalsIndex is 10, giving key "getssid" and value "Home".
                for (int i = 0; i < resultRequestWirelessParamss.length; i++) {
                    spaceIndex = resultRequestWirelessParamss[i].indexOf(" ");
                    equalsIndex = resultRequestWirelessParamss[i].indexOf("=");
                    // This is break, not continue: the first line missing a space or an "=" ends
                    // parsing, so any well-formed lines after it are ignored.
                    if (spaceIndex < 0 || equalsIndex < 0) {
                        break;
                    }

                    MyLogger.hLog().i("spaceIndex:" + spaceIndex);
                    MyLogger.hLog().i("equalsIndex:" + equalsIndex);

                    key = resultRequestWirelessParamss[i].substring(spaceIndex + 1, equalsIndex);
                    value = resultRequestWirelessParamss[i].substring(equalsIndex + 1, resultRequestWirelessParamss[i].length());
                    // Only the log output is masked; the real value of getpsk is still stored
                    // through setWirelessPwd below.
                    String loggedValue = "getpsk".equals(key) ? "***" : value;
                    Log.i(TAG, "key:" + key + " value:" + loggedValue);
                    MyLogger.hLog().i("key:" + key + " value:" + loggedValue);
                    // Keys must match exactly and unknown keys are skipped; if a key repeats, the
                    // later line's value overwrites the earlier one.
                    if ("getgateway2".equals(key)) {// 网关
                        wirelessParams.setWirelessGateway(value);
                    } else if ("getnetip2".equals(key)) {// 无线ip
                        wirelessParams.setWirelessIp(value);
                    } else if ("getnetmask2".equals(key)) {// 子网掩码
                        wirelessParams.setWirelessNetMask(value);
                    } else if ("getpsk".equals(key)) {// 无线密码
                        wirelessParams.setWirelessPwd(value);
                    } else if ("getssid".equals(key)) {// 无线SSID
                        wirelessParams.setWirelessSSID(value);
                    } else if ("getwifimode".equals(key)) {// 无线网卡模式
                        wirelessParams.setWireWifiMode(value);
                    }
                }
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "URISyntaxException.");
        } catch (ClientProtocolException e1) {
            Log.e(TAG, "ClientProtocolException.");
        } catch (IOException e2) {
            Log.e(TAG, "IOException.");
        } finally {
            // Runs on the early return for a null URL as well, where the client is still null and
            // the check skips the shutdown.
            if (defaultHTTPClient != null) {
                defaultHTTPClient.getConnectionManager().shutdown();
            }
        }

        return wirelessParams;
    }

    /**
     * Sends a GET without credentials and returns the body as a string for status 200 with an
     * entity, or null for any other status or a caught exception. The string form of HttpGet
     * parses pUri itself and throws IllegalArgumentException for text that is not a valid URI.
     * That exception is not caught here, so it reaches the caller after finally runs.
     */
    public static String getResponseWithoutAuth(String pUri) {
        HttpGet httpGet = null;
        DefaultHttpClient defaultHTTPClient = null;
        HttpResponse response = null;
        HttpEntity mHttpEntity = null;

        String resultRequestWirelessParams = null;
        try {
            httpGet = new HttpGet(pUri);

            defaultHTTPClient = new DefaultHttpClient();
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 1000 * 20);
            defaultHTTPClient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 1000 * 20);

            response = defaultHTTPClient.execute(httpGet);

            int mStatusCode = response.getStatusLine().getStatusCode();
            mHttpEntity = response.getEntity();

            MyLogger.hLog().i("mStatusCode：" + mStatusCode);

            if (200 == mStatusCode && mHttpEntity != null) {
                // EntityUtils.toString decodes with the charset named by the response's content
                // type, falling back to ISO-8859-1 when none is given.
                resultRequestWirelessParams= EntityUtils.toString(mHttpEntity);
            }
        } catch (ClientProtocolException e1) {
            Log.e(TAG, "ClientProtocolException.");
            MyLogger.hLog().i("ClientProtocolException.");
        } catch (IOException e2) {
            Log.e(TAG, "IOException.");
            MyLogger.hLog().i("IOException.");
        } finally {
            if (defaultHTTPClient != null) {
                defaultHTTPClient.getConnectionManager().shutdown();
            }
        }

        return resultRequestWirelessParams;
    }
}
