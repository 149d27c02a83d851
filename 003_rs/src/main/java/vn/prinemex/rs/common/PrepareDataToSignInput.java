package vn.prinemex.rs.common;

/**
 * SignOffice copies these fields unchanged into the native params: FileOffice to file, FileCert to
 * cert and SignAlgo to signAlgo.
 */
public class PrepareDataToSignInput {

  private String FileOffice;
  private String FileCert;
  private String SignAlgo;


  /**
   * @return the fileOffice
   */
  public String getFileOffice() {
    return FileOffice;
  }

  /**
   * @param fileOffice the fileOffice to set
   */
  public void setFileOffice(String fileOffice) {
    FileOffice = fileOffice;
  }

  /**
   * @return the fileCert
   */
  public String getFileCert() {
    return FileCert;
  }

  /**
   * @param fileCert the fileCert to set
   */
  public void setFileCert(String fileCert) {
    FileCert = fileCert;
  }

  /**
   * @return the signAlgo
   */
  public String getSignAlgo() {
    return SignAlgo;
  }

  /**
   * @param signAlgo the signAlgo to set
   */
  public void setSignAlgo(String signAlgo) {
    SignAlgo = signAlgo;
  }

}
