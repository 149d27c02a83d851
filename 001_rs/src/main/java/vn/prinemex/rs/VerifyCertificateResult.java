/*
 * Java wrapper that holds a pointer to a native certificate-check result with status, description,
 * error and a nested CertificateResult. Field access goes through signlibxmlsecJNI using the
 * stored pointer. When the facade returns it, it wraps with ownership false, so delete and
 * finalize then only zero the pointer and never free native memory.
 */
package vn.prinemex.rs;

public class VerifyCertificateResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VerifyCertificateResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VerifyCertificateResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Fails with a RuntimeException if this wrapper does not own the struct; otherwise it drops
   * ownership, zeroes the pointer and returns the old one.
   */
  protected static long swigRelease(VerifyCertificateResult obj) {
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
   * The native free runs only while the pointer is non-zero and owned; the pointer is zeroed
   * either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_VerifyCertificateResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStatus(int value) {
    signlibxmlsecJNI.VerifyCertificateResult_status_set(swigCPtr, this, value);
  }

  public int getStatus() {
    return signlibxmlsecJNI.VerifyCertificateResult_status_get(swigCPtr, this);
  }

  public void setDescription(String value) {
    signlibxmlsecJNI.VerifyCertificateResult_description_set(swigCPtr, this, value);
  }

  public String getDescription() {
    return signlibxmlsecJNI.VerifyCertificateResult_description_get(swigCPtr, this);
  }

  public void setError(String value) {
    signlibxmlsecJNI.VerifyCertificateResult_error_set(swigCPtr, this, value);
  }

  public String getError() {
    return signlibxmlsecJNI.VerifyCertificateResult_error_get(swigCPtr, this);
  }

  public void setObj(CertificateResult value) {
    // The nested object is passed as its raw pointer, or 0 when value is null.
    signlibxmlsecJNI.VerifyCertificateResult_obj_set(swigCPtr, this, CertificateResult.getCPtr(value), value);
  }

  public CertificateResult getObj() {
    // A zero pointer gives null. Otherwise each call makes a new non-owning CertificateResult, so
    // its delete never frees the native memory.
    long cPtr = signlibxmlsecJNI.VerifyCertificateResult_obj_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CertificateResult(cPtr, false);
  }

  public VerifyCertificateResult() {
    this(signlibxmlsecJNI.new_VerifyCertificateResult(), true);
  }

}
