/*
 * Static facade over signlibxmlsecJNI. Each call turns its wrapper argument into a raw pointer,
 * with 0 for null. A returned pointer of 0 becomes null; any other pointer is wrapped with
 * ownership false, so no result wrapper from these methods frees native memory on delete or
 * finalize. initXmlsecOnce and verifyXmlSignatureAPI pass values straight through.
 */
package vn.prinemex.rs;

public class signlibxmlsec {
  public static int initXmlsecOnce() {
    return signlibxmlsecJNI.initXmlsecOnce();
  }

  public static void cleanupXmlsecOnce() {
    signlibxmlsecJNI.cleanupXmlsecOnce();
  }

  public static PrepareDataToSignResult prepareDataToSign(PrepareDataToSignParams params) {
    long cPtr = signlibxmlsecJNI.prepareDataToSign(PrepareDataToSignParams.getCPtr(params), params);
    return (cPtr == 0) ? null : new PrepareDataToSignResult(cPtr, false);
  }

  public static FinalizeSignatureResult finalizeSignature(FinalizeSignatureParams params) {
    long cPtr = signlibxmlsecJNI.finalizeSignature(FinalizeSignatureParams.getCPtr(params), params);
    return (cPtr == 0) ? null : new FinalizeSignatureResult(cPtr, false);
  }

  public static VerifySignatureResult verifySignature(VerifySignatureParams params) {
    long cPtr = signlibxmlsecJNI.verifySignature(VerifySignatureParams.getCPtr(params), params);
    return (cPtr == 0) ? null : new VerifySignatureResult(cPtr, false);
  }

  /**
   * Reads the signature at index from the given result. The native side decides the allowed index
   * range, and Signxmlsec stays within 0 to signatureCount-1.
   */
  public static SignatureResult verifySignature_getSignatureAt(VerifySignatureResult self, int index) {
    long cPtr = signlibxmlsecJNI.verifySignature_getSignatureAt(VerifySignatureResult.getCPtr(self), self, index);
    return (cPtr == 0) ? null : new SignatureResult(cPtr, false);
  }

  public static VerifyCertificateResult verifyCertificate(VerifyCertificateParams params) {
    long cPtr = signlibxmlsecJNI.verifyCertificate(VerifyCertificateParams.getCPtr(params), params);
    return (cPtr == 0) ? null : new VerifyCertificateResult(cPtr, false);
  }

  public static String verifyXmlSignatureAPI(String base64Xml) {
    return signlibxmlsecJNI.verifyXmlSignatureAPI(base64Xml);
  }

}
