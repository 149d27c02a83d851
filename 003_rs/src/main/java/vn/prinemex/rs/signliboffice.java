package vn.prinemex.rs;

class signliboffice {
  /**
  * Hàm prepareDataToSign
  *
  */
  public static PrepareDataToSignResult prepareDataToSign(PrepareDataToSignParams fp) {
    long cPtr = signlibofficeJNI.prepareDataToSign(PrepareDataToSignParams.getCPtr(fp), fp);
    // A 0 pointer becomes null. The wrapper does not own the result, so it must be released with
    // freePrepareDataToSignResult.
    return (cPtr == 0L) ? null : new PrepareDataToSignResult(cPtr, false);
  }

  /**
  * Hàm finalizeSignature
  *
  */
  public static FinalizeSignatureResult finalizeSignature(FinalizeSignatureParams fp) {
    long cPtr = signlibofficeJNI.finalizeSignature(FinalizeSignatureParams.getCPtr(fp), fp);
    // A 0 pointer becomes null. The returned wrapper does not own its memory.
    return (cPtr == 0L) ? null : new FinalizeSignatureResult(cPtr, false);
  }

  /**
  * Hàm freePrepareDataToSignResult
  *
  * @param f con trỏ cần giải phóng
  */
  public static void freePrepareDataToSignResult(PrepareDataToSignResult f) {
    signlibofficeJNI.freePrepareDataToSignResult(PrepareDataToSignResult.getCPtr(f), f);
  }

  /**
  * Hàm freeFinalizeSignatureResult
  *
  * @param f con trỏ cần giải phóng
  */
  public static void freeFinalizeSignatureResult(FinalizeSignatureResult f) {
    signlibofficeJNI.freeFinalizeSignatureResult(FinalizeSignatureResult.getCPtr(f), f);
  }
}
