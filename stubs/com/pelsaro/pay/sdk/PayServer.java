// Stand-in for the pay SDK's servers (walletgate open gateway, walletco ASL bill server and H5 cashier): billing
// services, not reachable here. Runs on loopback; MyHttpClient sends to it when the system property
// pelsaro.pay.server is set (paths are /<fixed host>/<fixed path>). Billing: bills are unpaid unless a test's own
// call puts their out_trade_no in `paid`.
package com.pelsaro.pay.sdk;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayServer {
    public final Set<String> paid = ConcurrentHashMap.newKeySet();
    public final List<String> paths = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    public final String base;

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        paths.add(path);
        String reply;
        try {
            if (path.matches(".*/masl/umpg/gateway/?")) {
                reply = gateway(new JSONObject(body(ex)));
            } else if (path.endsWith("/asl/bill/aliNoAccPay")) {
                reply = asl(new JSONObject(body(ex)));
            } else if (path.endsWith("/payment/billCreate.do")) {
                reply = cashier(ex.getRequestURI().getRawQuery());
            } else {
                reply = null;
            }
        } catch (Exception e) {
            reply = null;
        }
        byte[] out = (reply == null ? "bad request" : reply).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply == null ? 400 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Order fields out_trade_no, total_amount, pay_channel_type (mpay/alipay/wechat), appid (WeChat). */
    private String gateway(JSONObject order) throws Exception {
        String no = order.optString("out_trade_no"), amount = order.optString("total_amount");
        String refusal = no.isEmpty() ? "4004" : !(Double.parseDouble("0" + amount) > 0) ? "4044" : null;
        JSONObject data = new JSONObject().put("result_code", refusal == null ? "0000" : refusal)
                .put("result_msg", refusal == null ? "成功" : refusal.equals("4004") ? "無效的訂單" : "無效的訂單金額");
        if (refusal == null) {
            String channel = order.optString("pay_channel_type");
            Object info = "out_trade_no=" + no + "&total_amount=" + amount;
            if (channel.equals("mpay")) {
                info = new JSONObject().put("out_trade_no", no).put("total_amount", amount).toString();
            } else if (channel.equals("wechat")) {
                String nonce = Long.toHexString(System.nanoTime()), time = "" + System.currentTimeMillis() / 1000;
                // The sign is the hex String.hashCode of trade number, nonce and timestamp, and
                // partnerid is the fixed "loopback"; WeChat Pay's app-pay sign is instead an MD5
                // or HMAC-SHA256 digest over the sorted parameters and the merchant key.
                info = new JSONObject().put("appid", order.optString("appid")).put("partnerid", "loopback")
                        .put("prepayid", "wx" + no).put("noncestr", nonce).put("timestamp", time)
                        .put("sign", Integer.toHexString((no + nonce + time).hashCode())).toString();
            }
            data.put("pay_channel_type", channel).put("pay_info", info);
        }
        return new JSONObject().put("is_success", refusal == null ? "T" : "F").put("data", data).toString();
    }

    private String asl(JSONObject order) throws Exception {
        String no = order.optString("out_trade_no");
        if (no.isEmpty()) {
            return new JSONObject().put("respCode", "4004").toString();
        }
        String url = base + "/alipay/gateway.do?out_trade_no=" + no + "&total_amount=" + order.optString("total_amount");
        return new JSONObject().put("respCode", "0000").put("Data", new JSONObject().put("url", url)).toString();
    }

    /** reqData = URL-encoded Base64 of "k=v&k=v" (MyHttpClient.toRequest); answers what the page hands to payCallBack. */
    private String cashier(String query) throws Exception {
        String req = URLDecoder.decode(query.substring(query.indexOf("reqData=") + 8), "UTF-8");
        String fields = "&" + new String(Base64.decode(req, Base64.DEFAULT), StandardCharsets.UTF_8) + "&";
        int at = fields.indexOf("&out_trade_no=");
        String no = at < 0 ? "" : fields.substring(at + 14, fields.indexOf('&', at + 1));
        return new JSONObject().put("status_code", paid.contains(no) ? "0000" : "0001").put("out_trade_no", no).toString();
    }
}
