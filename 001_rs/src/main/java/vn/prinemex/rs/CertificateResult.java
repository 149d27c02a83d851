/*
 * Java handle to a native record of certificate check results. Every field lives in native memory
 * and is read or written only through signlibxmlsecJNI calls that take the stored native address.
 * The public constructor asks the native side for a new record and owns it. The protected
 * constructor wraps an address supplied elsewhere, with or without ownership. delete, whether
 * called directly, from finalize or from swigRelease, frees the record at most once and only when
 * this object owns it, then zeroes the address.
 */
package vn.prinemex.rs;

public class CertificateResult {
  /**
   * Native address of the wrapped record. Zero means none is held, either because none was given
   * or because delete has run. Transient, so it is left out when the object is serialized.
   */
  private transient long swigCPtr;
  /**
   * True when this object is responsible for freeing the native record. It is cleared before the
   * free so that a second delete cannot free the record again.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native address without allocating anything; cMemoryOwn decides whether
   * delete will later free it.
   */
  protected CertificateResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives the raw native address for passing to JNI calls, or 0 for a null object.
   */
  protected static long getCPtr(CertificateResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands the native address to the caller and gives up ownership. The flag is cleared before
   * delete, so delete only zeroes this object's address and leaves the record alive. Throws when
   * this object does not own the memory, and returns 0 for null.
   */
  protected static long swigRelease(CertificateResult obj) {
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
   * Frees the native record when the garbage collector finalizes this object, unless delete or
   * swigRelease already ran.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call and the finalizer cannot both free the record. Once the
   * address is zero, further calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        signlibxmlsecJNI.delete_CertificateResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Each setter and getter passes the current native address and this object to a JNI call that
   * writes or reads the matching native field. No value is cached on the Java side.
   */
  public void setSerialNumber(String value) {
    signlibxmlsecJNI.CertificateResult_serialNumber_set(swigCPtr, this, value);
  }

  public String getSerialNumber() {
    return signlibxmlsecJNI.CertificateResult_serialNumber_get(swigCPtr, this);
  }

  public void setIssuedTo(String value) {
    signlibxmlsecJNI.CertificateResult_issuedTo_set(swigCPtr, this, value);
  }

  public String getIssuedTo() {
    return signlibxmlsecJNI.CertificateResult_issuedTo_get(swigCPtr, this);
  }

  public void setIssuedBy(String value) {
    signlibxmlsecJNI.CertificateResult_issuedBy_set(swigCPtr, this, value);
  }

  public String getIssuedBy() {
    return signlibxmlsecJNI.CertificateResult_issuedBy_get(swigCPtr, this);
  }

  public void setValidFrom(String value) {
    signlibxmlsecJNI.CertificateResult_validFrom_set(swigCPtr, this, value);
  }

  public String getValidFrom() {
    return signlibxmlsecJNI.CertificateResult_validFrom_get(swigCPtr, this);
  }

  public void setValidTo(String value) {
    signlibxmlsecJNI.CertificateResult_validTo_set(swigCPtr, this, value);
  }

  public String getValidTo() {
    return signlibxmlsecJNI.CertificateResult_validTo_get(swigCPtr, this);
  }

  public void setRevokeOCSP(String value) {
    signlibxmlsecJNI.CertificateResult_revokeOCSP_set(swigCPtr, this, value);
  }

  public String getRevokeOCSP() {
    return signlibxmlsecJNI.CertificateResult_revokeOCSP_get(swigCPtr, this);
  }

  public void setRevokeCRL(String value) {
    signlibxmlsecJNI.CertificateResult_revokeCRL_set(swigCPtr, this, value);
  }

  public String getRevokeCRL() {
    return signlibxmlsecJNI.CertificateResult_revokeCRL_get(swigCPtr, this);
  }

  public void setLinkOCSP(String value) {
    signlibxmlsecJNI.CertificateResult_linkOCSP_set(swigCPtr, this, value);
  }

  public String getLinkOCSP() {
    return signlibxmlsecJNI.CertificateResult_linkOCSP_get(swigCPtr, this);
  }

  public void setLinkCRL(String value) {
    signlibxmlsecJNI.CertificateResult_linkCRL_set(swigCPtr, this, value);
  }

  public String getLinkCRL() {
    return signlibxmlsecJNI.CertificateResult_linkCRL_get(swigCPtr, this);
  }

  public void setValidDate(String value) {
    signlibxmlsecJNI.CertificateResult_validDate_set(swigCPtr, this, value);
  }

  public String getValidDate() {
    return signlibxmlsecJNI.CertificateResult_validDate_get(swigCPtr, this);
  }

  public void setValidCertificate(String value) {
    signlibxmlsecJNI.CertificateResult_validCertificate_set(swigCPtr, this, value);
  }

  public String getValidCertificate() {
    return signlibxmlsecJNI.CertificateResult_validCertificate_get(swigCPtr, this);
  }

  public void setIssuerName(String value) {
    signlibxmlsecJNI.CertificateResult_issuerName_set(swigCPtr, this, value);
  }

  public String getIssuerName() {
    return signlibxmlsecJNI.CertificateResult_issuerName_get(swigCPtr, this);
  }

  public void setIssuerValidFrom(String value) {
    signlibxmlsecJNI.CertificateResult_issuerValidFrom_set(swigCPtr, this, value);
  }

  public String getIssuerValidFrom() {
    return signlibxmlsecJNI.CertificateResult_issuerValidFrom_get(swigCPtr, this);
  }

  public void setIssuerValidTo(String value) {
    signlibxmlsecJNI.CertificateResult_issuerValidTo_set(swigCPtr, this, value);
  }

  public String getIssuerValidTo() {
    return signlibxmlsecJNI.CertificateResult_issuerValidTo_get(swigCPtr, this);
  }

  public void setIssuerValid(String value) {
    signlibxmlsecJNI.CertificateResult_issuerValid_set(swigCPtr, this, value);
  }

  public String getIssuerValid() {
    return signlibxmlsecJNI.CertificateResult_issuerValid_get(swigCPtr, this);
  }

  public void setRootCaName(String value) {
    signlibxmlsecJNI.CertificateResult_rootCaName_set(swigCPtr, this, value);
  }

  public String getRootCaName() {
    return signlibxmlsecJNI.CertificateResult_rootCaName_get(swigCPtr, this);
  }

  public void setRootCaValidFrom(String value) {
    signlibxmlsecJNI.CertificateResult_rootCaValidFrom_set(swigCPtr, this, value);
  }

  public String getRootCaValidFrom() {
    return signlibxmlsecJNI.CertificateResult_rootCaValidFrom_get(swigCPtr, this);
  }

  public void setRootCaValidTo(String value) {
    signlibxmlsecJNI.CertificateResult_rootCaValidTo_set(swigCPtr, this, value);
  }

  public String getRootCaValidTo() {
    return signlibxmlsecJNI.CertificateResult_rootCaValidTo_get(swigCPtr, this);
  }

  public void setRootCaValid(String value) {
    signlibxmlsecJNI.CertificateResult_rootCaValid_set(swigCPtr, this, value);
  }

  public String getRootCaValid() {
    return signlibxmlsecJNI.CertificateResult_rootCaValid_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record and takes ownership, so delete or finalization will free it.
   */
  public CertificateResult() {
    this(signlibxmlsecJNI.new_CertificateResult(), true);
  }

}
