/* Stand-in for the maker's libsignlibxmlsec (not in the repository): the structs and functions that
 * 001_rs's signlibxmlsecJNI declares. Implemented over libxml2, xmlsec1 (OpenSSL) and OpenSSL in signlibxmlsec.c. */
#ifndef SIGNLIBXMLSEC_H
#define SIGNLIBXMLSEC_H

typedef struct {
  char *xml;
  char *cert;
  char *targetNodeSign;
  char *targetNodePath;
  char *signAlgo;
} PrepareDataToSignParams;

typedef struct {
  char *key;
  char *base64Signature;
} FinalizeSignatureParams;

typedef struct {
  char *signedXml;
} VerifySignatureParams;

typedef struct {
  char *cert_pem;
  char *issuer_cert_pem;
  char *root_cert_pem;
} VerifyCertificateParams;

typedef struct {
  char *key;
  char *dataToSign;
  char *error;
} PrepareDataToSignResult;

typedef struct {
  char *file;
  char *error;
} FinalizeSignatureResult;

typedef struct {
  char *signdate;
  char *timestamp;
  char *signatureAlgorithm;
  char *keyUsage;
  char *validTimestamp;
  char *validAlgorithm;
  char *validUsage;
  char *signerInformation;
  char *validData;
  char *validSignature;
} SignatureResult;

typedef struct {
  char *serialNumber;
  char *issuedTo;
  char *issuedBy;
  char *validFrom;
  char *validTo;
  char *revokeOCSP;
  char *revokeCRL;
  char *linkOCSP;
  char *linkCRL;
  char *validDate;
  char *validCertificate;
  char *issuerName;
  char *issuerValidFrom;
  char *issuerValidTo;
  char *issuerValid;
  char *rootCaName;
  char *rootCaValidFrom;
  char *rootCaValidTo;
  char *rootCaValid;
} CertificateResult;

typedef struct {
  int status;
  char *description;
  char *error;
  SignatureResult *obj;
  int signatureCount;
} VerifySignatureResult;

typedef struct {
  int status;
  char *description;
  char *error;
  CertificateResult *obj;
} VerifyCertificateResult;

int initXmlsecOnce(void);
void cleanupXmlsecOnce(void);
PrepareDataToSignResult *prepareDataToSign(PrepareDataToSignParams *params);
FinalizeSignatureResult *finalizeSignature(FinalizeSignatureParams *params);
VerifySignatureResult *verifySignature(VerifySignatureParams *params);
SignatureResult *verifySignature_getSignatureAt(VerifySignatureResult *self, int index);
VerifyCertificateResult *verifyCertificate(VerifyCertificateParams *params);
char *verifyXmlSignatureAPI(const char *base64Xml);

#endif
