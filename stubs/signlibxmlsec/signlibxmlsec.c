/* Stand-in for the maker's libsignlibxmlsec (not in the repository), written from 001_rs's Java callers:
 * XML-DSig two-phase signing and verification over libxml2, xmlsec1 (OpenSSL backend) and OpenSSL.
 * Results belong to this library: each function keeps its last result (per thread) and frees it on the next call. */
#define _GNU_SOURCE
#define STUBS_XML
#include "common.h"
#include "signlibxmlsec.h"
#include <dirent.h>
#include <dlfcn.h>
#include <libgen.h>
#include <stdio.h>
#include <strings.h>
#include <time.h>
#include <libxml/parser.h>
#include <libxml/xpath.h>
#include <openssl/ocsp.h>
#include <openssl/pkcs7.h>
#include <openssl/ts.h>
#include <openssl/x509v3.h>
#include <xmlsec/xmlsec.h>
#include <xmlsec/xmltree.h>
#include <xmlsec/xmldsig.h>
#include <xmlsec/templates.h>
#include <xmlsec/crypto.h>

static int initialized = 0;

int initXmlsecOnce(void) {
  if (initialized) return 0;
  xmlInitParser();
  if (xmlSecInit() < 0 || xmlSecCryptoAppInit(NULL) < 0 || xmlSecCryptoInit() < 0) return -1;
  initialized = 1;
  return 0;
}

void cleanupXmlsecOnce(void) {
  if (!initialized) return;
  xmlSecCryptoShutdown();
  xmlSecCryptoAppShutdown();
  xmlSecShutdown();
  initialized = 0;
}

/* frees every string of a struct made only of strings */
static void clear_strings(void *s, size_t size) {
  char **fields = (char **)s;
  for (size_t i = 0; i < size / sizeof(char *); i++) {
    free(fields[i]);
    fields[i] = NULL;
  }
}

static xmlDocPtr parse_xml(const char *b64, const char **err) {
  static const xmlChar *ids[] = {BAD_CAST "Id", BAD_CAST "ID", BAD_CAST "id", NULL};
  int len = 0;
  unsigned char *data = b64dec(b64, &len);
  xmlDocPtr doc = data ? xmlReadMemory((const char *)data, len, NULL, NULL, XML_PARSE_NONET | XML_PARSE_NOERROR | XML_PARSE_NOWARNING) : NULL;
  free(data);
  if (!doc) *err = data ? "the XML does not parse" : "the XML is empty or not base64";
  else xmlSecAddIDs(doc, xmlDocGetRootElement(doc), ids);
  return doc;
}

static char *doc_to_b64(xmlDocPtr doc) {
  xmlChar *mem = NULL;
  int len = 0;
  xmlDocDumpMemoryEnc(doc, &mem, &len, "UTF-8");
  char *out = b64enc(mem, len);
  xmlFree(mem);
  return out;
}

