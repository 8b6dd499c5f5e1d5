// Part of the service stand-in: login, logout, states, token, members, recharges, complaints, top-ups, logos, wallet payment.
package standin;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class CoreMethods {
    private static final String[] LOGIN = {"MEMBERCODE", "FNAME", "LNAME", "BDATE", "COMM", "CITY", "EMAIL", "PATTERN", "FIRM", "ADD",
            "MOBNO", "SMSPWD", "MEMBERTYPE", "MEMBERID", "PARENTID", "RTLEVEL", "CWT", "KYCM", "OS", "PCN", "PC", "KYCS", "CHN", "STID",
            "WT", "CTCS", "SMSPINREQ"};
    private static final String[] RECHARGE = {"TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "OPRID", "STATUSMSG", "SERID", "SERTYPE"};
    private static final String[] TOPUP = {"ORDERID", "ORDERAMT", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "WT", "WTN"};

    static void register(Map<String, Method> m) {
        m.put("DoLogin", c -> {
            List<JSONObject> l = c.data.rows("members", r -> r.optString("username").equals(c.get("USERNAME"))
                    && r.optString("password").equals(c.get("PASSWORD")));
            if (l.isEmpty()) return Call.fail("Invalid Username or Password");
            JSONObject u = l.get(0), p = c.data.memberById(u.getString("PARENTID")), co = c.data.seed.getJSONObject("company");
            int id = c.data.next("LOGINLOGID");
            c.data.list("logins").put(c.data.stamp(new JSONObject().put("LOGINLOGID", String.valueOf(id)).put("member", u.getString("MEMBERID"))));
            JSONObject r = Call.ok("Login Successfully").put("MRIGHTS", u.getString("MRIGHTS")).put("BAL", c.data.bal(u)).put("LOGINLOGID", String.valueOf(id))
                    .put("PARENTFIRM", p == null ? "" : p.getString("FIRM"));
            for (String k : LOGIN) r.put(k, u.get(k));
            for (Iterator<String> i = co.keys(); i.hasNext(); ) {
                String k = i.next();
                r.put(k, co.get(k));
            }
            return r;
        });
        m.put("DoLogout", c -> {
            JSONObject l = c.data.find("logins", "LOGINLOGID", c.get("LOGINLOGID"));
            if (l == null || !l.getString("member").equals(c.member.getString("MEMBERID")) || l.has("out")) return Call.fail("Invalid Login Id");
            l.put("out", true);
            return Call.ok("Logout Successfully");
        });
        m.put("GetStateList", Call.type("GSTL", c -> Call.ok(c.data.list("states"))));
        m.put("UpdateToken", c -> {
            if (c.get("TOKEN").isEmpty()) return Call.fail("Invalid Token");
            c.member.put("TOKEN", c.get("TOKEN"));
            return Call.ok("Token Updated Successfully");
        });
        m.put("GetMemberList", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : c.data.rows("members", r -> r.optString("PARENTID").equals(c.member.optString("MEMBERID")))) {
                out.put(new JSONObject(r, new String[] {"MEMBERID", "MEMBERCODE", "MOBNO", "MEMBERTYPE"}).put("FIRMNAME", r.getString("FIRM"))
                        .put("NAME", r.getString("FNAME") + " " + r.getString("LNAME")));
            }
            return Call.list(out);
        });
        m.put("GetLastRecharge", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : newest(c, "recharges", r -> r.optString("member").equals(c.member.optString("MEMBERID")))) {
                if (out.length() < 10) out.put(new JSONObject(r, RECHARGE).put("TRNDATE", Data.text(c.data.at(r))));
            }
            return Call.list(out);
        });
        m.put("ComplaintRegister", c -> {
            if (c.get("REMARK").split("Trn No\\.:")[0].trim().isEmpty()) return Call.fail("Kindly Select Remark");
            int n = c.data.next("COMPLAINT");
            c.data.list("complaints").put(c.data.stamp(new JSONObject().put("CMPNO", String.valueOf(n)).put("member", c.member.getString("MEMBERID"))
                    .put("CTYPE", c.get("CTYPE")).put("REMARK", c.get("REMARK")).put("STATUS", "Pending")));
            return Call.ok("Complaint registered. Complaint No. " + n);
        });
        m.put("GetTopupRequestList", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : newest(c, "topups", r -> r.optString("approver").equals(c.member.optString("MEMBERID"))
                    && r.optString("status").equals("Pending"))) {
                JSONObject u = c.data.memberById(r.getString("member"));
                if (u != null && c.data.below(c.member, u)) out.put(new JSONObject(r, TOPUP).put("FIRMNAME", u.getString("FIRM"))
                        .put("MEMBERCODE", u.getString("MEMBERCODE")).put("ORDERDATE", Data.text(c.data.at(r))));
            }
            return Call.list(out);
        });
        m.put("GetServiceLogo", c -> {
            String logo = c.data.seed.getJSONObject("logos").optString(c.get("LOGO"));
            return logo.isEmpty() ? Call.fail("Logo Not Found") : Call.ok(new JSONObject().put("TFN", c.get("LOGO") + ".png").put("TI", logo));
        });
        m.put("WalletPayment", c -> {
            double amt = NppMethods.amount(c.get("AMT"));
            if (!(amt > 0)) return Call.fail("Invalid Amount");
            if (c.data.balance(c.member, 1) < amt) return Call.fail("Insufficient Balance");
            c.data.post(c.member, 1, 0, amt, c.get("REQNAME") + " Order " + c.get("ORDERID"));
            JSONObject o = c.data.find("orders", "ORDID", c.get("ORDERID"));
            if (o != null) o.put("paid", true);
            return Call.ok("Payment Successful").put("BALANCE", c.data.bal(c.member)).put("DISCOUNT", "0.00");
        });
    }

    private static List<JSONObject> newest(Call c, String key, java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> l = c.data.rows(key, p);
        l.sort(Comparator.comparing(c.data::at).reversed());
        return l;
    }
}
