package vn.prinemex.rs.common;

/**
 * Error is set on a native or Java failure. File may then be null.
 */
public class FinalizeSignatureOutput {

  private String File;
  private String Error;

  /**
   * @return the file
   */
  public String getFile() {
    return File;
  }

  /**
   * @return the Error
   */
  public String getError() {
    return Error;
  }

  /**
   * @param file the file to set
   */
  public void setFile(String file) {
    File = file;
  }

  /**
   * @param error the Error to set
   */
  public void setError(String error) {
    Error = error;
  }


}
