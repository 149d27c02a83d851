package vn.prinemex.rs;

import java.io.File;
import java.io.IOException;

import vn.prinemex.rs.common.FinalizeSignatureInput;
import vn.prinemex.rs.common.FinalizeSignatureOutput;
import vn.prinemex.rs.common.PrepareDataToSignInput;
import vn.prinemex.rs.common.PrepareDataToSignOutput;

public class SignOffice {

  static {
    String version = ResourceExtractor.getVersion();
    File NATIVE_DIR = new File(System.getProperty("user.home"),
        ".myapp/" + "signoffice"  + "/native-" + version);
    var OS = System.getProperty("os.name").toLowerCase();
    boolean isWin = false;
    if (OS.contains("win")) {
      isWin = true;
    }
    try {
      if (isWin) {
        ResourceExtractor.LoadLibrary("libxml2.dll", NATIVE_DIR, isWin);
        ResourceExtractor.LoadLibrary("libxslt.dll", NATIVE_DIR, isWin);
        ResourceExtractor.LoadLibrary("libxmlsec.dll", NATIVE_DIR, isWin);
        ResourceExtractor.LoadLibrary("libxmlsec-openssl.dll", NATIVE_DIR, isWin);
        ResourceExtractor.LoadLibrary("signliboffice.dll", NATIVE_DIR, isWin);
      } else {
        ResourceExtractor.LoadLibrary("libsignliboffice.so", NATIVE_DIR, isWin);
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * PrepareDataToSign prepare data to sign
   */
  public PrepareDataToSignOutput prepareDataToSign(PrepareDataToSignInput input)
      throws Exception {
    PrepareDataToSignOutput res = new PrepareDataToSignOutput();

    PrepareDataToSignResult t = null;
    try {
      PrepareDataToSignParams tmp = new PrepareDataToSignParams();
      tmp.setFile(input.getFileOffice());
      tmp.setCert(input.getFileCert());
      tmp.setSignAlgo(input.getSignAlgo());
      t = signliboffice.prepareDataToSign(tmp);
      tmp.delete();
      res.setDataToSign(t.getDataToSign());
      res.setKey(t.getKey());
      res.setError(t.getError());

    } catch (UnsatisfiedLinkError | Exception ex) {
      System.out.println("ErrorPrepareDataToSign: " + ex.toString());
      res.setError(ex.toString());
    }
    if (t != null) {
      signliboffice.freePrepareDataToSignResult(t);
    }

    return res;
  }

  /**
   * FinalizeSignature finalize signature
   */
  public FinalizeSignatureOutput finalizeSignature(FinalizeSignatureInput input) {
    FinalizeSignatureOutput res = new FinalizeSignatureOutput();
    FinalizeSignatureResult f = null;
    try {
      FinalizeSignatureParams tmp = new FinalizeSignatureParams();
      tmp.setKey(input.getKey());
      tmp.setBase64Signature(input.getBase64Signature());
      f = signliboffice.finalizeSignature(tmp);
      res.setFile(f.getFile());
      res.setError(f.getError());
    } catch (Exception ex) {
      System.out.println("ErrorFinalizeSignature: " + ex.toString());
      res.setError(ex.toString());
    }
    if (f != null) {
      signliboffice.freeFinalizeSignatureResult(f);
    }
    return res;
  }
}
