/*
 * Checks Signxmlsec.verifyCertificate against a three-level chain made in memory: a root, an
 * issuing CA signed by it, and leaves signed by the issuer that carry a CRL link. A local HTTP
 * server serves whatever bytes the crl field holds at that link, so each test sets crl before
 * verifying, and a null field becomes a 404. The outputs compared are DN strings, the serial, the
 * links and the true, false, good or revoked verdicts.
 */
package vn.prinemex.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import vn.prinemex.rs.common.VerifyCertificateInput;
import vn.prinemex.rs.common.VerifyCertificateOutput;

class VerifyCertificateTest {
    /**
     * All validity and CRL dates are offsets from one instant fixed at class load.
     */
    static final long NOW = System.currentTimeMillis(), DAY = TestPki.DAY;
    static final Signxmlsec signxmlsec = new Signxmlsec();
    static HttpServer server;
    /**
     * Written on the test thread and read on the server's handler thread, hence volatile.
     */
    static volatile byte[] crl;
    static KeyPair rootKeys, issuerKeys, leafKeys;
    static X509Certificate root, issuer;
    static String crlUrl;

    @BeforeAll
    static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/issuer.crl", exchange -> {
            byte[] body = crl;
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Built from the port actually bound, since port 0 asked for any free one.
        crlUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/issuer.crl";
        rootKeys = TestPki.keyPair();
        issuerKeys = TestPki.keyPair();
        leafKeys = TestPki.keyPair();
        // The root is given no issuer or issuer key; the issuing CA is signed with the root's
        // private key and expires before the root.
        root = TestPki.certificate("CN=Test Root CA,C=VN", rootKeys, null, null, NOW - DAY, NOW + 900 * DAY, true, null);
        issuer = TestPki.certificate("CN=Test Issuing CA,C=VN", issuerKeys, root, rootKeys.getPrivate(), NOW - DAY, NOW + 600 * DAY, true, null);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /** The issuer's CRL, listing the given serial numbers as revoked. */
    static byte[] crl(BigInteger... revoked) throws Exception {
        // The CRL's issuer name is the issuing CA's encoded subject, and the CRL runs from a day
        // back to a day ahead, so it is current at NOW.
        X509v2CRLBuilder builder = new X509v2CRLBuilder(X500Name.getInstance(issuer.getSubjectX500Principal().getEncoded()), new Date(NOW - DAY));
        builder.setNextUpdate(new Date(NOW + DAY));
        for (BigInteger serial : revoked) {
            builder.addCRLEntry(serial, new Date(NOW - DAY), CRLReason.keyCompromise);
        }
        // Signed with the issuing CA's key, so checking it against any other certificate fails, as
        // the root-as-issuer case expects.
        return builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())).getEncoded();
    }

    static X509Certificate leaf(long from, long to) throws Exception {
        return TestPki.certificate("CN=Nguyễn Văn A,O=Công ty Thử,C=VN", leafKeys, issuer, issuerKeys.getPrivate(), from, to, false, crlUrl);
    }

    static VerifyCertificateOutput verify(X509Certificate cert, X509Certificate issuerCert, X509Certificate rootCert) throws Exception {
        VerifyCertificateInput input = new VerifyCertificateInput();
        input.setCert(TestPki.pem(cert));
        input.setIssuerCert(issuerCert == null ? "" : TestPki.pem(issuerCert));
        input.setRootCert(rootCert == null ? "" : TestPki.pem(rootCert));
        return signxmlsec.verifyCertificate(input);
    }

    @Test
    void checksTheChainTheDatesAndTheCrl() throws Exception {
        X509Certificate leaf = leaf(NOW - DAY, NOW + 365 * DAY);
        // The CRL lists serial 1 alone, and the leaf is expected to come out good.
        crl = crl(BigInteger.ONE);
        VerifyCertificateOutput result = verify(leaf, issuer, root);
        assertNull(result.getError());
        VerifyCertificateOutput.CertificateOutput cert = result.getCert();
        // Names come back slash-separated in certificate order with the Vietnamese characters
        // intact.
        assertEquals("/CN=Nguyễn Văn A/O=Công ty Thử/C=VN", cert.getIssuedTo());
        assertEquals("/CN=Test Issuing CA/C=VN", cert.getIssuedBy());
        // The serial comes back as a hex string, so it is parsed in base 16 to compare.
        assertEquals(leaf.getSerialNumber(), new BigInteger(cert.getSerialNumber(), 16));
        assertEquals(crlUrl, cert.getLinkCRL());
        assertNull(cert.getLinkOCSP());
        assertEquals("good", cert.getRevokeCRL());
        assertEquals("true", cert.getValidDate());
        assertEquals("true", cert.getValidCertificate());
        assertEquals("true", cert.getIssuerValid());
        assertEquals("/CN=Test Root CA/C=VN", cert.getRootCaName());
        assertEquals("true", cert.getRootCaValid());

        // Adding the leaf's own serial turns the verdict to revoked and the whole certificate
        // invalid.
        crl = crl(BigInteger.ONE, leaf.getSerialNumber());
        cert = verify(leaf, issuer, root).getCert();
        assertEquals("revoked", cert.getRevokeCRL());
        assertEquals("false", cert.getValidCertificate());

        crl = crl();
        // An empty CRL with a leaf that ended yesterday isolates the date check.
        cert = verify(leaf(NOW - 30 * DAY, NOW - DAY), issuer, root).getCert();
        assertEquals("false", cert.getValidDate());
        assertEquals("false", cert.getValidCertificate());

        // Passing the root as the issuer breaks the chain and leaves the CRL's signature unchecked
        // against the issuer.
        cert = verify(leaf, root, root).getCert();
        assertEquals("false", cert.getValidCertificate());
        assertEquals("could not tell: the CRL is not signed by the issuer", cert.getRevokeCRL());
    }

    @Test
    void reportsWhatItCannotCheck() throws Exception {
        crl = crl();
        X509Certificate leaf = leaf(NOW - DAY, NOW + DAY);
        // Without issuer and root certificates the call gives an error.
        assertNotNull(verify(leaf, null, null).getError());
        VerifyCertificateInput input = new VerifyCertificateInput();
        // PEM armour around text that is no certificate.
        input.setCert("-----BEGIN CERTIFICATE-----\nnot a certificate\n-----END CERTIFICATE-----\n");
        assertNotNull(signxmlsec.verifyCertificate(input).getError());
        // With no CRL the server answers 404 and the revocation state is left undecided.
        crl = null;
        assertEquals("could not tell: the CRL could not be fetched", verify(leaf, issuer, root).getCert().getRevokeCRL());
    }
}
