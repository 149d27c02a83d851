/*
 * Gives Java code XML signing and signature and certificate checks through a native library. When
 * the class first loads, it picks and loads the native libraries for the current OS and unpacks a
 * certificate store; init then starts the native engine. Signing takes two calls:
 * prepareDataToSign returns data to sign plus a key, and finalizeSignature takes a key and a
 * Base64 signature and returns a file. The four structured methods copy their input into a native
 * params wrapper, call the static signlibxmlsec facade and copy the result into a plain output
 * object, reporting failures as error text.
 */
package vn.prinemex.rs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import vn.prinemex.rs.common.FinalizeSignatureInput;
import vn.prinemex.rs.common.FinalizeSignatureOutput;
import vn.prinemex.rs.common.HexStringCommon;
import vn.prinemex.rs.common.PrepareDataToSignInput;
import vn.prinemex.rs.common.PrepareDataToSignOutput;
import vn.prinemex.rs.common.VerifyCertificateInput;
import vn.prinemex.rs.common.VerifyCertificateOutput;
import vn.prinemex.rs.common.VerifySignatureInput;
import vn.prinemex.rs.common.VerifySignatureOutput;

public class Signxmlsec {

    // Loads the platform's native libraries and extracts the certificate store on first use
    static {
        // The version goes into the directory name, so each version keeps its own libraries and
        // certstore under the user's home, for example ~/.myapp/native-<version>.
        String version = ResourceExtractor.getVersion();
        File nativeDir = new File(System.getProperty("user.home"), ".myapp/native-" + version);
        String osName = System.getProperty("os.name").toLowerCase();
        String osArch = System.getProperty("os.arch").toLowerCase();
        // Matching is by substring of the lower-cased properties: "Windows 11" counts as Windows,
        // "aarch64" or "arm64" counts as ARM, and "amd64" does not.
        boolean isWindows = osName.contains("win");
        boolean isArm = osArch.contains("aarch64") || osArch.contains("arm64");

        try {
            // The wrapper library signlibxmlsec.dll is loaded last, so the three libraries named
            // before it are already loaded when it loads.
            if (isWindows) {
                ResourceExtractor.LoadLibrary("libxml2.dll", nativeDir , isWindows, isArm);
                ResourceExtractor.LoadLibrary("libxmlsec.dll", nativeDir , isWindows, isArm);
                ResourceExtractor.LoadLibrary("libxmlsec-openssl.dll", nativeDir , isWindows, isArm);
                ResourceExtractor.LoadLibrary("signlibxmlsec.dll", nativeDir , isWindows, isArm);
            }
            else {
                // Every non-Windows OS loads this single shared object.
                ResourceExtractor.LoadLibrary("libsignlibxmlsec.so", nativeDir , isWindows, isArm);
            }

            File certstoreFolder = new File(nativeDir , "certstore");
            // The store is unpacked only when the folder is missing, so an existing folder is
            // reused as it is.
            if (certstoreFolder.exists() == false) {
                ResourceExtractor.ExtractDirectory("certstore", nativeDir);
            }
        } catch (IOException e) {
            // Throwing from a static initializer makes class initialization fail, so later uses of
            // the class in the same JVM fail too.
            throw new RuntimeException(e);
        }
    }

    public void init() throws IOException {
        // Must run before the other methods; the int status returned by the native call is not
        // checked here.
        signlibxmlsec.initXmlsecOnce();
    }

    /**
     * Copies the XML, certificate, target node name and path, and algorithm into native params,
     * and returns the data to sign, the key and any native error text.
     */
    public PrepareDataToSignOutput prepareDataToSign(PrepareDataToSignInput input) throws Exception {
        PrepareDataToSignOutput res = new PrepareDataToSignOutput();
        PrepareDataToSignResult data = null;

        try {
            PrepareDataToSignParams params = new PrepareDataToSignParams();
            params.setXml(input.getFileXml());
            params.setCert(input.getFileCert());
            params.setTargetNodeSign(input.getNodeSign());
            params.setTargetNodePath(input.getNodePath());
            params.setSignAlgo(input.getSignAlgo());

            // The facade returns null for a zero native pointer; the getter call below then
            // throws, and the catch stores that exception's text as the error.
            data = signlibxmlsec.prepareDataToSign(params);

            res.setDataToSign(data.getDataToSign());
            res.setKey(data.getKey());
            res.setError(data.getError());
        } catch (UnsatisfiedLinkError | Exception ex) {
            // This catch also takes UnsatisfiedLinkError, so a missing native symbol becomes error
            // text here. The other methods catch only Exception and let linkage errors propagate.
            System.out.println("ErrorPrepareDataToSign: " + ex.toString());
            res.setError(ex.toString());
        }
        return res;
    }

    /**
     * Second signing step: passes a key and a Base64 signature to the native side and returns the
     * resulting file with any native error.
     */
    public FinalizeSignatureOutput finalizeSignature(FinalizeSignatureInput input) {
        FinalizeSignatureOutput res = new FinalizeSignatureOutput();
        FinalizeSignatureResult data = null;

        try {
            FinalizeSignatureParams params = new FinalizeSignatureParams();
            params.setKey(input.getKey());
            params.setBase64Signature(input.getBase64Signature());

            data = signlibxmlsec.finalizeSignature(params);
            res.setFile(data.getFile());
            res.setError(data.getError());
        } catch (Exception ex) {
            System.out.println("ErrorFinalizeSignature: " + ex.toString());
            res.setError(ex.toString());
        }

        return res;
    }

