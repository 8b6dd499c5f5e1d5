// Part of the service stand-in: the e-KYC methods and the UPI QR code.
package standin;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

final class KycMethods {
    static void register(Map<String, Method> m) {
        m.put("Mrobotics_AadharVerifyOTP", Call.type("MAVOTP", c -> {
            if (!c.get("UID").matches("\\d{12}")) return Call.fail("Invalid Aadhaar No.");
            String id = String.valueOf(c.data.next("REQID"));
            c.data.list("kycreq").put(new JSONObject().put("REQID", id).put("member", c.member.getString("MEMBERID")).put("UID", c.get("UID")));
            return Call.ok(new JSONObject().put("REQID", id).put("MSG", "OTP sent to the mobile linked with Aadhaar"));
        }));
        m.put("Mrobotics_FinalAadharVerify", Call.type("MAFV", c -> {
            List<JSONObject> l = c.data.rows("kycreq", r -> r.optString("REQID").equals(c.get("REQ")) && !r.has("done")
                    && r.optString("member").equals(c.member.optString("MEMBERID")) && r.optString("UID").equals(c.get("UID")));
            if (l.isEmpty() || !c.data.seed.getJSONObject("kyc").getString("otp").equals(c.get("OTP"))) return Call.fail("Invalid OTP");
            l.get(0).put("done", true);
            c.member.put("aadhaar", c.get("UID"));
            return Call.ok(new JSONObject().put("MSG", "Aadhaar verified successfully").put("STATUS", "VERIFIED"));
        }));
        m.put("Mrobotics_PanCardVerify", Call.type("MROPV", c -> {
            JSONObject p = c.data.find("pans", "PANO", c.get("PCNO").toUpperCase());
            return p == null ? Call.fail("Invalid PAN") : Call.ok(new JSONObject(p, new String[] {"PANO", "FNAME", "CATEGORY"}).put("MSG", "PAN verified successfully"));
        }));
        m.put("MRobotics_KYCUpload", Call.type("MKYC", c -> {
            JSONObject u = ReportMethods.target(c);
            if (u == null) return Call.fail("Invalid Member");
            if (c.get("ACI").isEmpty() || c.get("ACBI").isEmpty()) return Call.fail("Kindly upload both sides of the Aadhaar card");
            if ((c.get("ACN") + c.get("ENO") + c.get("GSTNO") + c.get("DNO")).isEmpty()) return Call.fail("Kindly enter a document number");
            JSONObject r = new JSONObject(c.f).put("member", u.getString("MEMBERID"));
            r.remove("MOBILENO");
            r.remove("SMSPWD");
            c.data.list("kycdocs").put(c.data.stamp(r));
            u.put("KYCS", "1").put("KYCM", "KYC is Completed");
            return Call.ok("KYC documents uploaded successfully");
        }));
        m.put("GetQRCode", Call.type("GQC", c -> {
            JSONObject u = c.data.seed.getJSONObject("upi");
            String upi = "upi://pay?pa=" + u.getString("VPA") + "$$pn=" + u.getString("PN") + "$$tr=" + c.member.getString("MEMBERCODE") + "$$am=$$cu=INR";
            return Call.ok(new JSONObject(u, new String[] {"MINAMT", "MAXAMT"}).put("UPI", upi).put("QRC", qr(upi.replace("$$", "&"))));
        }));
    }

    /** A PNG QR code of the text, in Base64. */
    private static String qr(String text) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200), "PNG", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

}
