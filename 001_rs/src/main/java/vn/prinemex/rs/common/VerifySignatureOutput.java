/*
 * Shapes the result of checking signatures in an XML document: an error string, a signature count
 * and a list of per-signature records. Each nested record holds the signing date, timestamp,
 * algorithm and key usage, signer information, and string outcomes for timestamp, algorithm,
 * usage, data and signature validity.
 */
package vn.prinemex.rs.common;

import java.util.List;

public class VerifySignatureOutput {
	
	/**
	 * Static nested, so records are created on their own and collected into the outer list; every
	 * field starts as null.
	 */
	public static class SignatureOutput {
		private String signDate;
		private String timeStamp;
		private String signatureAlgorithm;
		private String keyUsage;
		/**
		 * Each valid* field is a separate string set by the caller; none is computed from the
		 * descriptive fields.
		 */
		private String validTimestamp;
		private String validAlgorithm;
		private String validUsage;
		private String signerInformation;
		private String validData;
		private String validSignature;
		
		public String getSignDate() {
			return signDate;
		}
		public void setSignDate(String signDate) {
			this.signDate = signDate;
		}
		
		public String getTimeStamp() {
			return timeStamp;
		}
		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}
		
		public String getSignatureAlgorithm() {
			return signatureAlgorithm;
		}
		public void setSignatureAlgorithm(String signatureAlgorithm) {
			this.signatureAlgorithm = signatureAlgorithm;
		}
		
		public String getKeyUsage() {
			return keyUsage;
		}
		public void setKeyUsage(String keyUsage) {
			this.keyUsage = keyUsage;
		}
		
		public String getValidTimestamp() {
			return validTimestamp;
		}
		public void setValidTimestamp(String validTimestamp) {
			this.validTimestamp = validTimestamp;
		}
		
		public String getValidAlgorithm() {
			return validAlgorithm;
		}
		public void setValidAlgorithm(String validAlgorithm) {
			this.validAlgorithm = validAlgorithm;
		}
		
		public String getValidUsage() {
			return validUsage;
		}
		public void setValidUsage(String validUsage) {
			this.validUsage = validUsage;
		}
		
		public String getSignerInformation() {
			return signerInformation;
		}
		public void setSignerInformation(String signerInformation) {
			this.signerInformation = signerInformation;
		}
		
		public String getValidData() {
			return validData;
		}
		public void setValidData(String validData) {
			this.validData = validData;
		}
		
		public String getValidSignature() {
			return validSignature;
		}
		public void setValidSignature(String validSignature) {
			this.validSignature = validSignature;
		}
	}
	
	private String error;
	/**
	 * signatureCount is a plain int that defaults to zero and is not tied to the list size;
	 * setting 2 while passing a one-item list leaves them disagreeing.
	 */
	private int signatureCount;
    /**
     * The list is stored and returned by reference, so later changes to it show through
     * getSignatures; it stays null until set.
     */
    private List<SignatureOutput> signatures;
    
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	
	
	public int getSignatureCount() {
		return signatureCount;
	}
	public void setSignatureCount(int signatureCount) {
		this.signatureCount = signatureCount;
	}
	
	
	public List<SignatureOutput> getSignatures() {
		return signatures;
	}
	public void setSignatures(List<SignatureOutput> signatures) {
		this.signatures = signatures;
	}
}
