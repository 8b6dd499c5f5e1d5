// Part of the service stand-in: the report methods (ledgers, vouchers, outstanding, offline services, discounts).
package standin;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

final class ReportMethods {
    private static final String[] LEDGER = {"PARTICULARS", "CRAMT", "DRAMT", "BALANCE"};

    static void register(Map<String, Method> m) {
        m.put("GetMemberLedger", c -> ledger(c, "ledger"));
        m.put("GetMemberDiscLedger", c -> ledger(c, "discledger"));
        m.put("GetVoucherReport", c -> {
            JSONArray out = new JSONArray();
            List<JSONObject> l = range(c, "vouchers", r -> r.optString("by").equals(c.member.optString("MEMBERID")) && wallet(c, r));
            if (l == null) return Call.fail("Invalid Date");
            for (JSONObject r : l) {
                JSONObject u = c.data.memberById(r.getString("member"));
                if (u != null && c.data.below(c.member, u) && code(c, u)) {
                    out.put(new JSONObject(r, new String[] {"VOUCHERNO", "REFNO", "AMOUNT", "REMARKS"}).put("MEMBERCODE", u.getString("MEMBERCODE"))
                            .put("FIRMNAME", u.getString("FIRM")).put("VOUCHERDATE", Data.text(c.data.at(r))));
                }
            }
            return Call.list(out);
        });
        m.put("GetMemberOutstanding", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : c.data.rows("outstanding", r -> r.optString("owner").equals(c.member.optString("MEMBERID")) && wallet(c, r))) {
                JSONObject u = c.data.memberById(r.getString("member"));
                if (u != null && code(c, u)) {
                    double o = Double.parseDouble(r.getString("REFILL")) - Double.parseDouble(r.getString("RECEIVED")) - Double.parseDouble(r.getString("DEBIT"));
                    out.put(new JSONObject(r, new String[] {"REFILL", "RECEIVED", "DEBIT"}).put("OUTSTANDING", Data.money(o))
                            .put("MEMBERID", u.getString("MEMBERID")).put("MEMBERCODE", u.getString("MEMBERCODE")).put("FIRMNAME", u.getString("FIRM")));
                }
            }
            return Call.list(out);
        });
        m.put("GetDiscountMatrix", Call.type("GDM", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : c.data.rows("discounts", r -> r.optString("pattern").equals(c.member.optString("PATTERN")))) out.put(new JSONObject(r, new String[] {"SERNAME", "DISCPER"}));
            return Call.list(out);
        }));
        m.put("GetOfflineTransactionReport", Call.type("OFFTRNREP", c -> rows(c, range(c, "offline", r -> r.optString("member").equals(c.member.optString("MEMBERID"))
                && (c.get("SERSMSCODE").isEmpty() || c.get("SERSMSCODE").equals(r.optString("SERSMSCODE")))
                && (c.get("STATUS").isEmpty() || c.get("STATUS").equals(r.optString("STTEXT")))), "TRNID", "CSTMOB", "AMT", "STTEXT", "SERNAME")));
    }

    static JSONObject target(Call c) {
        JSONObject u = c.get("MCODE").isEmpty() ? c.member : c.data.find("members", "MEMBERCODE", c.get("MCODE"));
        return u == c.member || u != null && c.data.below(c.member, u) ? u : null;
    }

    private static JSONObject ledger(Call c, String key) throws Exception {
        JSONObject u = target(c);
        return u == null ? Call.fail("Invalid Member") : rows(c, range(c, key, r -> r.optString("member").equals(u.optString("MEMBERID")) && wallet(c, r)), LEDGER);
    }

    private static boolean code(Call c, JSONObject u) {
        return c.get("MCODE").isEmpty() || c.get("MCODE").equals(u.optString("MEMBERCODE"));
    }

    private static boolean wallet(Call c, JSONObject r) {
        return c.get("WT").isEmpty() || c.get("WT").equals("0") || c.get("WT").equals(r.optString("wallet"));
    }

    private static List<JSONObject> range(Call c, String key, Predicate<JSONObject> p) {
        LocalDate from = Data.parseDay(c.get("FDT")), to = Data.parseDay(c.get("TDT"));
        if (from == null || to == null) return null;
        List<JSONObject> l = c.data.rows(key, r -> p.test(r) && !c.data.at(r).toLocalDate().isBefore(from) && !c.data.at(r).toLocalDate().isAfter(to));
        l.sort(Comparator.comparing(c.data::at));
        return l;
    }

    private static JSONObject rows(Call c, List<JSONObject> l, String... keys) throws Exception {
        if (l == null) return Call.fail("Invalid Date");
        JSONArray out = new JSONArray();
        for (JSONObject r : l) out.put(new JSONObject(r, keys).put("TRNDATE", Data.text(c.data.at(r))));
        return Call.list(out);
    }
}
