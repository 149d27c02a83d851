/*
 * Wraps the XML document string whose signatures a verification request checks.
 */
package vn.prinemex.rs.common;

public class VerifySignatureInput {

	private String FileXml;

	public String getFileXml() {
		return FileXml;
	}

	public void setFileXml(String fileXml) {
		FileXml = fileXml;
	}
	
	
}
