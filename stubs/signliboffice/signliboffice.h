/* Stand-in for the maker's libsignliboffice (not in the repository): the structs and functions that
 * 003_rs's signlibofficeJNI declares. Implemented over libzip, libxml2 and OpenSSL in signliboffice.c. */
#ifndef SIGNLIBOFFICE_H
#define SIGNLIBOFFICE_H

typedef struct {
  char *file;
  char *cert;
  char *signAlgo;
} PrepareDataToSignParams;

typedef struct {
  char *key;
  char *base64Signature;
} FinalizeSignatureParams;

typedef struct {
  char *key;
  char *dataToSign;
  char *error;
} PrepareDataToSignResult;

typedef struct {
  char *file;
  char *error;
} FinalizeSignatureResult;

PrepareDataToSignResult *prepareDataToSign(PrepareDataToSignParams *fp);
FinalizeSignatureResult *finalizeSignature(FinalizeSignatureParams *fp);
void freePrepareDataToSignResult(PrepareDataToSignResult *f);
void freeFinalizeSignatureResult(FinalizeSignatureResult *f);

#endif
