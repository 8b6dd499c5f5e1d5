// Part of the service stand-in: one request, its MRREQ fields and its member, and the reply helpers.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Call {
    public final String method;
    public final Map<String, String> f;
    public final JSONObject member;
    public final Data data;

    Call(String method, Map<String, String> f, JSONObject member, Data data) {
        this.method = method;
        this.f = f;
        this.member = member;
        this.data = data;
    }

    public String get(String tag) {
        String v = f.get(tag);
        return v == null ? "" : v;
    }

    public static JSONObject ok(Object stmsg) {
        return reply("0", stmsg);
    }

    public static JSONObject fail(String message) {
        return reply("1", message);
    }

    private static JSONObject reply(String code, Object stmsg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("STCODE", code);
        m.put("STMSG", stmsg);
        return new JSONObject(m);
    }

    public static JSONObject list(JSONArray out) {
        return out.length() == 0 ? fail("No Record Found") : ok(out);
    }

    public static Method type(String reqtype, Method m) {
        return c -> c.get("REQTYPE").equals(reqtype) ? m.call(c) : fail("Invalid Request Type");
    }
}
