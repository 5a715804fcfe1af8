// Stands in for DSBridge-Android's DWebView (wendu.dsbridge): the library is not served by the package
// registries these machines reach. A WebView that keeps the objects added under a namespace and runs a page's
// call "namespace.method" on the object's @JavascriptInterface method, as the real bridge does: it takes
// method(Object, CompletionHandler) first, else method(Object); the argument is the JSON value the page passed.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final List<OnReturnValue> handlers = new ArrayList<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // how the page answers callHandler: _dsb.returnValue({id, data})
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public void returnValue(Object msg) {
                JSONObject json = (JSONObject) msg;
                handlers.get(json.optInt("id")).onValue(json.opt("data"));
            }
        }, "_dsb");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace, object);
    }

    /** Calls the page's JavaScript handler `method`; its answer reaches `handler`. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        handlers.add(handler);
        evaluateJavascript("window._handleMessageFromNative(" + new JSONObject(Map.of("method", method,
                "callbackId", handlers.size() - 1, "data", new JSONArray(Arrays.asList(args)).toString())) + ")", null);
    }

    /**
     * What the page's `dsBridge.call(name, argJson, callback)` does. Answers {"code":0,"data":value} for a
     * synchronous method, and code -1 when no method takes the call or it throws; an asynchronous method's
     * completion reaches `callback`.
     */
    public String call(String name, String argJson, OnReturnValue<Object> callback) {
        int dot = name.lastIndexOf('.');
        Object object = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String method = name.substring(dot + 1);
        try {
            Object arg = argJson == null || argJson.isEmpty() ? null : new JSONTokener(argJson).nextValue();
            for (boolean async : new boolean[]{true, false}) {
                Method m;
                try {
                    m = async ? object.getClass().getMethod(method, Object.class, CompletionHandler.class)
                            : object.getClass().getMethod(method, Object.class);
                } catch (NoSuchMethodException | NullPointerException e) {
                    continue;
                }
                if (m.isAnnotationPresent(JavascriptInterface.class)) {
                    m.setAccessible(true);
                    Object ret = async ? m.invoke(object, arg, (CompletionHandler<Object>) callback::onValue) : m.invoke(object, arg);
                    return new JSONObject().put("code", 0).put("data", ret == null ? "" : ret).toString();
                }
            }
            return new JSONObject().put("code", -1).put("data", "no JavascriptInterface method " + name).toString();
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            return "{\"code\":-1,\"data\":" + JSONObject.quote(String.valueOf(cause)) + "}";
        }
    }
}
