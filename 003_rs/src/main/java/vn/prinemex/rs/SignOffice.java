/*
 * Runs two-step signing through the native library. The static initializer extracts and loads the
 * native libraries once, when the class is first initialized. prepareDataToSign copies the file,
 * cert and algorithm into native params and calls the native step. It then copies key, dataToSign
 * and error into a plain Java output and frees the native result. finalizeSignature sends the key
 * and a base64 signature and returns the file and error the same way. Failures in either step are
 * caught and returned as error text.
 */
package vn.prinemex.rs;

import java.io.File;
import java.io.IOException;

import vn.prinemex.rs.common.FinalizeSignatureInput;
import vn.prinemex.rs.common.FinalizeSignatureOutput;
import vn.prinemex.rs.common.PrepareDataToSignInput;
import vn.prinemex.rs.common.PrepareDataToSignOutput;

public class SignOffice {

  static {
    // The directory name includes the version, so each version extracts into its own folder under
    // the user's home.
    String version = ResourceExtractor.getVersion();
    File nativeDir = new File(System.getProperty("user.home"),
        ".myapp/" + "signoffice"  + "/native-" + version);
    var osName = System.getProperty("os.name").toLowerCase();
    boolean isWindows = false;
    if (osName.contains("win")) {
      isWindows = true;
    }
    try {
      // On Windows the four XML and xmlsec libraries are loaded first, in this order, and
      // signliboffice.dll is loaded last.
      if (isWindows) {
        ResourceExtractor.LoadLibrary("libxml2.dll", nativeDir, isWindows);
        ResourceExtractor.LoadLibrary("libxslt.dll", nativeDir, isWindows);
        ResourceExtractor.LoadLibrary("libxmlsec.dll", nativeDir, isWindows);
        ResourceExtractor.LoadLibrary("libxmlsec-openssl.dll", nativeDir, isWindows);
        ResourceExtractor.LoadLibrary("signliboffice.dll", nativeDir, isWindows);
      } else {
        ResourceExtractor.LoadLibrary("libsignliboffice.so", nativeDir, isWindows);
      }
    } catch (IOException e) {
      // Fails class initialization, so constructing SignOffice throws and the class stays unusable
      // in this JVM.
      throw new RuntimeException(e);
    }
  }

  /**
   * PrepareDataToSign prepare data to sign
   */
  public PrepareDataToSignOutput prepareDataToSign(PrepareDataToSignInput input)
      throws Exception {
    PrepareDataToSignOutput res = new PrepareDataToSignOutput();

    // Declared outside the try so the native result can still be freed after a failure while
    // copying.
    PrepareDataToSignResult data = null;
    try {
      PrepareDataToSignParams params = new PrepareDataToSignParams();
      params.setFile(input.getFileOffice());
      params.setCert(input.getFileCert());
      params.setSignAlgo(input.getSignAlgo());
      // The result is not owned by its wrapper, so it is freed through freePrepareDataToSignResult
      // below. A 0 address gives null, and the getter call then throws NullPointerException, which
      // is caught and reported as error.
      data = signliboffice.prepareDataToSign(params);
      params.delete();
      res.setDataToSign(data.getDataToSign());
      res.setKey(data.getKey());
      res.setError(data.getError());

    } catch (UnsatisfiedLinkError | Exception ex) {
      System.out.println("ErrorPrepareDataToSign: " + ex.toString());
      res.setError(ex.toString());
    }
    if (data != null) {
      signliboffice.freePrepareDataToSignResult(data);
    }

    return res;
  }

  /**
   * FinalizeSignature finalize signature
   */
  public FinalizeSignatureOutput finalizeSignature(FinalizeSignatureInput input) {
    // Only Exception is caught here, so an Error such as UnsatisfiedLinkError reaches the caller.
    FinalizeSignatureOutput res = new FinalizeSignatureOutput();
    FinalizeSignatureResult data = null;
    try {
      FinalizeSignatureParams params = new FinalizeSignatureParams();
      params.setKey(input.getKey());
      params.setBase64Signature(input.getBase64Signature());
      data = signliboffice.finalizeSignature(params);
      res.setFile(data.getFile());
      res.setError(data.getError());
    } catch (Exception ex) {
      System.out.println("ErrorFinalizeSignature: " + ex.toString());
      res.setError(ex.toString());
    }
    if (data != null) {
      signliboffice.freeFinalizeSignatureResult(data);
    }
    return res;
  }
}
