package vn.prinemex.rs.common;

/**
 * SignOffice.finalizeSignature copies both fields unchanged into the native
 * FinalizeSignatureParams.
 */
public class FinalizeSignatureInput {

  private String Key;
  private String Base64Signature;

  /**
   * @return the key
   */
  public String getKey() {
    return Key;
  }

  /**
   * @param key the key to set
   */
  public void setKey(String key) {
    Key = key;
  }

  /**
   * @return the base64Signature
   */
  public String getBase64Signature() {
    return Base64Signature;
  }

  /**
   * @param base64Signature the base64Signature set
   */
  public void setBase64Signature(String base64Signature) {
    Base64Signature = base64Signature;
  }

}
