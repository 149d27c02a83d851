/*
 * Command-line check that reads a text file and passes its whitespace-stripped content to
 * Signxmlsec.verifyXmlSignature, after calling init, then prints the result.
 */
package vn.prinemex.rs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class Main {
	/**
	 * Decodes the file as UTF-8 and removes every whitespace run, so "ab\n cd" becomes "abcd". On
	 * a read error it logs and returns null.
	 */
	public static String loadBase64FromTxt(String txtFilePath) {
		try {
			Path path = Paths.get(txtFilePath);
			// Đọc file theo bytes
			byte[] fileBytes = Files.readAllBytes(path);
			// Chuyển bytes sang UTF-8 string
			String rawContent = new String(fileBytes, StandardCharsets.UTF_8);

			// Xóa khoảng trắng, xuống dòng
			String cleanBase64 = rawContent.replaceAll("\\s+", "");
			return cleanBase64;
		} catch (IOException e) {
			System.err.println("error .txt: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}

	public static void main(String[] args) throws Exception {
		Signxmlsec signxmlsec = new Signxmlsec();
		signxmlsec.init();
		String filePath = args.length > 0 ? args[0] : "D:\\bnn-client-xml\\XmlSec\\xmlbase64.txt";
		String base64Xml = loadBase64FromTxt(filePath);
		
		//VERIFY:
		if (base64Xml != null) {
	        String valid = signxmlsec.verifyXmlSignature(base64Xml);
	        System.out.println(valid);
	    }
	}
}
