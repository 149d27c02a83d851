package vn.prinemex.rs.client;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import vn.prinemex.rs.SignPDF;

public final class ClientPdf {
    
    private ClientPdf() {
    }
    
    public static PdfHashResult PrepareDataToSign(PdfHashInput input) {
        PdfHashResult result = new PdfHashResult();
        result.success = false;
        vn.prinemex.rs.HashPdfResult nativeResult = null;
        try {
            vn.prinemex.rs.internal.SignPDFInit.ensureLoaded();

            // ===== Encode text fields to Base64 (UTF-8) =====
            String textFindB64 = PdfHashInput.toBase64Utf8(input.getText_find());
            String textSignB64 = PdfHashInput.toBase64Utf8(input.getText_sign());
            
            String postions = "";
            if (input.getPositions() != null && !input.getPositions().isEmpty()) {
                String poJson = new Gson().toJson(input.getPositions());
                postions = Base64.getEncoder().encodeToString(poJson.getBytes(StandardCharsets.UTF_8));
            }
            
            vn.prinemex.rs.HashPdfInput hin = new vn.prinemex.rs.HashPdfInput();
            
            hin.setPdf_base64(input.getPdf_base64());
            hin.setLayout_base64(input.getLayout_base64());
            hin.setCondau_base64(input.getCondau_base64());
            hin.setChuky_base64(input.getChuky_base64());
            hin.setCert_base64(input.getCert_base64());
            hin.setIssuer_cert_base64(input.getIssuer_cert_base64());
            hin.setSignaturename(input.getSignaturename());
            hin.setText_sign_base64(textSignB64);
            hin.setText_find_base64(textFindB64);
            hin.setTsa_url(input.getTsa_url());
            hin.setPagesign(input.getPagesign());
            hin.setWidth(input.getWidth());
            hin.setHeight(input.getHeight());
            hin.setFontsize(input.getFontsize());
            hin.setFontstyle(input.getFontstyle());
            hin.setXpoint(input.getXpoint());
            hin.setYpoint(input.getYpoint());
            
            hin.setText_padleft(input.getText_padleft());
            hin.setText_padtop(input.getText_padtop());
            
            hin.setCondauPadLeft(input.getCondau_padleft());
            hin.setCondauPadTop(input.getCondau_padtop());
            hin.setChukyPadLeft(input.getChuky_padleft());
            hin.setChukyPadTop(input.getChuky_padtop());

            hin.setCondau_scale(input.getCondau_scale());
            hin.setChuky_scale(input.getChuky_scale());

            hin.setFont_color(input.getFont_color());
            hin.setDatetime_format(input.getDatetime_format());

            hin.setCondau_align(input.getCondau_align());
            hin.setChuky_align(input.getChuky_align());
            hin.setText_align(input.getText_align());
            
            hin.setAn_ngayky(input.getAn_ngayky());
            hin.setPositions(postions);
            
            nativeResult = SignPDF.prepareDataToSign(hin);
            hin.delete();

            // ==== Map result ====
            if (nativeResult == null || nativeResult.getSuccess() != 1) {
                result.success = false;
                String msg =nativeResult != null ? nativeResult.getMessage() : "C\u00f3 l\u1ed7i x\u1ea3y ra trong qu\u00e1 tr\u00ecnh k\u00fd PDF.";
                if (msg == null) {
                    msg = "C\u00f3 l\u1ed7i x\u1ea3y ra trong qu\u00e1 tr\u00ecnh k\u00fd PDF.";
                }
                result.message = msg;
            } else {
                result.success = true;
                result.message = nativeResult.getMessage();
                result.hash_base64 = nativeResult.getHash_base64();
                result.pdf_hash_base64 = nativeResult.getPdf_hash_base64();
                result.context_blob_base64 = nativeResult.getContext_blob_base64();
            }
        } catch (Exception ex) {
            result.success = false;
            result.message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
        if (nativeResult != null) {
            nativeResult.delete();
        }
        return result;
    }

    public static PdfSignResult FinalizeSignature(PdfSignInput input) {
        PdfSignResult result = new PdfSignResult(false, null, null);
        result.success = false;
        vn.prinemex.rs.SignPdfResult nativeResult = null;
        try {
            vn.prinemex.rs.internal.SignPDFInit.ensureLoaded();

            vn.prinemex.rs.SignPdfInput sig = new vn.prinemex.rs.SignPdfInput();
            sig.setPdf_base64(input.getPdf_hash_base64());
            sig.setContext_blob_base64(input.getContext_blob_base64());
            sig.setSign_hash_base64(input.getSign_hash_base64());

            nativeResult = SignPDF.finalizeSignature(sig);
            sig.delete();

            // ==== Map result ====
            if (nativeResult == null || getSuccess(nativeResult) != 1) {
                result.success = false;
                String msg = nativeResult != null ? getMessage(nativeResult) : "C\u00f3 l\u1ed7i x\u1ea3y ra trong qu\u00e1 tr\u00ecnh k\u00fd PDF.";
                if (msg == null) {
                    msg = "C\u00f3 l\u1ed7i x\u1ea3y ra trong qu\u00e1 tr\u00ecnh k\u00fd PDF.";
                }
                result.message = msg;                
            } else {
                result.success = true;
                result.data = getData(nativeResult);
                result.message = getMessage(nativeResult);                
            }            
        } catch (Exception ex) {
            result.success = false;
            result.message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
        if (nativeResult != null) {
            nativeResult.delete();
        }
        return result;
    }

    private static int getSuccess(vn.prinemex.rs.SignPdfResult r) {
        try {
            return r.getSuccess();
        } catch (NoSuchMethodError ignored) {
            throw new IllegalStateException("SignPdfResult: missing success getter");
        }
    }

    private static String getMessage(vn.prinemex.rs.SignPdfResult r) {
        try {
            return r.getMessage();
        } catch (NoSuchMethodError ignored) {
            return null;
        }
    }

    private static String getData(vn.prinemex.rs.SignPdfResult r) {
        try {
            return r.getData();
        } catch (NoSuchMethodError ignored) {
            return null;
        }
    }
}
