/*
 * Carries the signed XML to verify as one string field of a native object, reached through a
 * pointer and handed to the native delete call only when this wrapper owns it.
 */
package vn.prinemex.rs;

public class VerifySignatureParams {
  /**
   * The native address, which is 0 once deleted or released; 0 is also what getCPtr reports for
   * null.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VerifySignatureParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VerifySignatureParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Takes ownership away: the flag is cleared before delete, so the native object survives and its
   * address is returned.
   */
  protected static long swigRelease(VerifySignatureParams obj) {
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

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_VerifySignatureParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSignedXml(String value) {
    signlibxmlsecJNI.VerifySignatureParams_signedXml_set(swigCPtr, this, value);
  }

  public String getSignedXml() {
    return signlibxmlsecJNI.VerifySignatureParams_signedXml_get(swigCPtr, this);
  }

  public VerifySignatureParams() {
    this(signlibxmlsecJNI.new_VerifySignatureParams(), true);
  }

}
