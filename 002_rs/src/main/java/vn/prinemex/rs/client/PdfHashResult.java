/*
 * Plain result of the prepare step with public fields. success starts false, and ClientPdf fills
 * the three Base64 outputs only when the native call reports success.
 */
package vn.prinemex.rs.client;

public class PdfHashResult {
    public boolean success = false;
    public String  message;

    public String  hash_base64;
    public String  pdf_hash_base64;
    public String  context_blob_base64;
    
    public PdfHashResult() {
    }

    public PdfHashResult(boolean success, String message, String hash_base64, String pdf_hash_base64, String context_blob_base64) {
        this.success = success;
        this.message = message;
        this.hash_base64 = hash_base64;
        this.pdf_hash_base64 = pdf_hash_base64;
        this.context_blob_base64 = context_blob_base64;
    }
}
