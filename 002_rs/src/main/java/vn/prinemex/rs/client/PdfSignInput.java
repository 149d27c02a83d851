/*
 * Mutable input for FinalizeSignature. It holds sign_hash_base64 plus pdf_hash_base64 and
 * context_blob_base64, whose names match PdfHashResult fields. ClientPdf copies pdf_hash_base64
 * into the native setPdf_base64, and all three fields start null.
 */
package vn.prinemex.rs.client;

public class PdfSignInput {
    private String  sign_hash_base64;
    
    private String  pdf_hash_base64;
    private String  context_blob_base64;
    
    public String getSign_hash_base64() {
        return sign_hash_base64;
    }

    public void setSign_hash_base64(String sign_hash_base64) {
        this.sign_hash_base64 = sign_hash_base64;
    }

    public String getPdf_hash_base64() {
        return pdf_hash_base64;
    }

    public void setPdf_hash_base64(String pdf_hash_base64) {
        this.pdf_hash_base64 = pdf_hash_base64;
    }

    public String getContext_blob_base64() {
        return context_blob_base64;
    }

    public void setContext_blob_base64(String context_blob_base64) {
        this.context_blob_base64 = context_blob_base64;
    }    
}