PrepareDataToSignResult *prepareDataToSign(PrepareDataToSignParams *p) {
  static __thread PrepareDataToSignResult r;
  const char *err = NULL, *algo = p->signAlgo && *p->signAlgo ? p->signAlgo : "SHA256";
  int sha1 = !strcasecmp(algo, "SHA1");
  xmlDocPtr doc = NULL;
  X509 *cert = NULL;
  xmlAttrPtr id = NULL;
  xmlNodePtr parent = NULL;
  char uri[512] = "";
  clear_strings(&r, sizeof r);
  initXmlsecOnce();
  if (!sha1 && strcasecmp(algo, "SHA256")) err = "unsupported signAlgo: SHA1 or SHA256";
  else if (!(doc = parse_xml(p->xml, &err))) ;
  else if (!(cert = cert_from_b64(p->cert))) err = "the certificate is empty or does not parse";
  else if (p->targetNodeSign && *p->targetNodeSign && !(id = xmlGetID(doc, BAD_CAST p->targetNodeSign)))
    err = "no element has the Id targetNodeSign";
  else if (!(parent = p->targetNodePath && *p->targetNodePath ? xpath_first(doc, p->targetNodePath) : xmlDocGetRootElement(doc)))
    err = "targetNodePath selects no element";
  if (err) goto done;

  if (id) snprintf(uri, sizeof uri, "#%s", p->targetNodeSign);
  const EVP_MD *md = sha1 ? EVP_sha1() : EVP_sha256();
  xmlNodePtr sig = xmlSecTmplSignatureCreate(doc, xmlSecTransformInclC14NId,
      sha1 ? xmlSecTransformRsaSha1Id : xmlSecTransformRsaSha256Id, NULL);
  xmlNodePtr ref = xmlSecTmplSignatureAddReference(sig, sha1 ? xmlSecTransformSha1Id : xmlSecTransformSha256Id,
      NULL, BAD_CAST uri, NULL);
  xmlSecTmplReferenceAddTransform(ref, xmlSecTransformEnvelopedId);
  xmlNodePtr x509 = xmlSecTmplKeyInfoAddX509Data(xmlSecTmplSignatureEnsureKeyInfo(sig, NULL));
  char *der = cert_to_b64(cert);
  xmlNodeSetContent(xmlSecTmplX509DataAddCertificate(x509), BAD_CAST der);
  free(der);
  xmlAddChild(parent, sig);

  unsigned char digest[EVP_MAX_MD_SIZE];
  unsigned int n = c14n_digest(doc, id ? id->parent : (xmlNodePtr)doc, sig, md, digest);
  char *value = b64enc(digest, n);
  xmlNodeSetContent(find_element(ref->children, "DigestValue"), BAD_CAST value);
  free(value);
  n = c14n_digest(doc, find_element(sig->children, "SignedInfo"), NULL, md, digest);
  r.dataToSign = b64enc(digest, n);
  r.key = doc_to_b64(doc);
done:
  r.error = dupstr(err);
  X509_free(cert);
  xmlFreeDoc(doc);
  return &r;
}

FinalizeSignatureResult *finalizeSignature(FinalizeSignatureParams *p) {
  static __thread FinalizeSignatureResult r;
  const char *err = NULL;
  clear_strings(&r, sizeof r);
  initXmlsecOnce();
  xmlDocPtr doc = parse_xml(p->key, &err);
  if (doc && !(err = fill_signature_value(doc, p->base64Signature))) r.file = doc_to_b64(doc);
  r.error = dupstr(err);
  xmlFreeDoc(doc);
  return &r;
}

static char *time_str(const ASN1_TIME *t) {
  struct tm tm;
  char buf[32];
  if (!t || !ASN1_TIME_to_tm(t, &tm)) return NULL;
  strftime(buf, sizeof buf, "%Y-%m-%d %H:%M:%S", &tm);
  return strdup(buf);
}

static char *bool_str(int b) {
  return strdup(b ? "true" : "false");
}

/* a name as text; esc: OpenSSL's one-line form, non-ASCII bytes as \xHH; else UTF-8 */
static char *name_str(X509_NAME *name, int esc) {
  if (esc) {
    char *oneline = X509_NAME_oneline(name, NULL, 0), *out = strdup(oneline);
    OPENSSL_free(oneline);
    return out;
  }
  BIO *bio = BIO_new(BIO_s_mem());
  X509_NAME_print_ex(bio, name, 0, XN_FLAG_ONELINE & ~ASN1_STRFLGS_ESC_MSB);
  BIO_write(bio, "", 1);
  char *data;
  BIO_get_mem_data(bio, &data);
  char *out = strdup(data);
  BIO_free(bio);
  return out;
}

static char *element_text(xmlNodePtr node, const char *name) {
  xmlNodePtr found = find_element(node, name);
  xmlChar *text = found ? xmlNodeGetContent(found) : NULL;
  char *out = dupstr((const char *)text);
  xmlFree(text);
  return out;
}

