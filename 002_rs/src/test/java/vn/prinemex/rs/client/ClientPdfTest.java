/*
 * Tests ClientPdf's two-step PDF signing. PrepareDataToSign takes a base64 PDF, certificate, field
 * name, text and positions, and returns the PDF with the signature field added, a hash and a
 * context blob; the test signs the hash with its own key, and FinalizeSignature embeds that
 * signature and returns the signed PDF as base64. Results are checked with PDFBox and Bouncy
 * Castle: the CMS over the byte ranges, widget rectangles, pixels of rendered pages and a time
 * stamp from a local TSA stub.
 */
package vn.prinemex.rs.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.security.KeyPair;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import vn.prinemex.rs.TestPki;
import vn.prinemex.rs.main;

class ClientPdfTest {

    /**
     * PDPage's default size is US Letter, 612 by 792 units, which the pixel checks below rely on.
     */
    static byte[] twoPagePdf() throws Exception {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        }
    }

    static Position position(int x, int y, int page) {
        Position position = new Position();
        position.setXpoint(x);
        position.setYpoint(y);
        position.setPage(page);
        return position;
    }

    /** A JPEG of one colour, base64. */
    static String jpeg(int rgb, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return Base64.getEncoder().encodeToString(jpeg.toByteArray());
    }

    /** The colour at a point of the page (in PDF units), near enough for JPEG. */
    static void assertColour(int expected, BufferedImage page, int x, int y) {
        // Rendering at the default scale gives one pixel per PDF unit, but row 0 of the image is
        // the page top, so y is flipped: y 150 on a 792-high page reads row 642.
        int rgb = page.getRGB(x, page.getHeight() - y);
        // Compares blue, green and red in turn (shifts 0, 8 and 16), each within 40 to allow for
        // JPEG loss.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, rgb >> shift & 255, 40, "at " + x + "," + y);
        }
    }

    static PdfHashInput input(byte[] pdf, X509Certificate cert, List<Position> positions) throws Exception {
        PdfHashInput input = new PdfHashInput();
        input.setPdf_base64(Base64.getEncoder().encodeToString(pdf));
        input.setCert_base64(TestPki.base64(cert));
        // The field name and the signing text are fixed, and lookups below use MySignature.
        input.setSignaturename("MySignature");
        input.setText_sign("Người ký: Nguyễn Văn A");
        input.setPositions(positions);
        return input;
    }

    /** Signs in the byte ranges of the prepared PDF and hands back the signed PDF. */
    static PdfSignResult finalize(PdfHashResult prepared, KeyPair keys) throws Exception {
        PdfSignInput sign = new PdfSignInput();
        sign.setPdf_hash_base64(prepared.pdf_hash_base64);
        // The prepared PDF and the context blob go back unchanged; a blob that was not issued
        // makes finalize fail, as the last test shows.
        sign.setContext_blob_base64(prepared.context_blob_base64);
        sign.setSign_hash_base64(TestPki.signHash(keys.getPrivate(), prepared.hash_base64));
        return ClientPdf.FinalizeSignature(sign);
    }

    /** The CMS in /Contents, checked over the bytes that /ByteRange names. */
    static CMSSignedData signature(byte[] pdf, String field) throws Exception {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDSignatureField signatureField = (PDSignatureField) doc.getDocumentCatalog().getAcroForm().getField(field);
            assertEquals(1, signatureField.getWidgets().size());
            PDSignature signature = signatureField.getSignature();
            int[] range = signature.getByteRange();
            // The first range starts at the file start and the second ends at the file end, and
            // the gap between them is exactly the hex string of /Contents, from its < to its >.
            assertEquals(0, range[0]);
            assertEquals(pdf.length, range[2] + range[3]);
            assertEquals('<', pdf[range[1]]);
            assertEquals('>', pdf[range[2] - 1]);
            // getSignedContent joins the two ranges, and the CMS is read as detached over those
            // bytes.
            return new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(pdf)),
                    new ByteArrayInputStream(signature.getContents()));
        }
    }

    @Test
    void signsOneFieldShownOnTwoPages() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate cert = TestPki.selfSigned("CN=Nguyễn Văn A", keys);
        // One field is placed at two positions, on page 1 and page 2.
        PdfHashInput input = input(twoPagePdf(), cert, List.of(position(200, 70, 1), position(100, 300, 2)));
        // A black signature image, so the box areas render black.
        input.setChuky_base64(jpeg(0x000000, 60, 30));
        PdfHashResult prepared = ClientPdf.PrepareDataToSign(input);
        assertTrue(prepared.success, prepared.message);
        PdfSignResult signed = finalize(prepared, keys);
        assertTrue(signed.success, signed.message);

        byte[] pdf = Base64.getDecoder().decode(signed.data);
        SignerInformation signer = signature(pdf, "MySignature").getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        // With no TSA URL, no time stamp is added as an unsigned attribute.
        assertNull(signer.getUnsignedAttributes());
        // the box (the black image over all of it) shows at both positions, and nowhere else
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            BufferedImage page1 = renderer.renderImage(0), page2 = renderer.renderImage(1);
            // Each sample point lies inside the box on its own page (300,120 is above and right of
            // 200,70; 200,350 is above and right of 100,300), and the same points on the other
            // page stay white.
            assertEquals(0, page1.getRGB(300, 792 - 120) & 0xffffff);
            assertEquals(0, page2.getRGB(200, 792 - 350) & 0xffffff);
            assertEquals(0xffffff, page1.getRGB(200, 792 - 350) & 0xffffff);
            assertEquals(0xffffff, page2.getRGB(300, 792 - 120) & 0xffffff);
        }
        // a signature over other bytes does not verify
        pdf[10] ^= 1;
        signer = signature(pdf, "MySignature").getSignerInfos().getSigners().iterator().next();
        assertFalse(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }

    @Test
    void timeStampsTheSignatureAtTheTsa() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate cert = TestPki.selfSigned("CN=Signer", keys);
        // The stub TSA binds port 0 and prints the chosen port on its first line as listening on
        // N; destroy in the finally block stops it even when an assertion fails.
        Process tsa = new ProcessBuilder("python3", "../stubs/tsa/tsa.py", "0").redirectErrorStream(true).start();
        try {
            String port = new BufferedReader(new InputStreamReader(tsa.getInputStream())).readLine().replace("listening on ", "");
            PdfHashInput input = input(twoPagePdf(), cert, List.of(position(200, 70, 1), position(100, 300, 2)));
            input.setTsa_url("http://127.0.0.1:" + port + "/tsa");
            PdfSignResult signed = finalize(ClientPdf.PrepareDataToSign(input), keys);
            assertTrue(signed.success, signed.message);
            SignerInformation signer = signature(Base64.getDecoder().decode(signed.data), "MySignature")
                    .getSignerInfos().getSigners().iterator().next();
            // The token sits in the signature time stamp attribute and is a CMS structure in its
            // own right.
            ASN1Encodable token = signer.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken)
                    .getAttrValues().getObjectAt(0);
            TimeStampToken timeStamp = new TimeStampToken(new CMSSignedData(token.toASN1Primitive().getEncoded()));
            // The imprint must be the SHA-256 of the signature value, so the stamp covers the
            // signature and not the document.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(signer.getSignature()),
                    timeStamp.getTimeStampInfo().getMessageImprintDigest());
            X509CertificateHolder tsaCert = (X509CertificateHolder) timeStamp.getCertificates().getMatches(timeStamp.getSID()).iterator().next();
            // Checks the token's signature against the certificate it carries, matched by its
            // signer id.
            timeStamp.validate(new JcaSimpleSignerInfoVerifierBuilder().build(tsaCert));
        } finally {
            tsa.destroy();
        }
        // Binds and closes a socket to get a port nothing listens on, so the TSA request must fail
        // and the message must name that address.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Null positions are accepted, as in the failure test below.
        PdfHashInput input = input(twoPagePdf(), cert, null);
        input.setTsa_url("http://127.0.0.1:" + closed + "/tsa");
        PdfSignResult signed = finalize(ClientPdf.PrepareDataToSign(input), keys);
        assertFalse(signed.success);
        assertTrue(signed.message.contains("127.0.0.1:" + closed), signed.message);
    }

    @Test
    void drawsTheLayoutAndTheSealInTheBox() throws Exception {
        PdfHashInput input = input(twoPagePdf(), TestPki.selfSigned("CN=Signer", TestPki.keyPair()), List.of(position(200, 70, 1)));
        input.setLayout_base64(jpeg(0xff0000, 10, 10));   // stretched over the whole box
        input.setCondau_base64(jpeg(0x00c000, 40, 40));   // fitted: 100 x 100 at the left top
        // Drawing happens at preparation, so the unsigned prepared PDF is rendered.
        PdfHashResult prepared = ClientPdf.PrepareDataToSign(input);
        assertTrue(prepared.success, prepared.message);
        try (PDDocument doc = Loader.loadPDF(Base64.getDecoder().decode(prepared.pdf_hash_base64))) {
            BufferedImage page = new PDFRenderer(doc).renderImage(0);
            // The sample points lie inside the seal near the box's top left, inside the layout
            // beside it, and past the box's right edge.
            assertColour(0x00c000, page, 250, 150);
            assertColour(0xff0000, page, 350, 100);
            assertColour(0xffffff, page, 450, 100);
        }
    }

    @Test
    void placesTheBoxAtTheTextToFind() throws Exception {
        byte[] pdf;
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            PDPage page = new PDPage();
            doc.addPage(page);
            // Puts the text on page 2 at (300, 500) in a DejaVu font read from the system font
            // path, so the test needs that file installed.
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(PDType0Font.load(doc, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")), 12);
                text.newLineAtOffset(300, 500);
                text.showText("Ký tên: Trưởng khoa");
                text.endText();
            }
            doc.save(out);
            pdf = out.toByteArray();
        }
        X509Certificate cert = TestPki.selfSigned("CN=Signer", TestPki.keyPair());
        PdfHashInput input = input(pdf, cert, List.of(position(200, 70, 1), position(100, 300, 2)));
        input.setText_find("Trưởng khoa");
        // With text_find set, the field gets only one widget: on the page where the text is found,
        // or else at the first position given.
        PDRectangle box = widget(ClientPdf.PrepareDataToSign(input), 1);
        assertEquals(300 + 42, box.getLowerLeftX(), 5);   // after "Ký tên: ", at the text's bottom
        assertEquals(500, box.getLowerLeftY(), 5);
        input.setText_find("Phó khoa");
        box = widget(ClientPdf.PrepareDataToSign(input), 0);
        // Phó khoa is on no page, so the first position, page 1 at 200,70, is used.
        assertEquals(200, box.getLowerLeftX());
        assertEquals(70, box.getLowerLeftY());
    }

    /** The rectangle of the signature's one widget, which stands on the page of that index. */
    static PDRectangle widget(PdfHashResult prepared, int page) throws Exception {
        assertTrue(prepared.success, prepared.message);
        try (PDDocument doc = Loader.loadPDF(Base64.getDecoder().decode(prepared.pdf_hash_base64))) {
            List<PDAnnotationWidget> widgets = ((PDSignatureField) doc.getDocumentCatalog().getAcroForm().getField("MySignature")).getWidgets();
            assertEquals(1, widgets.size());
            // The widget must also be the first annotation of that page, not just a widget of the
            // field.
            assertEquals(widgets.get(0).getCOSObject(), doc.getPage(page).getAnnotations().get(0).getCOSObject());
            return widgets.get(0).getRectangle();
        }
    }

    @Test
    void mainPreparesTheGivenPdf(@TempDir Path dir) throws Exception {
        Path pdf = dir.resolve("template.pdf");
        Files.write(pdf, twoPagePdf());
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // The entry point is the class named main, given the PDF's path.
            main.main(new String[] {pdf.toString()});
        } finally {
            System.setOut(out);
        }
        // main prints a Kết quả header first and the prepared base64 PDF on its last line; trim
        // drops any trailing carriage return.
        String[] lines = printed.toString(StandardCharsets.UTF_8).split("\n");
        assertEquals("Kết quả : ", lines[0]);
        String prepared = lines[lines.length - 1].trim();
        try (PDDocument doc = Loader.loadPDF(Base64.getDecoder().decode(prepared))) {
            assertNotNull(doc.getDocumentCatalog().getAcroForm().getField("MySignature"));
        }
    }

    @Test
    void reportsBadInputAsFailures() throws Exception {
        KeyPair keys = TestPki.keyPair();
        X509Certificate cert = TestPki.selfSigned("CN=Signer", keys);
        // Bytes that are not a PDF fail, with some message.
        PdfHashResult result = ClientPdf.PrepareDataToSign(input("not a pdf".getBytes(), cert, List.of(position(0, 0, 1))));
        assertFalse(result.success);
        assertNotNull(result.message);
        // A page past the end fails, and the message names that page.
        result = ClientPdf.PrepareDataToSign(input(twoPagePdf(), cert, List.of(position(0, 0, 3))));
        assertFalse(result.success);
        assertTrue(result.message.contains("page 3"), result.message);
        PdfHashInput noCert = input(twoPagePdf(), cert, null);
        // An empty certificate fails preparation.
        noCert.setCert_base64("");
        assertFalse(ClientPdf.PrepareDataToSign(noCert).success);

        PdfHashResult prepared = ClientPdf.PrepareDataToSign(input(twoPagePdf(), cert, null));
        assertTrue(prepared.success, prepared.message);
        // A context blob the library did not issue makes finalize fail, even with a valid prepared
        // PDF and signature.
        prepared.context_blob_base64 = Base64.getEncoder().encodeToString("unknown".getBytes());
        assertFalse(finalize(prepared, keys).success);
    }
}
