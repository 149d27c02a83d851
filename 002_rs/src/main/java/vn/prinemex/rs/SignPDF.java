package vn.prinemex.rs;

/**
 * Interface chính để ký và xử lý PDF.
 */
public class SignPDF {
  /**
   * prepareDataToSign - Calculates the hash to be signed externally.
   *
   * - Input: HashPdfInput - Input for a signature request. Contains the source PDF,
   * layout, signature/condau images, certificates, display parameters and a TSA URL.
   *
   * - Output: HashPdfResult
   *
   * @param input variable type: vn.prinemex.rs.HashPdfInput
   * @return variable type: vn.prinemex.rs.HashPdfResult
   */
  public static HashPdfResult prepareDataToSign(HashPdfInput input) {

    // The returned result owns its native struct. Call delete() on it, or it is freed only at
    // finalization. A null input is passed as pointer 0.
    return new HashPdfResult(SignPDFJNI.prepareDataToSign(HashPdfInput.getCPtr(input), input), true);
  }

  /**
   * finalizeSignature - Inserts the external signature into the PDF.
   *
   * - Input: SignPdfInput - Input to finalize signing. Provides the PDF, the previously
   * produced context and the externally-produced signature (base64).
   *
   * - Output: SignPdfResult
   *
   * @param input variable type: vn.prinemex.rs.SignPdfInput
   * @return variable type: vn.prinemex.rs.SignPdfResult
   */
  public static SignPdfResult finalizeSignature(SignPdfInput input) {

    // Same ownership rule as prepareDataToSign: the caller holds the only wrapper of the returned
    // native result.
    return new SignPdfResult(SignPDFJNI.finalizeSignature(SignPdfInput.getCPtr(input), input), true);
  }

}
