/*
 * Java handle to a native record of ten string fields, from signdate to validSignature. The fields
 * are stored natively and reached only through signlibxmlsecJNI calls that take the record's
 * address. Objects built with the public constructor own their record. delete frees the record at
 * most once, then zeroes the address. swigRelease gives the address away while stopping this
 * object from freeing it.
 */
package vn.prinemex.rs;

public class SignatureResult {
  /**
   * Native address of the record, or 0 once deleted or never set.
   */
  private transient long swigCPtr;
  /**
   * Whether delete should free the native record. It is cleared before freeing, so a repeat call
   * cannot free twice.
   */
  protected transient boolean swigCMemOwn;

  protected SignatureResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SignatureResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Used when native code takes over the record. Throws if this object does not own it; otherwise
   * returns the address and leaves the record allocated.
   */
  protected static long swigRelease(SignatureResult obj) {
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

  /**
   * Finalization frees an owned record that was never deleted explicitly.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so an explicit delete and the finalizer cannot race to free the same record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_SignatureResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Accessors read and write the native field directly each time, so values set here are visible
   * to any other holder of the same address.
   */
  public void setSigndate(String value) {
    signlibxmlsecJNI.SignatureResult_signdate_set(swigCPtr, this, value);
  }

  public String getSigndate() {
    return signlibxmlsecJNI.SignatureResult_signdate_get(swigCPtr, this);
  }

  public void setTimestamp(String value) {
    signlibxmlsecJNI.SignatureResult_timestamp_set(swigCPtr, this, value);
  }

  public String getTimestamp() {
    return signlibxmlsecJNI.SignatureResult_timestamp_get(swigCPtr, this);
  }

  public void setSignatureAlgorithm(String value) {
    signlibxmlsecJNI.SignatureResult_signatureAlgorithm_set(swigCPtr, this, value);
  }

  public String getSignatureAlgorithm() {
    return signlibxmlsecJNI.SignatureResult_signatureAlgorithm_get(swigCPtr, this);
  }

  public void setKeyUsage(String value) {
    signlibxmlsecJNI.SignatureResult_keyUsage_set(swigCPtr, this, value);
  }

  public String getKeyUsage() {
    return signlibxmlsecJNI.SignatureResult_keyUsage_get(swigCPtr, this);
  }

  public void setValidTimestamp(String value) {
    signlibxmlsecJNI.SignatureResult_validTimestamp_set(swigCPtr, this, value);
  }

  public String getValidTimestamp() {
    return signlibxmlsecJNI.SignatureResult_validTimestamp_get(swigCPtr, this);
  }

  public void setValidAlgorithm(String value) {
    signlibxmlsecJNI.SignatureResult_validAlgorithm_set(swigCPtr, this, value);
  }

  public String getValidAlgorithm() {
    return signlibxmlsecJNI.SignatureResult_validAlgorithm_get(swigCPtr, this);
  }

  public void setValidUsage(String value) {
    signlibxmlsecJNI.SignatureResult_validUsage_set(swigCPtr, this, value);
  }

  public String getValidUsage() {
    return signlibxmlsecJNI.SignatureResult_validUsage_get(swigCPtr, this);
  }

  public void setSignerInformation(String value) {
    signlibxmlsecJNI.SignatureResult_signerInformation_set(swigCPtr, this, value);
  }

  public String getSignerInformation() {
    return signlibxmlsecJNI.SignatureResult_signerInformation_get(swigCPtr, this);
  }

  public void setValidData(String value) {
    signlibxmlsecJNI.SignatureResult_validData_set(swigCPtr, this, value);
  }

  public String getValidData() {
    return signlibxmlsecJNI.SignatureResult_validData_get(swigCPtr, this);
  }

  public void setValidSignature(String value) {
    signlibxmlsecJNI.SignatureResult_validSignature_set(swigCPtr, this, value);
  }

  public String getValidSignature() {
    return signlibxmlsecJNI.SignatureResult_validSignature_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and owns it.
   */
  public SignatureResult() {
    this(signlibxmlsecJNI.new_SignatureResult(), true);
  }

}