static void verify_one(xmlNodePtr sig, SignatureResult *out) {
  static const char *usages[] = {"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
                                 "keyAgreement", "keyCertSign", "cRLSign"};
  xmlSecKeysMngrPtr mngr = xmlSecKeysMngrCreate();
  xmlSecCryptoAppDefaultKeysMngrInit(mngr);
  xmlSecDSigCtxPtr ctx = xmlSecDSigCtxCreate(mngr);
  ctx->keyInfoReadCtx.flags |= XMLSEC_KEYINFO_FLAGS_X509DATA_DONT_VERIFY_CERTS;
  int done = xmlSecDSigCtxVerify(ctx, sig) == 0;
  xmlSecSize refs = xmlSecPtrListGetSize(&ctx->signedInfoReferences), ok = 0;
  for (xmlSecSize i = 0; i < refs; i++)
    ok += ((xmlSecDSigReferenceCtxPtr)xmlSecPtrListGetItem(&ctx->signedInfoReferences, i))->status == xmlSecDSigStatusSucceeded;
  out->validData = bool_str(refs > 0 && ok == refs);
  out->validSignature = bool_str(done && ctx->status == xmlSecDSigStatusSucceeded);
  out->validAlgorithm = bool_str(ctx->signMethod != NULL);
  xmlNodePtr method = find_element(sig->children, "SignatureMethod");
  xmlChar *algorithm = method ? xmlGetProp(method, BAD_CAST "Algorithm") : NULL;
  out->signatureAlgorithm = dupstr((const char *)algorithm);
  xmlFree(algorithm);
  xmlSecDSigCtxDestroy(ctx);
  xmlSecKeysMngrDestroy(mngr);

  out->signdate = element_text(sig->children, "SigningTime");
  char *token = element_text(sig->children, "EncapsulatedTimeStamp");
  if (token) {
    int len = 0;
    unsigned char *der = b64dec(token, &len);
    const unsigned char *q = der;
    PKCS7 *p7 = der ? d2i_PKCS7(NULL, &q, len) : NULL;
    TS_TST_INFO *info = p7 ? PKCS7_to_TS_TST_INFO(p7) : NULL;
    out->timestamp = info ? time_str(TS_TST_INFO_get_time(info)) : NULL;
    out->validTimestamp = bool_str(info && PKCS7_verify(p7, NULL, NULL, NULL, NULL, PKCS7_NOVERIFY) == 1);
    TS_TST_INFO_free(info);
    PKCS7_free(p7);
    free(der);
    free(token);
  }
  char *certText = element_text(sig->children, "X509Certificate");
  X509 *cert = cert_from_b64(certText);
  free(certText);
  if (cert) {
    uint32_t ku = X509_get_key_usage(cert);
    char text[160] = "";
    for (int i = 0; i < 7; i++)
      if (ku != UINT32_MAX && (ku & (0x80 >> i))) snprintf(text + strlen(text), sizeof text - strlen(text), "%s%s", *text ? ", " : "", usages[i]);
    out->keyUsage = strdup(text);
    out->validUsage = bool_str(ku == UINT32_MAX || (ku & (KU_DIGITAL_SIGNATURE | KU_NON_REPUDIATION)));
    out->signerInformation = name_str(X509_get_subject_name(cert), 0);
    X509_free(cert);
  }
}

static void clear_signatures(VerifySignatureResult *r) {
  for (int i = 0; i < r->signatureCount; i++) clear_strings(&r->obj[i], sizeof(SignatureResult));
  free(r->obj);
  free(r->description);
  free(r->error);
  memset(r, 0, sizeof *r);
}

static void verify_into(VerifySignatureResult *r, const char *b64) {
  const char *err = NULL;
  clear_signatures(r);
  initXmlsecOnce();
  xmlDocPtr doc = parse_xml(b64, &err);
  if (doc) {
    xmlXPathContextPtr ctx = xmlXPathNewContext(doc);
    xmlXPathObjectPtr set = xmlXPathEvalExpression(BAD_CAST
        "//*[local-name()='Signature' and namespace-uri()='http://www.w3.org/2000/09/xmldsig#']", ctx);
    int n = set && set->nodesetval ? set->nodesetval->nodeNr : 0;
    if (n == 0) err = "the document holds no signature";
    else r->obj = (SignatureResult *)calloc(n, sizeof(SignatureResult));
    for (int i = 0; i < n; i++) verify_one(set->nodesetval->nodeTab[i], &r->obj[i]);
    r->signatureCount = n;
    xmlXPathFreeObject(set);
    xmlXPathFreeContext(ctx);
    xmlFreeDoc(doc);
  }
  r->status = err ? 1 : 0;
  r->description = strdup(err ? "verification failed" : "verified");
  r->error = dupstr(err);
}

