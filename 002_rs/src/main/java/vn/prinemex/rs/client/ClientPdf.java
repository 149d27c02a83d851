/*
 * Wraps a native PDF signing library in two static calls. Each call copies a Java input bean into
 * a native input object, invokes SignPDF, and maps the native result back into a plain Java
 * result. PrepareDataToSign sends the PDF, images, certificates, texts and layout, and returns
 * hash_base64, pdf_hash_base64 and context_blob_base64. FinalizeSignature takes a PdfSignInput
 * whose pdf_hash_base64 and context_blob_base64 fields share those names, plus sign_hash_base64.
 * Both calls load the native side first, free the native objects they create, and report caught
 * Exceptions through success and message rather than throwing them.
 */
package vn.prinemex.rs.client;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import vn.prinemex.rs.SignPDF;

public final class ClientPdf {
    
    private ClientPdf() {
    }
    
    /**
     * Returns success true only when a native result exists and its success code equals 1. Any
     * other outcome, including a caught Exception, leaves the three hash fields null and sets
     * message.
     */
    public static PdfHashResult PrepareDataToSign(PdfHashInput input) {
        PdfHashResult result = new PdfHashResult();
        result.success = false;
        vn.prinemex.rs.HashPdfResult nativeResult = null;
        try {
            // This runs inside the try, so an Exception thrown while loading the native side
            // becomes the returned message; Errors are not caught by this method.
            vn.prinemex.rs.internal.SignPDFInit.ensureLoaded();

            // ===== Encode text fields to Base64 (UTF-8) =====
            String textFindB64 = PdfHashInput.toBase64Utf8(input.getText_find());
            // Both texts reach the native side as Base64 of their UTF-8 bytes, and a null text is
            // encoded as empty text rather than passed as null.
            String textSignB64 = PdfHashInput.toBase64Utf8(input.getText_sign());
            
            String positions = "";
            // A null or empty positions list is sent as an empty string; otherwise the list is
            // serialized to JSON with Gson, and that JSON is Base64-encoded from its UTF-8 bytes.
            if (input.getPositions() != null && !input.getPositions().isEmpty()) {
                String positionsJson = new Gson().toJson(input.getPositions());
                positions = Base64.getEncoder().encodeToString(positionsJson.getBytes(StandardCharsets.UTF_8));
            }
            
            vn.prinemex.rs.HashPdfInput nativeInput = new vn.prinemex.rs.HashPdfInput();
            
            nativeInput.setPdf_base64(input.getPdf_base64());
            nativeInput.setLayout_base64(input.getLayout_base64());
            nativeInput.setCondau_base64(input.getCondau_base64());
            nativeInput.setChuky_base64(input.getChuky_base64());
            nativeInput.setCert_base64(input.getCert_base64());
            nativeInput.setIssuer_cert_base64(input.getIssuer_cert_base64());
            nativeInput.setSignaturename(input.getSignaturename());
            nativeInput.setText_sign_base64(textSignB64);
            nativeInput.setText_find_base64(textFindB64);
            nativeInput.setTsa_url(input.getTsa_url());
            nativeInput.setPagesign(input.getPagesign());
            nativeInput.setWidth(input.getWidth());
            nativeInput.setHeight(input.getHeight());
            nativeInput.setFontsize(input.getFontsize());
            nativeInput.setFontstyle(input.getFontstyle());
            nativeInput.setXpoint(input.getXpoint());
            nativeInput.setYpoint(input.getYpoint());
            
            nativeInput.setText_padleft(input.getText_padleft());
            nativeInput.setText_padtop(input.getText_padtop());
            
            nativeInput.setCondauPadLeft(input.getCondau_padleft());
            nativeInput.setCondauPadTop(input.getCondau_padtop());
            nativeInput.setChukyPadLeft(input.getChuky_padleft());
            nativeInput.setChukyPadTop(input.getChuky_padtop());

            nativeInput.setCondau_scale(input.getCondau_scale());
            nativeInput.setChuky_scale(input.getChuky_scale());

            nativeInput.setFont_color(input.getFont_color());
            nativeInput.setDatetime_format(input.getDatetime_format());

            nativeInput.setCondau_align(input.getCondau_align());
            nativeInput.setChuky_align(input.getChuky_align());
            nativeInput.setText_align(input.getText_align());
            
            nativeInput.setAn_ngayky(input.getAn_ngayky());
            nativeInput.setPositions(positions);
            
            nativeResult = SignPDF.prepareDataToSign(nativeInput);
            // Frees the native input once the call returns. The native result is freed after the
            // try/catch, so it is released on both the success and the failure paths.
            nativeInput.delete();

            // ==== Map result ====
            if (nativeResult == null || nativeResult.getSuccess() != 1) {
                result.success = false;
                // The native message is preferred; the fixed fallback message is used when there
                // is no native result or when its message is null.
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
            // Falls back to toString() because an exception, such as a NullPointerException from a
            // null input, may carry no message.
            result.message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }
        if (nativeResult != null) {
            nativeResult.delete();
        }
        return result;
    }

    /**
     * Copies three Base64 strings into the native input and maps success, data and message back.
     * The input's pdf_hash_base64 goes through the native setPdf_base64 setter.
     */
    public static PdfSignResult FinalizeSignature(PdfSignInput input) {
        PdfSignResult result = new PdfSignResult(false, null, null);
        result.success = false;
        vn.prinemex.rs.SignPdfResult nativeResult = null;
        try {
            vn.prinemex.rs.internal.SignPDFInit.ensureLoaded();

            vn.prinemex.rs.SignPdfInput nativeInput = new vn.prinemex.rs.SignPdfInput();
            nativeInput.setPdf_base64(input.getPdf_hash_base64());
            nativeInput.setContext_blob_base64(input.getContext_blob_base64());
            nativeInput.setSign_hash_base64(input.getSign_hash_base64());

            nativeResult = SignPDF.finalizeSignature(nativeInput);
            nativeInput.delete();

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
                // data is copied only when the success code is 1; on failure only success and
                // message are set here.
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

    /**
     * Reads the success code behind a NoSuchMethodError guard. The IllegalStateException thrown
     * instead is caught by FinalizeSignature's catch and becomes the returned message.
     */
    private static int getSuccess(vn.prinemex.rs.SignPdfResult r) {
        try {
            return r.getSuccess();
        } catch (NoSuchMethodError ignored) {
            throw new IllegalStateException("SignPdfResult: missing success getter");
        }
    }

    /**
     * Returns null when the getter is absent. In that case the failure branch uses the fixed
     * message, while the success branch may report a null message.
     */
    private static String getMessage(vn.prinemex.rs.SignPdfResult r) {
        try {
            return r.getMessage();
        } catch (NoSuchMethodError ignored) {
            return null;
        }
    }

    /**
     * Uses the same guard as getMessage, so a missing getter yields null data even when success is
     * 1.
     */
    private static String getData(vn.prinemex.rs.SignPdfResult r) {
        try {
            return r.getData();
        } catch (NoSuchMethodError ignored) {
            return null;
        }
    }
}
