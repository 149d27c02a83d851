/*
 * Outcome of a PDF signing call: a success flag, a message, and data, which the tests decode as a
 * base64 PDF.
 */
package vn.prinemex.rs.client;

public class PdfSignResult {
    public boolean success = false;
    public String  message;
    public String  data;

    public PdfSignResult(boolean success, String message, String data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }
}