VerifySignatureResult *verifySignature(VerifySignatureParams *p) {
  static __thread VerifySignatureResult r;
  verify_into(&r, p->signedXml);
  return &r;
}

SignatureResult *verifySignature_getSignatureAt(VerifySignatureResult *self, int index) {
  return self && index >= 0 && index < self->signatureCount ? &self->obj[index] : NULL;
}

/* writes "name":value to a JSON text, value a string (escaped) or null */
static void json_field(BIO *out, const char *name, const char *value, int comma) {
  BIO_printf(out, "%s\"%s\":", comma ? "," : "", name);
  if (!value) {
    BIO_puts(out, "null");
    return;
  }
  BIO_puts(out, "\"");
  for (const unsigned char *c = (const unsigned char *)value; *c; c++) {
    if (*c == '"' || *c == '\\') BIO_printf(out, "\\%c", *c);
    else if (*c < 0x20) BIO_printf(out, "\\u%04x", *c);
    else BIO_write(out, c, 1);
  }
  BIO_puts(out, "\"");
}

char *verifyXmlSignatureAPI(const char *base64Xml) {
  static const char *names[] = {"signdate", "timestamp", "signatureAlgorithm", "keyUsage", "validTimestamp",
                                "validAlgorithm", "validUsage", "signerInformation", "validData", "validSignature"};
  VerifySignatureResult r = {0};
  verify_into(&r, base64Xml);
  BIO *out = BIO_new(BIO_s_mem());
  BIO_printf(out, "{\"status\":%d,\"signatureCount\":%d", r.status, r.signatureCount);
  json_field(out, "error", r.error, 1);
  BIO_puts(out, ",\"signatures\":[");
  for (int i = 0; i < r.signatureCount; i++) {
    char **fields = (char **)&r.obj[i];
    BIO_puts(out, i ? ",{" : "{");
    for (int f = 0; f < 10; f++) json_field(out, names[f], fields[f], f > 0);
    BIO_puts(out, "}");
  }
  BIO_puts(out, "]}");
  char *json;
  long len = BIO_get_mem_data(out, &json);
  char *encoded = b64enc((unsigned char *)json, (int)len);
  BIO_free(out);
  clear_signatures(&r);
  return encoded;
}

/* the certificate whose subject is name, among the PEM/DER files of the certstore folder beside this library */
static X509 *certstore_find(X509_NAME *name) {
  Dl_info info;
  char path[4096];
  X509 *found = NULL;
  if (!dladdr((void *)certstore_find, &info) || !info.dli_fname) return NULL;
  snprintf(path, sizeof path, "%s", info.dli_fname);
  char *dir = dirname(path), folder[4200];
  snprintf(folder, sizeof folder, "%s/certstore", dir);
  DIR *d = opendir(folder);
  for (struct dirent *e; d && !found && (e = readdir(d));) {
    char file[4500];
    snprintf(file, sizeof file, "%s/%s", folder, e->d_name);
    BIO *bio = BIO_new_file(file, "rb");
    for (X509 *x; bio && !found && (x = PEM_read_bio_X509(bio, NULL, NULL, NULL)) != NULL;) {
      if (!X509_NAME_cmp(X509_get_subject_name(x), name)) found = x;
      else X509_free(x);
    }
    BIO_free(bio);
  }
  if (d) closedir(d);
  return found;
}

static X509 *cert_from_pem(const char *pem) {
  return pem && *pem ? cert_parse((const unsigned char *)pem, (int)strlen(pem)) : NULL;
}

