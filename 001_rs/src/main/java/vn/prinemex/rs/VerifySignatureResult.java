/*
 * Java wrapper that holds a pointer to a native signature-check result with status, description,
 * error, a single obj and a signature count. Field access goes through signlibxmlsecJNI using the
 * stored pointer. Signxmlsec reads the count, then fetches each signature by index through the
 * facade rather than through getObj.
 */
package vn.prinemex.rs;

public class VerifySignatureResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VerifySignatureResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VerifySignatureResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fails with a RuntimeException if this wrapper does not own the struct; otherwise it clears
   * ownership before delete so nothing is freed, and returns the old pointer.
   */
  protected static long swigRelease(VerifySignatureResult obj) {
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

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent and synchronized: only the first call on an owned wrapper frees the native struct,
   * and later calls see pointer 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_VerifySignatureResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStatus(int value) {
    signlibxmlsecJNI.VerifySignatureResult_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return signlibxmlsecJNI.VerifySignatureResult_status_get(swigCPtr, this);
  }

  public void setDescription(String value) {
    signlibxmlsecJNI.VerifySignatureResult_description_set(swigCPtr, this, value);
  }

  public String getDescription() {
    return signlibxmlsecJNI.VerifySignatureResult_description_get(swigCPtr, this);
  }

  public void setError(String value) {
    signlibxmlsecJNI.VerifySignatureResult_error_set(swigCPtr, this, value);
  }

  public String getError() {
    return signlibxmlsecJNI.VerifySignatureResult_error_get(swigCPtr, this);
  }

  public void setObj(SignatureResult value) {
    signlibxmlsecJNI.VerifySignatureResult_obj_set(swigCPtr, this, SignatureResult.getCPtr(value), value);
  }

  public SignatureResult getObj() {
    // Returns null for a zero pointer. Otherwise it returns a new non-owning SignatureResult;
    // Signxmlsec uses this only as a null check before it walks the signatures.
    long cPtr = signlibxmlsecJNI.VerifySignatureResult_obj_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SignatureResult(cPtr, false);
  }

  public void setSignatureCount(int value) {
    signlibxmlsecJNI.VerifySignatureResult_signatureCount_set(swigCPtr, this, value);
  }

  public int getSignatureCount() {
    // Gives the upper bound for the indices passed to
    // signlibxmlsec.verifySignature_getSignatureAt.
    return signlibxmlsecJNI.VerifySignatureResult_signatureCount_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native struct and takes ownership of it.
   */
  public VerifySignatureResult() {
    this(signlibxmlsecJNI.new_VerifySignatureResult(), true);
  }

}
