/*
 * Holds the outcome of finalizing a signature, a file string and an error string, in a native
 * object reached through a pointer, with every accessor going through signlibxmlsecJNI.
 */
package vn.prinemex.rs;

public class FinalizeSignatureResult {
  private transient long swigCPtr;
  /**
   * Only when this is true does delete pass the pointer to the native delete call; swigRelease
   * clears it first, so delete just zeroes the pointer and the caller takes over the object.
   */
  protected transient boolean swigCMemOwn;

  protected FinalizeSignatureResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FinalizeSignatureResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws when this wrapper does not own the object, and returns 0 for a null wrapper.
   */
  protected static long swigRelease(FinalizeSignatureResult obj) {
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
        signlibxmlsecJNI.delete_FinalizeSignatureResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFile(String value) {
    signlibxmlsecJNI.FinalizeSignatureResult_file_set(swigCPtr, this, value);
  }

  public String getFile() {
    return signlibxmlsecJNI.FinalizeSignatureResult_file_get(swigCPtr, this);
  }

  public void setError(String value) {
    signlibxmlsecJNI.FinalizeSignatureResult_error_set(swigCPtr, this, value);
  }

  public String getError() {
    return signlibxmlsecJNI.FinalizeSignatureResult_error_get(swigCPtr, this);
  }

  public FinalizeSignatureResult() {
    this(signlibxmlsecJNI.new_FinalizeSignatureResult(), true);
  }

}
