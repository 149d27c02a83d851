/*
 * Java handle to a native input record holding five string fields: xml, cert, targetNodeSign,
 * targetNodePath and signAlgo. Each field is read and written through signlibxmlsecJNI using the
 * stored native address. The public constructor allocates the record and owns it. delete frees it
 * once, and only when owned. swigRelease hands the address on without freeing it.
 */
package vn.prinemex.rs;

public class PrepareDataToSignParams {
  /**
   * Native address of the record; it becomes 0 after delete.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PrepareDataToSignParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PrepareDataToSignParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Throws unless this object owns the memory. Ownership is cleared first, so delete only zeroes
   * the address.
   */
  protected static long swigRelease(PrepareDataToSignParams obj) {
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
   * Zeroing the address after the free makes repeat calls, including the one from finalize, do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_PrepareDataToSignParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A set takes effect in native memory at once; nothing is buffered in Java.
   */
  public void setXml(String value) {
    signlibxmlsecJNI.PrepareDataToSignParams_xml_set(swigCPtr, this, value);
  }

  public String getXml() {
    return signlibxmlsecJNI.PrepareDataToSignParams_xml_get(swigCPtr, this);
  }

  public void setCert(String value) {
    signlibxmlsecJNI.PrepareDataToSignParams_cert_set(swigCPtr, this, value);
  }

  public String getCert() {
    return signlibxmlsecJNI.PrepareDataToSignParams_cert_get(swigCPtr, this);
  }

  public void setTargetNodeSign(String value) {
    signlibxmlsecJNI.PrepareDataToSignParams_targetNodeSign_set(swigCPtr, this, value);
  }

  public String getTargetNodeSign() {
    return signlibxmlsecJNI.PrepareDataToSignParams_targetNodeSign_get(swigCPtr, this);
  }

  public void setTargetNodePath(String value) {
    signlibxmlsecJNI.PrepareDataToSignParams_targetNodePath_set(swigCPtr, this, value);
  }

  public String getTargetNodePath() {
    return signlibxmlsecJNI.PrepareDataToSignParams_targetNodePath_get(swigCPtr, this);
  }

  public void setSignAlgo(String value) {
    signlibxmlsecJNI.PrepareDataToSignParams_signAlgo_set(swigCPtr, this, value);
  }

  public String getSignAlgo() {
    return signlibxmlsecJNI.PrepareDataToSignParams_signAlgo_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record owned by this object.
   */
  public PrepareDataToSignParams() {
    this(signlibxmlsecJNI.new_PrepareDataToSignParams(), true);
  }

}
