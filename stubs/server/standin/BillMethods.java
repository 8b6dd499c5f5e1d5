// Part of the service stand-in: the bill-payment methods (UB_*).
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class BillMethods {
    static void register(Map<String, Method> m) {
        m.put("UB_GetServiceList", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject s : c.data.rows("services", s -> s.optString("CAT").equals(c.get("CAT")))) out.put(new JSONObject(s, new String[] {"SERID", "SERNM"}));
            return Call.list(out);
        });
        m.put("UB_GetFieldList", Call.type("UBGFL", c -> {
            JSONObject s = c.data.find("services", "SERID", c.get("SID"));
            return s == null ? Call.fail("Invalid Service") : Call.ok(s.getJSONArray("fields")).put("ISVBE", s.getInt("ISVBE"));
        }));
        m.put("UB_GetMasterList", Call.type("UBGML", c -> {
            JSONArray l = c.data.seed.getJSONObject("masters").optJSONArray(c.get("FID"));
            return l == null || l.length() == 0 ? Call.fail("No Record Found") : Call.ok(l);
        }));
        m.put("UB_VerifyBill", Call.type("UBVB", c -> {
            JSONObject s = c.data.find("services", "SERID", c.get("SID"));
            if (s == null) return Call.fail("Invalid Service");
            JSONObject b = bill(c, s, fields(c));
            return b == null ? Call.fail("No Bill Found") : b.optBoolean("paid") ? Call.fail("Bill already paid") : Call.ok(b.getJSONObject("detail"));
        }));
        m.put("UB_BillPayment", Call.type("UBBP", c -> {
            JSONObject s = c.data.find("services", "SERID", c.get("SID"));
            if (s == null) return Call.fail("Invalid Service");
            Map<String, String> f = fields(c);
            double amt = NppMethods.amount(f.getOrDefault(s.getString("amount"), ""));
            if (!(amt > 0)) return Call.fail("Invalid Amount");
            if (c.data.balance(c.member, 1) < amt) return Call.fail("Insufficient Balance");
            JSONObject b = bill(c, s, f);
            if (b != null && b.optBoolean("paid")) return Call.fail("Bill already paid");
            String no = f.getOrDefault(s.getString("key"), ""), id = String.valueOf(c.data.next("TRNID"));
            c.data.post(c.member, 1, 0, amt, s.getString("SERNM") + " " + no);
            c.data.list("offline").put(c.data.stamp(new JSONObject().put("member", c.member.getString("MEMBERID")).put("TRNID", id)
                    .put("CSTMOB", f.getOrDefault(s.optString("mobile"), "")).put("AMT", Data.money(amt)).put("STTEXT", "Pending")
                    .put("SERNAME", s.getString("SERNM")).put("SERSMSCODE", s.getString("SERSMSCODE"))
                    .put("DATA", c.get("DATA")).put("LO", c.get("LO")).put("LA", c.get("LA")).put("GA", c.get("GA"))));
            if (b != null) b.put("paid", true);
            return Call.ok("Bill payment request accepted. Trn Id " + id);
        }));
    }

    private static Map<String, String> fields(Call c) {
        Map<String, String> f = new HashMap<>();
        for (String p : c.get("DATA").split("\\$")) {
            int i = p.indexOf('|');
            if (i > 0) f.put(p.substring(0, i), p.substring(i + 1).trim());
        }
        return f;
    }

    private static JSONObject bill(Call c, JSONObject s, Map<String, String> f) {
        List<JSONObject> l = c.data.rows("bills", b -> b.optString("SID").equals(s.optString("SERID")) && b.optString("key").equals(f.get(s.optString("key"))));
        return l.isEmpty() ? null : l.get(0);
    }
}
