/*
 * Wraps one native object holding two strings, a key and a base64 signature, behind a raw pointer
 * and an ownership flag, and every getter and setter passes that pointer to signlibxmlsecJNI. The
 * public constructor creates the native object and owns it, delete hands it to the native delete
 * call once, and finalize falls back on delete.
 */
package vn.prinemex.rs;

public class FinalizeSignatureParams {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FinalizeSignatureParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FinalizeSignatureParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static long swigRelease(FinalizeSignatureParams obj) {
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
   * The flag is cleared before the native call, so a second delete, such as finalize after an
   * explicit one, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_FinalizeSignatureParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKey(String value) {
    signlibxmlsecJNI.FinalizeSignatureParams_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return signlibxmlsecJNI.FinalizeSignatureParams_key_get(swigCPtr, this);
  }

  public void setBase64Signature(String value) {
    signlibxmlsecJNI.FinalizeSignatureParams_base64Signature_set(swigCPtr, this, value);
  }

  public String getBase64Signature() {
    return signlibxmlsecJNI.FinalizeSignatureParams_base64Signature_get(swigCPtr, this);
  }

  public FinalizeSignatureParams() {
    this(signlibxmlsecJNI.new_FinalizeSignatureParams(), true);
  }

}
