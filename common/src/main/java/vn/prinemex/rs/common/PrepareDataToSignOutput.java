package vn.prinemex.rs.common;

/**
 * Error holds either the native error string or the caught exception's text. After an exception,
 * Key and DataToSign may be null.
 */
public class PrepareDataToSignOutput {

  private String Key;
  private String DataToSign;
  private String Error;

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
   * @return the dataToSign
   */
  public String getDataToSign() {
    return DataToSign;
  }

  /**
   * @param dataToSign the dataToSign to set
   */
  public void setDataToSign(String dataToSign) {
    DataToSign = dataToSign;
  }

  /**
   * @return the error
   */
  public String getError() {
    return Error;
  }

  /**
   * @param error the error to set
   */
  public void setError(String error) {
    Error = error;
  }

}
