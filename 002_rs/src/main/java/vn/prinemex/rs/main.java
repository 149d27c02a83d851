/*
 * Command-line driver that prepares a PDF for signing: it Base64-encodes the PDF file, fills a
 * PdfHashInput with the signature image, certificate, visible text, box size, font, padding,
 * timestamp URL and two placement positions, then asks ClientPdf.PrepareDataToSign for the hash
 * and prints the returned message and Base64 hash. Every failure, including an unreadable file, is
 * caught and only its message is printed.
 */
package vn.prinemex.rs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import vn.prinemex.rs.client.ClientPdf;
import vn.prinemex.rs.client.PdfHashInput;
import vn.prinemex.rs.client.PdfHashResult;
import vn.prinemex.rs.client.Position;

public class main {

    /**
     * Reads the whole file into memory before encoding, so memory use grows with file size; the
     * standard encoder emits no line breaks and produces 4 characters per 3 bytes, e.g. a 300-byte
     * file gives 400 characters.
     */
    public static String encodeFileToBase64(Path path) throws IOException {
        byte[] bytes = Files.readAllBytes(path);
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static void main(String[] args) {
        try {
            // Both positions use the same x=200, y=70 coordinates and differ only in page number,
            // 1 and 2.
            Position po = new Position();
            po.setXpoint(200);
            po.setYpoint(70);
            po.setPage(1);

            Position po2 = new Position();
            po2.setXpoint(200);
            po2.setYpoint(70);
            po2.setPage(2);

            // The list is passed whole to the input at setPositions below, after every other field
            // has been set.
            List<Position> pos = new ArrayList<>();
            pos.add(po);
            pos.add(po2);

            //pdf base64
            Path pdfpath = Path.of(args.length > 0 ? args[0] : "D:\\c++\\bnn_client_pdf\\documents\\template.pdf");
            // The first command-line argument overrides the built-in Windows path; extra arguments
            // are ignored, and a missing file throws IOException into the catch block.
            String base64pdf = encodeFileToBase64(pdfpath);

           

            //cau hinh chu ky tren pdf
            PdfHashInput input = new PdfHashInput();
            input.setPdf_base64(base64pdf);
             //anh chu ky
            input.setChuky_base64("/9j/4AAQSkZJRgABAQAAAQABAAD//gAfQ29tcHJlc3NlZCBieSBqcGVnLXJlY29tcHJlc3P/2wCEAAQEBAQEBAQEBAQGBgUGBggHBwcHCAwJCQkJCQwTDA4MDA4MExEUEA8QFBEeFxUVFx4iHRsdIiolJSo0MjRERFwBBAQEBAQEBAQEBAYGBQYGCAcHBwcIDAkJCQkJDBMMDgwMDgwTERQQDxAUER4XFRUXHiIdGx0iKiUlKjQyNEREXP/CABEIAEcAfgMBIgACEQEDEQH/xAAcAAEAAgMBAQEAAAAAAAAAAAAABAYBAwUCBwj/2gAIAQEAAAAA/fwAAAAYrNmgzys2XINdUt2eBw7ZPqNuIFMjWBz72KVbKDNr3Hne/pHaAfPYk687vndtjaM+srGV40YiTLL7Dj8ibnubQAAAD//EABgBAQADAQAAAAAAAAAAAAAAAAABAgME/9oACAECEAAAAAFppemq2DTeNeREWiWYAf/EABYBAQEBAAAAAAAAAAAAAAAAAAABAv/aAAgBAxAAAAAAJZGkym4omgA//8QAOxAAAgIBAwIDAwgHCQAAAAAAAQIDBAUGERIAMRMhYRRBgRAgIjJRUoKSBxUWJEBCUyMwNGNxdJGhov/aAAgBAQABPwD+Nd0jR5JHCoilmZjsAB7z0Ld3UQMeJleri99pL2xEs4961/sB/qH8I94ijWCKOGMHgihV3YsdgNhuTuT1g9R4DUEJnw2UgtBCVdVO0kbDuro2zI3owB+Zr/J5TEaOzt/BOiZKOEJTaQAp47sETkD3G56j5+Gni8fE4jlx7b+/bf5+RyNTE0LeRuSeHVqwvLK4BYhUG52A8yeqdO5qYQ5LNK0OMcJLVxnvZe6vbI+sx7iL6q+/c9ABQFUAAeQA+TO6N0/mphcnqtBkV24XajtXtLt/mRkH4HphrrSiFgTqnGJ3QiODJonbZPqRT7evBj1gc9iM/j0yWJseLF4jxOrxtFNFLGeLxSxyBWjkQ+TKwBHyatK3b+k8Ajf4rJLZkUjyaCiPGYt6cwg+Zdz2HxktSvdvJHLZWZogAW3WD6/mAQCN9ustrqu+KwV3ByoGySw2la0jKsVMkM8jjyI2QE9YnUuZmzGfedZH+nXq0saUCFZmQTnke68I5EaVj5AnbqfRkltVyDZq5Vz3Ln7bVfiq/ZF4TckaIfdYdNU1skBq2Mhh7iFSheWpLG0i9jzCuR59VNJ56nLFJWy1bHRh1Z4qqyupCkEgJK7KN+x+bqPC5DG5A6x0pADkOCrkaAPBclAnkPQTxjyjf8J8usJmqGdxNPL42TnXspyXcbMpB2ZXHdWQgqynzBBHT5Nf22yl14pLDUaUOKx1eIjnJYnIs2/9FC+Dux8l6tawyD45qlDFiLPz5GTGQQSuHjWRF8Rpyw2JhRPpE/DrJZzOnFwS5C41XJWskcXDTpEmBZ9iSzScS7hVUkAbFm2XqjpXNRZa/wCxrlUyZxTx1MrkbUsyI1hTylcFyplB2CxqNlHWe03X01puHIop/Xi1ExOLhrMSkU1pgq+GD9d0cl+bdafwUWS1LLEqL+qNPJDTVV3MT2o1HGJCfNkrKAPVusPprH4W1mblYyvNkrslyZ5W5cWdVUqn3V2QeX9zpIV4tR/pGu47jDh3vQRsvaM5CGL97nH2b7qr/a6k9aTDQaby+toaU1zI5aSzdghG7P4TuTBCgPZdtieqmisp7LicgMskGcgkmkkmeIzpxsqfFjC7r3P0twe4HVChDjqkVOEkogO7Md2Zidyx9STv8k5u6n1BlJMfNGkGAilgpvKC0TZWWPYuy+8QK23xPWCxNPTWGq4yKZmjrRky2Jm3kmkP0pJ5WPd3YlmPU2sNK191kz1OR/6cMolf8se56GrKkhHseMylxD2eCo6ofjJx6bO6psLvT0m0SntJbtxoNvUJzI6EGtZ1K2MjjKOx8hXgewSPUuybH4dTaat2VAyWqMpMf5krulRT+KFVcfm6/YLSbSmaziUuNsQWyDvd7/Z7QX8/lblxbgAW28gTsN+tP42PAaZo47MSwmcxs1x5GBR552MszEnvzdien1VpalHFXTLVeKgII6x8QKF8tto99vQdNrGq5HsOJytsHyBiqOq7+pk4gdSZjVtolamlY66kbq9+8iD4rAJujj9b24h4+fxtL/bUWlI/HLJsfy9VdEQ1Y1gGoswYxJJKY4ZY6qF5XLu37uqMeTEnzPQ0JpOOQSy4eKzNvy53He0w+MxfqrjqFFOFSnBAn3Yo1Qf9fOzUuqYmiTT+LxdiMxsZJL1+WsyP/LskcEvMfEdVcd+kOyjLkc5h6IYg7UKUksg9BJPJx/8AHR0pIyqb+pcvZfs39sldW+FdYx0mjdMJJ47YqOeU93ss05PqfEJ6r0qdQMtSrFAh7iNAgP8Ax/Gf/8QALBEAAgEDAAcHBQAAAAAAAAAAAQIRAAMhEhMyQVFxgQQQIjFSYbEUIDCR0f/aAAgBAgEBPwD7ypXB8+FaKtstB4NRBGDREImMmT07ks3bhGihzv3U1vQMO46ZpVQKx1ihtx79pDIyu/24VFkN4iIWAJ3kD4r6nQDKiLBo9odLbKTN1h+g1FLzeJlbma1ZG06DrPxNRbEy5J9l/tBZyXUc6GgAVLkiQcLw51Nv0MeZrWelFHSfmjeukk6xs+cYoknJM/j/AP/EACARAAICAQMFAAAAAAAAAAAAAAABEVECEiEwICIxQWH/2gAIAQMBAT8A5Hkl7E58Ib+Po7jTbZoTapEpE0mTlRJvRvZFtmnGuT//2Q==");
            // Certificate supplied as Base64 text alongside the Base64 signature image set just
            // above.
            input.setCert_base64("MIID4DCCAsigAwIBAgIJAKUKzFMot2DGMA0GCSqGSIb3DQEBCwUAMIGDMQswCQYDVQQGEwJCRzETMBEGA1UECAwKU29tZS1TdGF0ZTESMBAGA1UEBwwJU29tZSBDaXR5MRUwEwYDVQQKDAxTb21lIENvbXBhbnkxEDAOBgNVBAMMB3NpZ25wZGYxIjAgBgkqhkiG9w0BCQEWE3NpZ25wZGZAZXhhbXBsZS5jb20wIBcNMTgwODA4MTM0MDIwWhgPMjI5MjA1MjIxMzQwMjBaMIGDMQswCQYDVQQGEwJCRzETMBEGA1UECAwKU29tZS1TdGF0ZTESMBAGA1UEBwwJU29tZSBDaXR5MRUwEwYDVQQKDAxTb21lIENvbXBhbnkxEDAOBgNVBAMMB3NpZ25wZGYxIjAgBgkqhkiG9w0BCQEWE3NpZ25wZGZAZXhhbXBsZS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDMKjutuLl3ZembQ9ZEf6dhvk+PeiwDNNX1BfSYzXJsHbRZOGYv9N2s0k1H6OPJSu/hv5QNHkUQ7l59o+PmZ37H/tnWVgD/+yjvLjJ4P5SnCXvA+5DKcBWIMUSBrktHlmFJn9cORlBKWaYMA2m4Er7guD15fftdVjSe/wJON5SJ3cd8zu1MI6BKpUr8ZkgczlYiFvMc+2aIgGElPDyvu+80eyYMGqzhxSUCf55ku/cYWADCdCABKEYYeuwMK9f4h2a0RZopafXC2NQGv/eA/7AR0XnNLjy5wp8TaU9AOORQPGpzWJnXwIuP3h7wtfKz57MIHfxR9Ao9e+RU8o09mLdfAgMBAAGjUzBRMB0GA1UdDgQWBBRLmmt3lRO//2X7JpLg0z5kEPzKnzAfBgNVHSMEGDAWgBRLmmt3lRO//2X7JpLg0z5kEPzKnzAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQADDf8Y/keQBigjkf3lCeS5RoAhZK9pgOK99Manx3s+SOwReBnO4YeVtoDAUuEjEM8+P0ETqJqrTfmrmYc18ykPJSAE7WgVFjV9+2Dm+GUGKYj5FLAIfV2LNV9LjvkBXvVm5g0536okimCxQ1gQ65QxZmDOxpcnItL4ldu/Ji6daHa0mL4LGWThjQNoSJtVnzMMdss9k+uPZlMYsmZd8HhB4sZfP0mUHYeiwtnmCb7LSgmIQBTpf+AwpSP3/oWH9zMZ2afB+oWNUAUUjFQM/nt40Thx9BnlZYdviDTAOcWUiDqxaULxkqvHBF7FYwgzp6kWzayON2pLCxSkCoFuNy7B");
            input.setSignaturename("MySignature");
            // Text to locate in the PDF, written with Unicode escapes so the source file's
            // encoding cannot alter it.
            input.setText_find("Tr\u01b0\u1edfng khoa");
            input.setText_sign("Nguy\u1ec5n v\u0103n A");
            // Page number 1 is set here separately from the page numbers carried by the positions
            // list.
            input.setPagesign(1);
            // Box of 200 by 100 with a font size of 12.
            input.setWidth(200);
            input.setHeight(100);
            input.setFontsize(12);
            //padding cho text
            input.setText_padleft(10);
            // Left and top padding are both 10, offsetting the signer text inside the box.
            input.setText_padtop(10);
            //dia chi tsa cap thoi gian
            input.setTsa_url("https://timestamp.example/api/tsp");
            input.setPositions(pos);
            //tao hash cho pdf
            PdfHashResult result = ClientPdf.PrepareDataToSign(input);
            System.out.println("K\u1ebft qu\u1ea3 : ");
            // Reads the result's fields directly rather than through getters; message is printed
            // before the Base64 hash.
            System.out.println(result.message);
            System.out.println("data : ");
            System.out.println(result.pdf_hash_base64);

        } catch (Exception exception) {
            // Printing only getMessage() drops the stack trace, and main returns normally, so the
            // process exit status does not signal failure.
            System.out.println(exception.getMessage());
        }
    }

}
