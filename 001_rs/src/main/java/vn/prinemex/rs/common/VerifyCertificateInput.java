/*
 * Carries three certificate strings for a verification request: the certificate to check, its
 * issuer and a root, none parsed or validated here.
 */
package vn.prinemex.rs.common;

public class VerifyCertificateInput {

	private String Cert;
	private String IssuerCert;
	private String RootCert;
	
	
	public String getCert() {
		return Cert;
	}
	public void setCert(String cert) {
		Cert = cert;
	}
	
	
	public String getIssuerCert() {
		return IssuerCert;
	}
	public void setIssuerCert(String issuerCert) {
		IssuerCert = issuerCert;
	}
	public String getRootCert() {
		return RootCert;
	}
	public void setRootCert(String rootCert) {
		RootCert = rootCert;
	}
}
