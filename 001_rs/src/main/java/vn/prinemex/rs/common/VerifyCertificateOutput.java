/*
 * Shapes the result of a certificate check as an error string plus a nested record of certificate
 * details. The nested record groups fields for the certificate itself, its OCSP and CRL revocation
 * status with their links, an overall validity value, and the issuer and root CA names, dates and
 * validity. Every value is a String, so dates and outcomes are kept in whatever text form the code
 * filling them chooses. No field is computed here; each is set through its setter and starts as
 * null.
 */
package vn.prinemex.rs.common;

public class VerifyCertificateOutput {
	/**
	 * Static nested, so a record can be built without an outer instance and then attached with
	 * setCert.
	 */
	public static class CertificateOutput {
	    private String serialNumber;
	    private String issuedTo;
	    private String issuedBy;
	    private String validFrom;
	    private String validTo;
	    
	    /**
	     * Revocation fields come in pairs, a result string and a link string for each of OCSP and
	     * CRL; nothing here ties a result to its link.
	     */
	    private String revokeOCSP;
	    private String revokeCRL;
	    private String linkOCSP;
	    private String linkCRL;
	    private String validDate;
	    
	    /**
	     * validCertificate is stored on its own and is not derived from the date, revocation,
	     * issuer or root fields.
	     */
	    private String validCertificate;
	    
	    /**
	     * The issuer and root CA blocks mirror each other: a name, a validity window held as two
	     * strings, and one validity string.
	     */
	    private String issuerName;
	    private String issuerValidFrom;
	    private String issuerValidTo;
	    private String issuerValid;
	    
	    private String rootCaName;
	    private String rootCaValidFrom;
	    private String rootCaValidTo;
	    private String rootCaValid;
		
	    public String getSerialNumber() {
			return serialNumber;
		}
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}
		
		public String getIssuedTo() {
			return issuedTo;
		}
		public void setIssuedTo(String issuedTo) {
			this.issuedTo = issuedTo;
		}
		
		public String getIssuedBy() {
			return issuedBy;
		}
		public void setIssuedBy(String issuedBy) {
			this.issuedBy = issuedBy;
		}
		
		public String getValidFrom() {
			return validFrom;
		}
		public void setValidFrom(String validFrom) {
			this.validFrom = validFrom;
		}
		
		public String getValidTo() {
			return validTo;
		}
		public void setValidTo(String validTo) {
			this.validTo = validTo;
		}
		
		public String getRevokeOCSP() {
			return revokeOCSP;
		}
		public void setRevokeOCSP(String revokeOCSP) {
			this.revokeOCSP = revokeOCSP;
		}
		
		public String getRevokeCRL() {
			return revokeCRL;
		}
		public void setRevokeCRL(String revokeCRL) {
			this.revokeCRL = revokeCRL;
		}
		
		public String getLinkOCSP() {
			return linkOCSP;
		}
		public void setLinkOCSP(String linkOCSP) {
			this.linkOCSP = linkOCSP;
		}
		
		public String getLinkCRL() {
			return linkCRL;
		}
		public void setLinkCRL(String linkCRL) {
			this.linkCRL = linkCRL;
		}
		
		public String getValidDate() {
			return validDate;
		}
		public void setValidDate(String validDate) {
			this.validDate = validDate;
		}
		
		public String getValidCertificate() {
			return validCertificate;
		}
		public void setValidCertificate(String validCertificate) {
			this.validCertificate = validCertificate;
		}
		
		public String getIssuerName() {
			return issuerName;
		}
		public void setIssuerName(String issuerName) {
			this.issuerName = issuerName;
		}
		
		public String getIssuerValidFrom() {
			return issuerValidFrom;
		}
		public void setIssuerValidFrom(String issuerValidFrom) {
			this.issuerValidFrom = issuerValidFrom;
		}
		
		public String getIssuerValidTo() {
			return issuerValidTo;
		}
		public void setIssuerValidTo(String issuerValidTo) {
			this.issuerValidTo = issuerValidTo;
		}
		
		public String getIssuerValid() {
			return issuerValid;
		}
		public void setIssuerValid(String issuerValid) {
			this.issuerValid = issuerValid;
		}
		
		public String getRootCaName() {
			return rootCaName;
		}
		public void setRootCaName(String rootCaName) {
			this.rootCaName = rootCaName;
		}
		
		public String getRootCaValidFrom() {
			return rootCaValidFrom;
		}
		public void setRootCaValidFrom(String rootCaValidFrom) {
			this.rootCaValidFrom = rootCaValidFrom;
		}
		
		public String getRootCaValidTo() {
			return rootCaValidTo;
		}
		public void setRootCaValidTo(String rootCaValidTo) {
			this.rootCaValidTo = rootCaValidTo;
		}
		public String getRootCaValid() {
			return rootCaValid;
		}
		public void setRootCaValid(String rootCaValid) {
			this.rootCaValid = rootCaValid;
		}
	}
    
    /**
     * error and cert are not linked by any rule, so a caller may find both set, both null or
     * either one alone.
     */
    private String error;
    private CertificateOutput cert;
    
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	
	public CertificateOutput getCert() {
		return cert;
	}
	public void setCert(CertificateOutput cert) {
		this.cert = cert;
	}
}
