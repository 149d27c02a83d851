/*
 * Drives the Signxmlsec bean through its two-step XML signing and its verification, end to end.
 * prepare sends base64 XML, a certificate, a target Id, a path and a digest name and gets back a
 * key and data to sign; the test signs that with its own private key, and finalize returns the
 * signed file for verify to check signature by signature. One key pair and self-signed certificate
 * are shared by every test, and Main is also run on a file.
 */
package vn.prinemex.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import vn.prinemex.rs.common.FinalizeSignatureInput;
import vn.prinemex.rs.common.FinalizeSignatureOutput;
import vn.prinemex.rs.common.PrepareDataToSignInput;
import vn.prinemex.rs.common.PrepareDataToSignOutput;
import vn.prinemex.rs.common.VerifySignatureInput;
import vn.prinemex.rs.common.VerifySignatureOutput;

class SignxmlsecTest {
    /**
     * The Id d1 marks the part signed by Id, other sits outside it, and the Vietnamese name
     * exercises UTF-8 handling.
     */
    static final String XML = "<hoso><data Id=\"d1\"><ten>Nguyễn Văn A</ten></data><other>x</other></hoso>";
    static Signxmlsec signxmlsec;
    static KeyPair keys;
    static String cert;

    @BeforeAll
    static void start() throws Exception {
        // Only the Signxmlsec bean is kept from the Spring context.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SignlibxmlsecConfig.class)) {
            signxmlsec = context.getBean(Signxmlsec.class);
        }
        keys = TestPki.keyPair();
        // The certificate's CN is what the signer information is later expected to contain.
        cert = TestPki.base64(TestPki.selfSigned("CN=Nguyễn Văn A,O=Test", keys));
    }

    /**
     * XML goes in and comes out as base64 of its UTF-8 bytes.
     */
    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Passes the XML as given, unencoded, so the error test can feed empty or non-base64 input.
     */
    static PrepareDataToSignOutput prepare(String xml, String cert, String nodeSign, String nodePath, String algo) throws Exception {
        PrepareDataToSignInput input = new PrepareDataToSignInput();
        input.setFileXml(xml);
        input.setFileCert(cert);
        input.setNodeSign(nodeSign);
        input.setNodePath(nodePath);
        input.setSignAlgo(algo);
        return signxmlsec.prepareDataToSign(input);
    }

    static FinalizeSignatureOutput finalize(String key, String signature) {
        FinalizeSignatureInput input = new FinalizeSignatureInput();
        input.setKey(key);
        input.setBase64Signature(signature);
        return signxmlsec.finalizeSignature(input);
    }

    /**
     * Runs the full flow: prepare returns a key and the data to sign, the test signs that with its
     * private key outside the library, and finalize uses the key to join the signature to the
     * prepared document, whose base64 file is decoded back to XML.
     */
    static String sign(String xml, String nodeSign, String nodePath, String algo) throws Exception {
        PrepareDataToSignOutput prepared = prepare(b64(xml), cert, nodeSign, nodePath, algo);
        assertNull(prepared.getError());
        FinalizeSignatureOutput signed = finalize(prepared.getKey(), TestPki.signHash(keys.getPrivate(), prepared.getDataToSign()));
        assertNull(signed.getError());
        return new String(Base64.getDecoder().decode(signed.getFile()), StandardCharsets.UTF_8);
    }

    /**
     * Unlike prepare, this encodes the XML itself, so callers pass plain text.
     */
    static VerifySignatureOutput verify(String xml) {
        VerifySignatureInput input = new VerifySignatureInput();
        input.setFileXml(b64(xml));
        return signxmlsec.verifySignature(input);
    }

    @Test
    void signsAnElementByIdAndVerifiesIt(@TempDir Path dir) throws Exception {
        // d1 names the element to sign by Id, and /hoso/data names an element that must exist,
        // since an unknown path is an error.
        String signed = sign(XML, "d1", "/hoso/data", "SHA256");
        VerifySignatureOutput result = verify(signed);
        assertNull(result.getError());
        assertEquals(1, result.getSignatureCount());
        VerifySignatureOutput.SignatureOutput signature = result.getSignatures().get(0);
        assertEquals("true", signature.getValidData());
        assertEquals("true", signature.getValidSignature());
        assertTrue(signature.getSignerInformation().contains("Nguyễn Văn A"), signature.getSignerInformation());
        assertTrue(signature.getKeyUsage().contains("digitalSignature"));
        // the program: Main verifies a file holding the base64 signed XML and prints the JSON
        Path file = dir.resolve("xmlbase64.txt");
        Files.writeString(file, b64(signed));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Output is captured as UTF-8 so the JSON can be searched for values; the finally block
        // restores System.out even if main throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[] {file.toString()});
        } finally {
            System.setOut(out);
        }
        String json = printed.toString(StandardCharsets.UTF_8);
        assertTrue(json.contains("\"signatureCount\":1") && json.contains("\"validSignature\":\"true\""), json);
        // the part outside the signed element may change, the signed part may not
        assertEquals("true", verify(signed.replace("<other>x</other>", "<other>y</other>")).getSignatures().get(0).getValidData());
        assertEquals("false", verify(signed.replace("Nguyễn Văn A</ten>", "Nguyễn Văn B</ten>")).getSignatures().get(0).getValidData());
    }

    @Test
    void signsTheWholeDocumentWithSha1() throws Exception {
        // An empty Id and path sign the whole document, and SHA1 shows up as rsa-sha1 in the
        // output.
        String signed = sign(XML, "", "", "SHA1");
        assertTrue(signed.contains("rsa-sha1"));
        VerifySignatureOutput.SignatureOutput signature = verify(signed).getSignatures().get(0);
        assertEquals("true", signature.getValidData());
        assertEquals("true", signature.getValidSignature());
        // With the whole document signed, even the element outside d1 is covered.
        assertEquals("false", verify(signed.replace("<other>x</other>", "<other>y</other>")).getSignatures().get(0).getValidData());
        // Swaps the first base64 character of the signature value for one that differs (B if it
        // was A, else A), leaving the signed data alone, so the data check passes and the
        // signature check fails.
        String forged = signed.replaceFirst("<SignatureValue>.", "<SignatureValue>" + (signed.contains("<SignatureValue>A") ? "B" : "A"));
        signature = verify(forged).getSignatures().get(0);
        assertEquals("true", signature.getValidData());
        assertEquals("false", signature.getValidSignature());
    }

    @Test
    void reportsBadInputAsErrors() throws Exception {
        // Each case breaks one input: empty, non-base64 and truncated XML, an empty certificate,
        // an unknown Id, a missing path and an unsupported digest; then a finalize key that
        // prepare never issued, a null input, an unsigned document and malformed XML.
        assertNotNull(prepare("", cert, "d1", "", "SHA256").getError());
        assertNotNull(prepare("@@not base64@@", cert, "d1", "", "SHA256").getError());
        assertNotNull(prepare(b64("<hoso><data>"), cert, "d1", "", "SHA256").getError());
        assertNotNull(prepare(b64(XML), "", "d1", "", "SHA256").getError());
        assertNotNull(prepare(b64(XML), cert, "missing", "", "SHA256").getError());
        assertNotNull(prepare(b64(XML), cert, "d1", "/hoso/none", "SHA256").getError());
        assertNotNull(prepare(b64(XML), cert, "d1", "", "MD5").getError());
        assertNotNull(finalize(b64(XML), "AAAA").getError());
        assertNotNull(signxmlsec.finalizeSignature(null).getError());
        assertNotNull(verify(XML).getError());
        assertNotNull(verify("<broken").getError());
    }
}
