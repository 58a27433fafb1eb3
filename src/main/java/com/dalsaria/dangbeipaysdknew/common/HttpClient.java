/*
 * Sends form-encoded POST requests and returns the response body as a string, or the literal
 * "error" when every attempt fails. post builds the body, returns the UTF-8 body only on HTTP 200
 * and then resets PayApi's shared error counter. A non-200 status hands the connection to
 * reportConnectionFailure on a background thread, then retries through retryWithBackupHost. An
 * exception is reported inline through PayApi.reportError and also retried. Reports go out only
 * while the counter is below 3, which bounds the loop where reportError posts back through this
 * same method.
 */
package com.dalsaria.dangbeipaysdknew.common;

import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;
import com.dalsaria.dangbeipaysdknew.base.util.PayConstants;
import com.dalsaria.dangbeipaysdknew.base.util.PayUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class HttpClient {

    public static String post(final String url, Map<String, String> params) {
        DalsaRiaPayActivity activity = DalsaRiaPayActivity.getInstance();
        try {
            HttpURLConnection urlConn;
            PayLog.info("postMessageInfo", "HttpURLConnection_Post-----------------" + url);
            URL targetUrl = new URL(url);
            urlConn = (HttpURLConnection) targetUrl.openConnection();
            urlConn.setChunkedStreamingMode(0);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(5000);
            urlConn.setReadTimeout(5000);
            urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            urlConn.connect();
            DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
            StringBuilder stringBuilder=new StringBuilder();
            // Each entry adds a leading "&" that substring(1) strips below. For example, {a=1,
            // b="x y"} builds "&a=1&b=x+y" and sends "a=1&b=x+y". Only values are URL-encoded;
            // keys are appended as given. With an empty map, substring(1, 0) throws, so the call
            // ends up in the catch block.
            for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = iterator.next();
                stringBuilder.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),"utf-8"));
            }
            PayLog.info("postMessageInfo", "HttpURLConnection_Post-----------------" + stringBuilder.substring(1, stringBuilder.length()));
            dos.write(stringBuilder.substring(1, stringBuilder.length()).getBytes());
            dos.flush();
            dos.close();
            PayLog.info("postMessageInfo", "urlConn.getResponseCode()-----------------" + urlConn.getResponseCode());

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStream in = urlConn.getInputStream();
                byte[] returnbyte = readAll(in);
                String str = new String(returnbyte, "utf-8");
                PayLog.infoWithTag("request", "请求结果：" + str);
                // A success re-opens error reporting, so later failures can be reported up to 3
                // more times.
                PayApi.setErrorReportCount(0);
                return str;
            } else {
                //URL错误上报
                reportConnectionFailure(url, activity, urlConn);
                return retryWithBackupHost(url, params);
            }
        } catch (Exception e) {
            PayLog.errorWithTag("request", "--" + e.toString());
            // PayApi.reportError increments the counter and posts through post again, so this
            // check caps nested reports.
            if(activity != null && PayApi.getErrorReportCount() < 3) {
                PayApi.reportError(activity.getApplicationContext(), activity.getChannel(), url + e.toString());
            }
            return retryWithBackupHost(url, params);
        }
    }

    /**
     * Runs on a newly created single-thread executor, so the caller can move straight on to the
     * retry. The host of the failed URL goes to PayUtils.checkHost. The response message is read
     * from urlConn on that thread, and an IOException from that read is only logged.
     */
    private static void reportConnectionFailure(final String url, final DalsaRiaPayActivity activity, final HttpURLConnection urlConn) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URI uri  = URI.create(url);
                    String init = uri.getHost();
                    PayUtils.checkHost(init);
                    if (activity != null && PayApi.getErrorReportCount() < 3) {
                        PayApi.reportError(activity.getApplicationContext(), activity.getChannel(), url + urlConn.getResponseMessage());
                    }
                } catch (IOException e) {
                    PayLog.error("error" + e);
                }
            }
        });
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams before
     * returning the collected bytes.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream byteArrayInputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (true) {
            int length = in.read(buf);
            if (length == -1) {
                byte[] response = byteArrayInputStream.toByteArray();
                byteArrayInputStream.close();
                in.close();
                return response;
            } else {
                byteArrayInputStream.write(buf, 0, length);
            }
        }
    }

    private static String retryWithBackupHost(String url, Map<String, String> params) {
        try {

            URI uri = URI.create(url);
            String host = uri.getHost();

            if(PayConstants.HOST.equals(host)){
                return  post(uri.getScheme() +"://"+PayConstants.BACKUP_HOST + uri.getPath(), params);
            }else{
                return "error";
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayLog.info("postMessageInfo", "dealBackupUrl" + e.getMessage());
        }
        return "error";
    }
}
