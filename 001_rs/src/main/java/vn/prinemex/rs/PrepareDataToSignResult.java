/*
 * Java handle to a native record with three string fields: key, dataToSign and error. Each is read
 * or written through signlibxmlsecJNI with the stored native address. The public constructor
 * allocates the record and owns it. delete, finalize and swigRelease handle freeing the same way
 * as the other handles in this package.
 */
package vn.prinemex.rs;

public class PrepareDataToSignResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PrepareDataToSignResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PrepareDataToSignResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns the address and drops ownership without freeing the record. Throws if ownership is not
   * held.
   */
  protected static long swigRelease(PrepareDataToSignResult obj) {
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
   * Frees only when owned, then zeroes the address so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_PrepareDataToSignResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKey(String value) {
    signlibxmlsecJNI.PrepareDataToSignResult_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return signlibxmlsecJNI.PrepareDataToSignResult_key_get(swigCPtr, this);
  }

  public void setDataToSign(String value) {
    signlibxmlsecJNI.PrepareDataToSignResult_dataToSign_set(swigCPtr, this, value);
  }

  public String getDataToSign() {
    return signlibxmlsecJNI.PrepareDataToSignResult_dataToSign_get(swigCPtr, this);
  }

  public void setError(String value) {
    signlibxmlsecJNI.PrepareDataToSignResult_error_set(swigCPtr, this, value);
  }

  public String getError() {
    return signlibxmlsecJNI.PrepareDataToSignResult_error_get(swigCPtr, this);
  }

  public PrepareDataToSignResult() {
    this(signlibxmlsecJNI.new_PrepareDataToSignResult(), true);
  }

}
