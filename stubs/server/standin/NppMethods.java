// Part of the service stand-in: the money-transfer methods (NPP_*).
package standin;

import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class NppMethods {
    private static final String[] RECP = {"RNO", "RID", "RNM", "RMNO", "RBNM", "RIFSC", "RACNO", "ASTATUS"};

    static void register(Map<String, Method> m) {
        m.put("NPP_CustomerLogin", Call.type("NCSL", c -> {
            JSONObject s = sender(c);
            if (s == null) return new JSONObject().put("STCODE", "2").put("STMSG", "Customer not registered");
            if (!s.optBoolean("verified")) return new JSONObject().put("STCODE", "3").put("STMSG", "Customer not verified, kindly enter the OTP");
            JSONObject o = new JSONObject(s, new String[] {"CNO", "CMNO", "CNM", "RVC", "IMPS", "NEFT", "LOCATION"});
            return Call.ok(o.put("LIMIT", Data.money(s.getDouble("LIMIT"))).put("RECP", recipients(c, s)));
        }));
        m.put("NPP_VerifyCustomer", Call.type("NVC", c -> {
            JSONObject s = sender(c);
            if (s == null) return Call.fail("Customer not registered");
            if (!otpOk(c, s)) return Call.fail("Invalid OTP");
            s.put("verified", true).remove("otp");
            return Call.ok("Customer verified successfully");
        }));
        m.put("NPP_ResendCOTP", Call.type("NRCOTP", c -> {
            JSONObject s = sender(c);
            if (s == null) return Call.fail("Customer not registered");
            return s.optBoolean("verified") ? Call.fail("Customer already verified") : otp(c, s);
        }));
        m.put("NPP_CustomerEnroll", Call.type("NCENR", c -> {
            if (!c.get("CMNO").matches("\\d{10}")) return Call.fail("Invalid Mobile No.");
            if (sender(c) != null) return Call.fail("Customer already registered");
            JSONObject s = new JSONObject().put("CNO", c.data.next("CNO")).put("CMNO", c.get("CMNO"))
                    .put("CNM", (c.get("FNAME") + " " + c.get("LNAME")).trim()).put("LIMIT", npp(c).getDouble("LIMIT"))
                    .put("RVC", "0").put("IMPS", 1).put("NEFT", 1).put("LOCATION", 0).put("verified", false);
            for (String t : new String[] {"ADD1", "ADD2", "ADD3", "PINCODE", "CITY", "STATE"}) s.put(t, c.get(t));
            c.data.list("senders").put(s);
            return otp(c, s).put("OTPREQ", 1);
        }));
        m.put("NPP_AddRecipient", c -> {
            JSONObject s = sender(c);
            if (s == null || !s.optBoolean("verified")) return Call.fail("Invalid Customer");
            if (c.get("RNM").isEmpty() || c.get("RACNO").isEmpty()) return Call.fail("Kindly Provide Beneficiary Details");
            if (c.get("RIFSC").length() != 11) return Call.fail("Invalid IFSC");
            if (!c.data.rows("recipients", r -> r.optString("sender").equals(s.optString("CMNO"))
                    && r.optString("RACNO").equals(c.get("RACNO"))).isEmpty()) return Call.fail("Beneficiary already exists");
            String id = String.valueOf(c.data.next("RID"));
            JSONObject r = new JSONObject().put("sender", s.getString("CMNO")).put("RNO", id).put("RID", id).put("ASTATUS", 1);
            for (String t : new String[] {"RNM", "RMNO", "RBNM", "RIFSC", "RACNO"}) r.put(t, c.get(t));
            c.data.list("recipients").put(r);
            return Call.ok("Beneficiary added successfully");
        });
        m.put("NPP_DeleteRecipient", c -> {
            JSONObject r = recipient(c);
            return r == null ? Call.fail("Invalid Beneficiary") : otp(c, r).put("OTPREQ", 1);
        });
        m.put("NPP_ResendDBOTP", Call.type("NRDBOTP", c -> {
            JSONObject r = recipient(c);
            return r == null ? Call.fail("Invalid Beneficiary") : otp(c, r);
        }));
        m.put("NPP_SubmitDBOTP", Call.type("NSDBOTP", c -> {
            JSONObject r = recipient(c);
            if (r == null) return Call.fail("Invalid Beneficiary");
            if (!otpOk(c, r)) return Call.fail("Invalid OTP");
            JSONArray all = c.data.list("recipients");
            for (int i = all.length() - 1; i >= 0; i--) {
                if (all.get(i) == r) all.remove(i);
            }
            return Call.ok(recipients(c, sender(c)));
        }));
        m.put("NPP_GetTransactionCharge", Call.type("NGTC", c -> {
            JSONObject r = check(c);
            return r.has("STCODE") ? r : Call.ok(Data.money(r.getDouble("charge")));
        }));
        m.put("NPP_TransactionRequest", Call.type("NTR", c -> {
            JSONObject r = check(c), s = sender(c);
            if (r.has("STCODE")) return r;
            if (s.getInt("LOCATION") == 1 && (c.get("LO").isEmpty() || c.get("LA").isEmpty())) return Call.fail("Location detail not found");
            double amt = r.getDouble("amt"), chg = r.getDouble("charge");
            int w = c.member.optInt("WT") == 2 ? 2 : 1;
            if (c.data.balance(c.member, w) < amt + chg) return Call.fail("Insufficient Balance");
            String id = String.valueOf(c.data.next("TRNID"));
            c.data.post(c.member, w, 0, amt + chg, "Money Transfer " + id + " A/c " + r.getString("RACNO"));
            c.data.list("transfers").put(c.data.stamp(new JSONObject(r, new String[] {"RID", "RACNO"}).put("TRNID", id)
                    .put("member", c.member.getString("MEMBERID")).put("CMNO", s.getString("CMNO")).put("AMT", Data.money(amt))
                    .put("CHARGE", Data.money(chg)).put("MODE", c.get("MODE")).put("STATUS", "Success")));
            s.put("LIMIT", s.getDouble("LIMIT") - amt);
            return Call.ok("Transaction successful. Trn Id " + id).put("BALANCE", c.data.bal(c.member))
                    .put("DISCOUNT", "0.00").put("OS", c.member.optString("OS"));
        }));
    }

    private static JSONObject npp(Call c) throws Exception {
        return c.data.seed.getJSONObject("npp");
    }

    private static JSONObject sender(Call c) {
        JSONObject s = c.data.find("senders", "CMNO", c.get("CMNO"));
        return s != null ? s : c.data.find("senders", "CNO", c.get("CMNO"));
    }

    private static JSONArray recipients(Call c, JSONObject s) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : c.data.rows("recipients", r -> r.optString("sender").equals(s.optString("CMNO")))) out.put(new JSONObject(r, RECP));
        return out;
    }

    private static JSONObject recipient(Call c) {
        JSONObject s = sender(c);
        List<JSONObject> l = c.data.rows("recipients", r -> s != null && r.optString("sender").equals(s.optString("CMNO"))
                && r.optString("RID").equals(c.get("RID")));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject otp(Call c, JSONObject row) throws Exception {
        String otp = npp(c).getString("OTP");
        row.put("otp", otp);
        return Call.ok("OTP sent").put("OTP", otp);
    }

    private static boolean otpOk(Call c, JSONObject row) {
        return row.has("otp") && row.optString("otp").equals(c.get("OTP"));
    }

    private static JSONObject check(Call c) throws Exception {
        double amt = amount(c.get("AMT"));
        JSONObject s = sender(c), r = recipient(c);
        String mode = c.get("MODE").equals("1") ? "IMPS" : c.get("MODE").equals("2") ? "NEFT" : "";
        if (!(amt > 0)) return Call.fail("Invalid Amount");
        if (s == null || !s.optBoolean("verified")) return Call.fail("Invalid Customer");
        if (r == null) return Call.fail("Invalid Beneficiary");
        if (mode.isEmpty() || s.getInt(mode) != 1) return Call.fail("Transfer Mode Not Available");
        if (amt > s.getDouble("LIMIT")) return Call.fail("Amount exceeds the customer limit");
        return new JSONObject(r, new String[] {"RID", "RACNO"}).put("amt", amt).put("charge", npp(c).getJSONObject("CHARGE").getDouble(mode));
    }

    static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