static int in_date(X509 *x) {
  return X509_cmp_current_time(X509_get0_notBefore(x)) < 0 && X509_cmp_current_time(X509_get0_notAfter(x)) > 0;
}

static int signed_by(X509 *x, X509 *issuer) {
  return !X509_NAME_cmp(X509_get_issuer_name(x), X509_get_subject_name(issuer)) && X509_verify(x, X509_get0_pubkey(issuer)) == 1;
}

/* asks the OCSP responder at url about cert: good, revoked, unknown, or why it could not tell */
static char *ask_ocsp(const char *url, X509 *cert, X509 *issuer) {
  OCSP_REQUEST *req = OCSP_REQUEST_new();
  OCSP_CERTID *id = OCSP_cert_to_id(NULL, cert, issuer);
  OCSP_request_add0_id(req, OCSP_CERTID_dup(id));
  BIO *body = ASN1_item_i2d_mem_bio(ASN1_ITEM_rptr(OCSP_REQUEST), (ASN1_VALUE *)req);
  BIO *rsp = http_call(url, "application/ocsp-request", body, "application/ocsp-response");
  OCSP_RESPONSE *resp = rsp ? d2i_OCSP_RESPONSE_bio(rsp, NULL) : NULL;
  OCSP_BASICRESP *basic = resp && OCSP_response_status(resp) == OCSP_RESPONSE_STATUS_SUCCESSFUL ? OCSP_response_get1_basic(resp) : NULL;
  STACK_OF(X509) *signers = sk_X509_new_null();
  sk_X509_push(signers, issuer);
  int status = -1;
  const char *out = !rsp ? "could not tell: the OCSP responder did not answer" : "could not tell: the OCSP response is not a successful one";
  if (basic && OCSP_basic_verify(basic, signers, NULL, OCSP_TRUSTOTHER | OCSP_NOVERIFY) <= 0) out = "could not tell: the OCSP response does not verify";
  else if (basic && OCSP_resp_find_status(basic, id, &status, NULL, NULL, NULL, NULL))
    out = status == V_OCSP_CERTSTATUS_GOOD ? "good" : status == V_OCSP_CERTSTATUS_REVOKED ? "revoked" : "unknown";
  sk_X509_free(signers);
  OCSP_BASICRESP_free(basic);
  OCSP_RESPONSE_free(resp);
  BIO_free(rsp);
  BIO_free(body);
  OCSP_CERTID_free(id);
  OCSP_REQUEST_free(req);
  return strdup(out);
}

/* fetches the CRL at url and looks cert up in it: good, revoked, or why it could not tell */
static char *ask_crl(const char *url, X509 *cert, X509 *issuer) {
  BIO *rsp = http_call(url, NULL, NULL, NULL);
  X509_CRL *crl = rsp ? d2i_X509_CRL_bio(rsp, NULL) : NULL;
  X509_REVOKED *entry = NULL;
  const char *out = !rsp ? "could not tell: the CRL could not be fetched" : "could not tell: the CRL does not parse";
  if (crl && X509_CRL_verify(crl, X509_get0_pubkey(issuer)) != 1) out = "could not tell: the CRL is not signed by the issuer";
  else if (crl) out = X509_CRL_get0_by_cert(crl, &entry, cert) == 1 ? "revoked" : "good";
  X509_CRL_free(crl);
  BIO_free(rsp);
  return strdup(out);
}

static char *first_uri(STACK_OF(GENERAL_NAME) *names) {
  for (int i = 0; i < sk_GENERAL_NAME_num(names); i++) {
    GENERAL_NAME *name = sk_GENERAL_NAME_value(names, i);
    if (name->type == GEN_URI) return strdup((const char *)ASN1_STRING_get0_data(name->d.uniformResourceIdentifier));
  }
  return NULL;
}

