/*
 * Builds the parameter maps for the payment server and sends them through HttpClient.post.
 * createOrder signs selected fields and turns the JSON reply into a PayOrder. reportError sends
 * device details plus a message. reportRequestTiming sends timing values. errorReportCount is
 * shared with HttpClient, which reads it before reporting and resets it after a 200 response.
 */
package com.dalsaria.dangbeipaysdknew.common;

import android.content.Context;

import com.dalsaria.dangbeipaysdknew.base.util.PayConstants;
import com.dalsaria.dangbeipaysdknew.base.util.PayUtils;
import com.dalsaria.dangbeipaysdknew.model.PayOrder;
import com.dalsaria.dangbeipaysdknew.model.PayOrder.PayOrderDetail;
import com.dalsaria.edeviceid.DeviceEidHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayApi {
    /**
     * Raised by reportError and set to 0 by HttpClient on success; HttpClient reports only while
     * it is below 3.
     */
    private static int errorReportCount = 0;

    public static int getErrorReportCount() {
        return errorReportCount;
    }

    public static PayOrder createOrder(String order, String pid, String pname, String pdesc, String appIdKey, String returnUrl, String isContract, String totalFee, String extra, String channel, String username,String signKey) {

        PayOrder payOrder = new PayOrder();
        Map<String, String> params = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        params.put("order", order);
        params.put("pid", pid);
        params.put("pname", pname);
        params.put("pdesc", pdesc);
        params.put("appidkey", appIdKey);
        params.put("return_url", returnUrl);
        params.put("is_contract", isContract);
        params.put("total_fee", totalFee);
        params.put("extra", extra);
        params.put("channel", channel);
        params.put("usernick", username);

        // The signed string covers only order, pid, appidkey and total_fee, with signKey appended
        // directly to the fee. For example, order "A", pid "B", appIdKey "C", fee "100" and key
        // "K" give "order=A&pid=B&appidkey=C&total_fee=100K".
        sb.append("order=").append(order).append("&").append("pid=")
                .append(pid).append("&").append("appidkey=").append(appIdKey)
                .append("&").append("total_fee=").append(totalFee).append(signKey);
        try {
            PayLog.debug("----sign = " + sb.toString());
            params.put("sign", PayUtils.sign(sb.toString()));
            String respStr = HttpClient.post(PayConstants.QR_URL, params);
            PayLog.debug("getQR: " + respStr);
            // HttpClient.post returns "error" once the backup-host retry has also failed, and that
            // is mapped to code -1.
            if("error".equals(respStr)){
                PayLog.error("getQR: " + respStr);
                payOrder.setCode(-1);
                return payOrder;
            }
            // optInt gives 0 when "code" is absent. A body that is not JSON throws, is logged
            // below, and returns payOrder with only the fields set before the throw.
            JSONObject respObj = new JSONObject(respStr);
            payOrder.setCode(respObj.optInt("code"));
            payOrder.setMessage(respObj.optString("msg"));
            JSONObject dataObj = respObj.optJSONObject("data");
            if (dataObj != null) {
                PayOrderDetail pd = new PayOrderDetail();
                pd.setText(dataObj.optString("url"));
                payOrder.setDetail(pd);
            }
        }catch(Exception ex){
            PayLog.error(ex.toString());
        }
        return payOrder;
    }

    public static void setErrorReportCount(int count) {
        PayApi.errorReportCount = count;
    }

    public static void reportError(Context context, String channel, String msg) {
        try {

            // Counted before the map is built, so a report that fails partway still uses up one of
            // HttpClient's 3 allowed reports.
            errorReportCount++;
            Map<String, String> params = new HashMap<>();
            params.put("chanel", channel);
            params.put("brandname", PayUtils.getBrandName());
            params.put("nmac", PayUtils.getNetMac());
            params.put("devid", PayUtils.getDeviceId(context));
            params.put("packagename", context.getPackageName());
            params.put("vname", PayUtils.getVersionName(context));
            params.put("msg", msg);
            params.put("deviceEid", DeviceEidHelper.getDeviceEid(context));
            params.put("cdn", PayUtils.getCdn());
            params.put("mmac", PayUtils.getMmac(context));
            params.put("devicename", PayUtils.getDeviceName());
            PayLog.errorWithTag("statisticGetMsg", "错误上报");
            // The response is ignored, and a failure here can call back into reportError only
            // while the counter stays below 3.
            HttpClient.post("http://api.pay-sdk.example/api/down/pay_comlogs.php", params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 请求耗时上报
     */
    public static void reportRequestTiming(String appidkey,String pid,String userNo,String request_time,String requset_send, String waiting_start, String waiting_end,String response_end) {
        // HttpClient.post handles its own exceptions, so this method does not throw for network
        // failures, and its result is discarded.
        Map<String, String> params = new HashMap<>();
        params.put("appidkey", appidkey);
        params.put("usre_no", userNo);
        params.put("pid", pid);
        params.put("request_time", request_time);
        params.put("request_sent", requset_send);
        params.put("waiting_start", waiting_start);
        params.put("waiting_end", waiting_end);
        params.put("response_time", response_end);
        HttpClient.post(PayConstants.STAT_URL, params);
    }



}
