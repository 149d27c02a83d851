/*
 * Java wrapper that holds a pointer to a native verify-certificate params struct with three PEM
 * string fields. Each getter and setter passes the pointer to a signlibxmlsecJNI call. The
 * ownership flag decides whether delete frees the native struct, and finalize calls delete so the
 * struct is freed at garbage collection when this wrapper owns it.
 */
package vn.prinemex.rs;

public class VerifyCertificateParams {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VerifyCertificateParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VerifyCertificateParams obj) {
    // A null wrapper maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the native struct to the caller: the flag is cleared before delete, so delete only
   * zeroes the pointer without freeing, and the old pointer is returned.
   */
  protected static long swigRelease(VerifyCertificateParams obj) {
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
   * Can be called more than once: after the first call the pointer is 0, so later calls do
   * nothing, and synchronized stops two threads from both freeing it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_VerifyCertificateParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCert_pem(String value) {
    // Passing this along with the pointer keeps the wrapper reachable during the call, so finalize
    // cannot free the struct mid-call.
    signlibxmlsecJNI.VerifyCertificateParams_cert_pem_set(swigCPtr, this, value);
  }

  public String getCert_pem() {
    return signlibxmlsecJNI.VerifyCertificateParams_cert_pem_get(swigCPtr, this);
  }

  public void setIssuer_cert_pem(String value) {
    signlibxmlsecJNI.VerifyCertificateParams_issuer_cert_pem_set(swigCPtr, this, value);
  }

  public String getIssuer_cert_pem() {
    return signlibxmlsecJNI.VerifyCertificateParams_issuer_cert_pem_get(swigCPtr, this);
  }

  public void setRoot_cert_pem(String value) {
    signlibxmlsecJNI.VerifyCertificateParams_root_cert_pem_set(swigCPtr, this, value);
  }

  public String getRoot_cert_pem() {
    return signlibxmlsecJNI.VerifyCertificateParams_root_cert_pem_get(swigCPtr, this);
  }

  public VerifyCertificateParams() {
    // The public constructor allocates a new native struct and takes ownership of it.
    this(signlibxmlsecJNI.new_VerifyCertificateParams(), true);
  }

}
