/*
 * Declares the native functions that the loaded signliboffice library must provide, four for each
 * structure plus the two signing steps and their frees. For every string field a structure has a
 * set and a get. Each structure also has a new that returns a fresh address and a delete that
 * frees one. Accessors take the raw address together with its Java wrapper. prepareDataToSign and
 * finalizeSignature return the address of a result structure, or 0. Any call before SignOffice's
 * static initializer has loaded the library throws UnsatisfiedLinkError.
 */
package vn.prinemex.rs;

class signlibofficeJNI {
  /**
   * jarg1 is the structure address from getCPtr and jarg1_ its wrapper; jarg2 is the new string
   * value.
   */
  public final static native void PrepareDataToSignParams_file_set(long jarg1, PrepareDataToSignParams jarg1_, String jarg2);
  public final static native String PrepareDataToSignParams_file_get(long jarg1, PrepareDataToSignParams jarg1_);
  public final static native void PrepareDataToSignParams_cert_set(long jarg1, PrepareDataToSignParams jarg1_, String jarg2);
  public final static native String PrepareDataToSignParams_cert_get(long jarg1, PrepareDataToSignParams jarg1_);
  public final static native void PrepareDataToSignParams_signAlgo_set(long jarg1, PrepareDataToSignParams jarg1_, String jarg2);
  public final static native String PrepareDataToSignParams_signAlgo_get(long jarg1, PrepareDataToSignParams jarg1_);
  /**
   * Returns the address of a new structure, which the Java constructor wraps as owned.
   */
  public final static native long new_PrepareDataToSignParams();
  /**
   * Frees the structure at the given address; PrepareDataToSignParams.delete calls it only while
   * it owns the memory.
   */
  public final static native void delete_PrepareDataToSignParams(long jarg1);

  /**
   * Fields key and base64Signature, filled from FinalizeSignatureInput in
   * SignOffice.finalizeSignature.
   */
  public final static native void FinalizeSignatureParams_key_set(long jarg1, FinalizeSignatureParams jarg1_, String jarg2);
  public final static native String FinalizeSignatureParams_key_get(long jarg1, FinalizeSignatureParams jarg1_);
  public final static native void FinalizeSignatureParams_base64Signature_set(long jarg1, FinalizeSignatureParams jarg1_, String jarg2);
  public final static native String FinalizeSignatureParams_base64Signature_get(long jarg1, FinalizeSignatureParams jarg1_);
  public final static native long new_FinalizeSignatureParams();
  public final static native void delete_FinalizeSignatureParams(long jarg1);

  /**
   * Result fields read back by SignOffice.prepareDataToSign after the native step returns.
   */
  public final static native void PrepareDataToSignResult_key_set(long jarg1, PrepareDataToSignResult jarg1_, String jarg2);
  public final static native String PrepareDataToSignResult_key_get(long jarg1, PrepareDataToSignResult jarg1_);
  public final static native void PrepareDataToSignResult_dataToSign_set(long jarg1, PrepareDataToSignResult jarg1_, String jarg2);
  public final static native String PrepareDataToSignResult_dataToSign_get(long jarg1, PrepareDataToSignResult jarg1_);
  public final static native void PrepareDataToSignResult_error_set(long jarg1, PrepareDataToSignResult jarg1_, String jarg2);
  public final static native String PrepareDataToSignResult_error_get(long jarg1, PrepareDataToSignResult jarg1_);
  public final static native long new_PrepareDataToSignResult();
  public final static native void delete_PrepareDataToSignResult(long jarg1);

  /**
   * Result of the finalize step; SignOffice copies its file and error into the Java output.
   */
  public final static native void FinalizeSignatureResult_file_set(long jarg1, FinalizeSignatureResult jarg1_, String jarg2);
  public final static native String FinalizeSignatureResult_file_get(long jarg1, FinalizeSignatureResult jarg1_);
  public final static native void FinalizeSignatureResult_error_set(long jarg1, FinalizeSignatureResult jarg1_, String jarg2);
  public final static native String FinalizeSignatureResult_error_get(long jarg1, FinalizeSignatureResult jarg1_);
  public final static native long new_FinalizeSignatureResult();
  public final static native void delete_FinalizeSignatureResult(long jarg1);

  /**
   * Returns 0 or a result address that signliboffice wraps without ownership.
   */
  public final static native long prepareDataToSign(long jarg1, PrepareDataToSignParams jarg1_);
  public final static native long finalizeSignature(long jarg1, FinalizeSignatureParams jarg1_);
  /**
   * Frees a result from the signing steps; SignOffice calls these after copying fields out, when
   * the result is not null.
   */
  public final static native void freePrepareDataToSignResult(long jarg1, PrepareDataToSignResult jarg1_);
  public final static native void freeFinalizeSignatureResult(long jarg1, FinalizeSignatureResult jarg1_);
}
