/*
 * Java handle to the native input record consumed by SignPDF.finalizeSignature, which holds the
 * PDF, the context blob from the earlier preparation step and the externally produced signature.
 * The public constructor allocates and owns the struct. Delete or finalize frees it once, and
 * swigRelease transfers it without freeing. The accessors forward straight to SignPDFJNI with no
 * Java-side state.
 */
package vn.prinemex.rs;

/**
 * C++ struct: SignPdfInput - Dữ liệu để hoàn tất việc ký.
 */
public class SignPdfInput {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SignPdfInput(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SignPdfInput obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Refuses to release a borrowed struct; for an owned one it clears the flag first so delete
   * leaves the native memory intact for the new owner.
   */
  protected static long swigRelease(SignPdfInput obj) {
    long ptr = 0;
    if (obj != null) {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @SuppressWarnings({"deprecation", "removal"})
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent and synchronized: only the first call on an owned struct frees it, and every call
   * leaves the address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SignPDFJNI.delete_SignPdfInput(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPdf_base64(String value) {
    SignPDFJNI.SignPdfInput_pdf_base64_set(swigCPtr, this, value);
  }

  public String getPdf_base64() {
    return SignPDFJNI.SignPdfInput_pdf_base64_get(swigCPtr, this);
  }

  public void setContext_blob_base64(String value) {
    SignPDFJNI.SignPdfInput_context_blob_base64_set(swigCPtr, this, value);
  }

  public String getContext_blob_base64() {
    return SignPDFJNI.SignPdfInput_context_blob_base64_get(swigCPtr, this);
  }

  public void setSign_hash_base64(String value) {
    SignPDFJNI.SignPdfInput_sign_hash_base64_set(swigCPtr, this, value);
  }

  public String getSign_hash_base64() {
    return SignPDFJNI.SignPdfInput_sign_hash_base64_get(swigCPtr, this);
  }

  /**
   * Allocates and owns a new native struct, to be freed by delete or finalize.
   */
  public SignPdfInput() {
    this(SignPDFJNI.new_SignPdfInput(), true);
  }

}
