/*
 * Java handle to a native result record, created by SignPDF.prepareDataToSign as an owned wrapper
 * so that delete or finalize frees it. It follows the same ownership pattern as HashPdfInput: a
 * native address and an owner flag, with a synchronized, idempotent delete and a swigRelease that
 * hands ownership away. Accessors read and write the native struct directly through SignPDFJNI.
 */
package vn.prinemex.rs;

/**
* C++ struct: HashPdfResult - Kết quả của quá trình tạo hash.
*/
public class HashPdfResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected HashPdfResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HashPdfResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws if the struct is borrowed; otherwise it clears the owner flag before delete, so the
   * returned address stays valid for its new owner.
   */
  protected static long swigRelease(HashPdfResult obj) {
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
   * Synchronized and guarded by the zero-address check, so the struct is freed at most once even
   * if finalize races a manual call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SignPDFJNI.delete_HashPdfResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Status is an int; which values mean success is decided by the native code.
   */
  public void setSuccess(int value) {
    SignPDFJNI.HashPdfResult_success_set(swigCPtr, this, value);
  }

  public int getSuccess() {
    return SignPDFJNI.HashPdfResult_success_get(swigCPtr, this);
  }

  public void setMessage(String value) {
    SignPDFJNI.HashPdfResult_message_set(swigCPtr, this, value);
  }

  public String getMessage() {
    return SignPDFJNI.HashPdfResult_message_get(swigCPtr, this);
  }

  public void setHash_base64(String value) {
    SignPDFJNI.HashPdfResult_hash_base64_set(swigCPtr, this, value);
  }

  public String getHash_base64() {
    return SignPDFJNI.HashPdfResult_hash_base64_get(swigCPtr, this);
  }

  public void setPdf_hash_base64(String value) {
    SignPDFJNI.HashPdfResult_pdf_hash_base64_set(swigCPtr, this, value);
  }

  public String getPdf_hash_base64() {
    return SignPDFJNI.HashPdfResult_pdf_hash_base64_get(swigCPtr, this);
  }

  /**
   * This blob is what a later SignPdfInput.setContext_blob_base64 carries into finalizeSignature.
   */
  public void setContext_blob_base64(String value) {
    SignPDFJNI.HashPdfResult_context_blob_base64_set(swigCPtr, this, value);
  }

  public String getContext_blob_base64() {
    return SignPDFJNI.HashPdfResult_context_blob_base64_get(swigCPtr, this);
  }

  public HashPdfResult() {
    this(SignPDFJNI.new_HashPdfResult(), true);
  }

}