VerifyCertificateResult *verifyCertificate(VerifyCertificateParams *p) {
  static __thread VerifyCertificateResult r;
  static __thread CertificateResult c;
  const char *err = NULL;
  X509 *cert = cert_from_pem(p->cert_pem), *issuer = NULL, *root = NULL;
  clear_strings(&c, sizeof c);
  free(r.description);
  free(r.error);
  memset(&r, 0, sizeof r);
  if (!cert) err = "the certificate (cert_pem) is empty or does not parse";
  else if (p->issuer_cert_pem && *p->issuer_cert_pem ? !(issuer = cert_from_pem(p->issuer_cert_pem))
           : !(issuer = certstore_find(X509_get_issuer_name(cert))))
    err = p->issuer_cert_pem && *p->issuer_cert_pem ? "the issuer certificate does not parse" : "the issuer certificate is not in the certstore";
  else if (p->root_cert_pem && *p->root_cert_pem ? !(root = cert_from_pem(p->root_cert_pem))
           : !(root = signed_by(issuer, issuer) ? X509_dup(issuer) : certstore_find(X509_get_issuer_name(issuer))))
    err = p->root_cert_pem && *p->root_cert_pem ? "the root certificate does not parse" : "the root certificate is not in the certstore";
  if (!err) {
    BIGNUM *serial = ASN1_INTEGER_to_BN(X509_get0_serialNumber(cert), NULL);
    c.serialNumber = BN_bn2hex(serial);
    BN_free(serial);
    c.issuedTo = name_str(X509_get_subject_name(cert), 1);
    c.issuedBy = name_str(X509_get_issuer_name(cert), 1);
    c.validFrom = time_str(X509_get0_notBefore(cert));
    c.validTo = time_str(X509_get0_notAfter(cert));
    c.validDate = bool_str(in_date(cert));
    STACK_OF(OPENSSL_STRING) *ocsp = X509_get1_ocsp(cert);
    c.linkOCSP = dupstr(sk_OPENSSL_STRING_num(ocsp) > 0 ? sk_OPENSSL_STRING_value(ocsp, 0) : NULL);
    X509_email_free(ocsp);
    CRL_DIST_POINTS *points = (CRL_DIST_POINTS *)X509_get_ext_d2i(cert, NID_crl_distribution_points, NULL, NULL);
    for (int i = 0; i < sk_DIST_POINT_num(points) && !c.linkCRL; i++) {
      DIST_POINT_NAME *name = sk_DIST_POINT_value(points, i)->distpoint;
      if (name && name->type == 0) c.linkCRL = first_uri(name->name.fullname);
    }
    CRL_DIST_POINTS_free(points);
    if (c.linkOCSP) c.revokeOCSP = ask_ocsp(c.linkOCSP, cert, issuer);
    if (c.linkCRL) c.revokeCRL = ask_crl(c.linkCRL, cert, issuer);
    int revoked = (c.revokeOCSP && !strcmp(c.revokeOCSP, "revoked")) || (c.revokeCRL && !strcmp(c.revokeCRL, "revoked"));
    int valid = signed_by(cert, issuer) && in_date(cert) && !revoked;
    c.validCertificate = bool_str(valid);
    c.issuerName = name_str(X509_get_subject_name(issuer), 1);
    c.issuerValidFrom = time_str(X509_get0_notBefore(issuer));
    c.issuerValidTo = time_str(X509_get0_notAfter(issuer));
    int issuerValid = signed_by(issuer, root) && in_date(issuer);
    c.issuerValid = bool_str(issuerValid);
    c.rootCaName = name_str(X509_get_subject_name(root), 1);
    c.rootCaValidFrom = time_str(X509_get0_notBefore(root));
    c.rootCaValidTo = time_str(X509_get0_notAfter(root));
    int rootValid = signed_by(root, root) && in_date(root);
    c.rootCaValid = bool_str(rootValid);
    r.obj = &c;
    r.status = valid && issuerValid && rootValid ? 0 : 1;
    r.description = strdup(r.status ? "the certificate is not valid" : "the certificate is valid");
  } else {
    r.status = 1;
    r.error = strdup(err);
  }
  X509_free(cert);
  X509_free(issuer);
  X509_free(root);
  return &r;
}