    /**
     * Sends the signed XML to native verification and converts the result through
     * mapOutputSignature. Failures store only the exception message, not its class name.
     */
    public VerifySignatureOutput verifySignature(VerifySignatureInput input) {
        VerifySignatureOutput res = new VerifySignatureOutput();
        VerifySignatureResult data = null;

        try {
            VerifySignatureParams params = new VerifySignatureParams();
            params.setSignedXml(input.getFileXml());

            data = signlibxmlsec.verifySignature(params);
            res = this.mapOutputSignature(data);
        } catch (Exception ex) {
            System.out.println("ErrorVerifySignature: " + ex.toString());
            res.setError(ex.getMessage());
        }

        return res;
    }

    /**
     * The error and the signature count are always copied. The per-signature list is built only
     * when the native obj pointer is non-null; otherwise signatures stays unset.
     */
    private VerifySignatureOutput mapOutputSignature(VerifySignatureResult input) {
        VerifySignatureOutput res = new VerifySignatureOutput();
        res.setError(input.getError());
        res.setSignatureCount(input.getSignatureCount());

        if (input.getObj() != null) {
            List<VerifySignatureOutput.SignatureOutput> signatures = new ArrayList<VerifySignatureOutput.SignatureOutput>();
            // Fetches each signature by index from 0 to count-1; for a count of 2, this reads
            // indices 0 and 1.
            for (int i = 0; i < input.getSignatureCount(); i++) {
                SignatureResult sig = signlibxmlsec.verifySignature_getSignatureAt(input, i);

                VerifySignatureOutput.SignatureOutput data = new VerifySignatureOutput.SignatureOutput();
                data.setKeyUsage(sig.getKeyUsage());
                data.setSignatureAlgorithm(sig.getSignatureAlgorithm());
                data.setValidData(sig.getValidData());
                data.setSignDate(sig.getSigndate());
                data.setTimeStamp(sig.getTimestamp());
                data.setValidSignature(sig.getValidSignature());
                data.setSignerInformation(sig.getSignerInformation());
                data.setValidAlgorithm(sig.getValidAlgorithm());
                data.setValidUsage(sig.getValidUsage());
                data.setValidTimestamp(sig.getValidTimestamp());

                signatures.add(data);
            }

            res.setSignatures(signatures);
        }

        return res;
    }

    /**
     * Passes the PEM certificate, its issuer and the root to the native check. The validity,
     * revocation, link and date fields are copied unchanged.
     */
    public VerifyCertificateOutput verifyCertificate(VerifyCertificateInput input) {
        VerifyCertificateOutput res = new VerifyCertificateOutput();
        VerifyCertificateResult data = null;

        try {
            VerifyCertificateParams params = new VerifyCertificateParams();
            params.setCert_pem(input.getCert());
            params.setIssuer_cert_pem(input.getIssuerCert());
            params.setRoot_cert_pem(input.getRootCert());

            data = signlibxmlsec.verifyCertificate(params);

            res.setError(data.getError());
            // When obj is null, only the error is set and cert stays unset.
            if (data.getObj() != null) {
                CertificateResult certVerify = data.getObj();
                VerifyCertificateOutput.CertificateOutput certRes = new VerifyCertificateOutput.CertificateOutput();

                certRes.setIssuerValid(certVerify.getIssuerValid());
                certRes.setRootCaValid(certVerify.getRootCaValid());
                certRes.setLinkCRL(certVerify.getLinkCRL());
                certRes.setIssuerValidFrom(certVerify.getIssuerValidFrom());
                certRes.setLinkOCSP(certVerify.getLinkOCSP());
                certRes.setIssuerValidTo(certVerify.getIssuerValidTo());
                certRes.setValidCertificate(certVerify.getValidCertificate());
                certRes.setRevokeCRL(certVerify.getRevokeCRL());
                certRes.setRevokeOCSP(certVerify.getRevokeOCSP());
                certRes.setSerialNumber(certVerify.getSerialNumber());
                certRes.setValidFrom(certVerify.getValidFrom());
                certRes.setValidTo(certVerify.getValidTo());
                certRes.setValidDate(certVerify.getValidDate());
                certRes.setRootCaValidFrom(certVerify.getRootCaValidFrom());
                certRes.setRootCaValidTo(certVerify.getRootCaValidTo());

                // The four distinguished-name fields pass through HexStringCommon.decodeHexDn
                // before they are stored; the other fields are not transformed.
                certRes.setIssuerName(HexStringCommon.decodeHexDn(certVerify.getIssuerName()));
                certRes.setIssuedBy(HexStringCommon.decodeHexDn(certVerify.getIssuedBy()));
                certRes.setIssuedTo(HexStringCommon.decodeHexDn(certVerify.getIssuedTo()));
                certRes.setRootCaName(HexStringCommon.decodeHexDn(certVerify.getRootCaName()));

                res.setCert(certRes);
            }
        } catch (Exception ex) {
            System.out.println("ErrorVerifyCertificate: " + ex.toString());
            res.setError(ex.getMessage());
        }

        return res;
    }

    /**
     * The native call returns Base64 text, which is decoded as UTF-8; for example, "aGk=" becomes
     * "hi".
     */
    public String verifyXmlSignature(String base64Xml) {
        String res = "";
        try {
            String base64string = signlibxmlsec.verifyXmlSignatureAPI(base64Xml);
            byte[] bytestring = Base64.getDecoder().decode(base64string);
            res = new String(bytestring, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            System.out.println("ErrorVerifyXmlSignatureAPI: " + ex.toString());
            // On failure this returns null, not the empty string that res starts as.
            res = null;
        }
        return res;
    }
}
