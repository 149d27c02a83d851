/* Helpers shared by the native stand-ins in stubs/ (base64, certificates, canonical XML digests), header-only.
 * They stand in for the maker's own helpers, over OpenSSL and libxml2. */
#ifndef STUBS_COMMON_H
#define STUBS_COMMON_H
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/http.h>
#include <openssl/pem.h>
#include <openssl/x509.h>

/* base64 text -> bytes (malloc'ed; NULL when empty or not base64) */
static unsigned char *b64dec(const char *in, int *len) {
  size_t n = in ? strlen(in) : 0;
  unsigned char *out = n ? (unsigned char *)malloc(n) : NULL;
  int l1 = 0, l2 = 0;
  if (!out) return NULL;
  EVP_ENCODE_CTX *ctx = EVP_ENCODE_CTX_new();
  EVP_DecodeInit(ctx);
  if (EVP_DecodeUpdate(ctx, out, &l1, (const unsigned char *)in, (int)n) < 0 || EVP_DecodeFinal(ctx, out + l1, &l2) < 0
      || l1 + l2 == 0) {
    free(out);
    out = NULL;
  }
  EVP_ENCODE_CTX_free(ctx);
  *len = l1 + l2;
  return out;
}

/* bytes -> base64 text on one line (malloc'ed) */
static char *b64enc(const unsigned char *in, int len) {
  char *out = (char *)malloc(4 * ((len + 2) / 3) + 1);
  EVP_EncodeBlock((unsigned char *)out, in, len);
  return out;
}

/* a certificate file's bytes, PEM or DER */
static X509 *cert_parse(const unsigned char *data, int len) {
  BIO *bio = BIO_new_mem_buf(data, len);
  X509 *x = PEM_read_bio_X509(bio, NULL, NULL, NULL);
  const unsigned char *p = data;
  if (!x) x = d2i_X509(NULL, &p, len);
  BIO_free(bio);
  return x;
}

/* a certificate given as base64 of its file */
static X509 *cert_from_b64(const char *b64) {
  int len = 0;
  unsigned char *data = b64dec(b64, &len);
  X509 *x = data ? cert_parse(data, len) : NULL;
  free(data);
  return x;
}

/* base64 of a certificate's DER */
static char *cert_to_b64(X509 *x) {
  unsigned char *der = NULL;
  int len = i2d_X509(x, &der);
  char *out = b64enc(der, len);
  OPENSSL_free(der);
  return out;
}

static char *dupstr(const char *s) {
  return s ? strdup(s) : NULL;
}

/* an http request with OpenSSL's client, 5 s at most: POST of req when given, else GET; the response body or NULL */
static BIO *http_call(const char *url, const char *content_type, BIO *req, const char *expected_type) {
  char *host = NULL, *port = NULL, *path = NULL;
  int ssl = 0;
  BIO *rsp = NULL;
  if (url && OSSL_HTTP_parse_url(url, &ssl, NULL, &host, &port, NULL, &path, NULL, NULL) && !ssl)
    rsp = OSSL_HTTP_transfer(NULL, host, port, path, 0, NULL, NULL, NULL, NULL, NULL, NULL, 0, NULL, content_type, req,
                             expected_type, 1, 0, 5, 0);
  OPENSSL_free(host);
  OPENSSL_free(port);
  OPENSSL_free(path);
  return rsp;
}

#ifdef STUBS_XML
#include <libxml/c14n.h>
#include <libxml/tree.h>
#include <libxml/xpath.h>

typedef struct {
  xmlNodePtr root; /* the subtree (or document) that is canonicalized */
  xmlNodePtr skip; /* a subtree left out (the enveloped signature), or NULL */
} c14n_scope;

static int in_tree(xmlNodePtr n, xmlNodePtr root) {
  for (; n; n = n->parent)
    if (n == root) return 1;
  return 0;
}

static int c14n_visible(void *data, xmlNodePtr node, xmlNodePtr parent) {
  c14n_scope *s = (c14n_scope *)data;
  xmlNodePtr n = node->type == XML_NAMESPACE_DECL || node->type == XML_ATTRIBUTE_NODE ? parent : node;
  return in_tree(n, s->root) && !(s->skip && in_tree(n, s->skip));
}

/* digest of the inclusive canonical form (no comments) of root's subtree without skip's; 0 on failure */
static unsigned int c14n_digest(xmlDocPtr doc, xmlNodePtr root, xmlNodePtr skip, const EVP_MD *md, unsigned char *out) {
  c14n_scope s = {root, skip};
  unsigned int len = 0;
  xmlOutputBufferPtr buf = xmlAllocOutputBuffer(NULL);
  if (xmlC14NExecute(doc, c14n_visible, &s, XML_C14N_1_0, NULL, 0, buf) >= 0)
    EVP_Digest(xmlOutputBufferGetContent(buf), xmlOutputBufferGetSize(buf), out, &len, md, NULL);
  xmlOutputBufferClose(buf);
  return len;
}

/* the first element below node (itself included) with this local name */
static xmlNodePtr find_element(xmlNodePtr node, const char *name) {
  for (; node; node = node->next) {
    if (node->type != XML_ELEMENT_NODE) continue;
    if (!strcmp((const char *)node->name, name)) return node;
    xmlNodePtr found = find_element(node->children, name);
    if (found) return found;
  }
  return NULL;
}

/* the first element an XPath selects */
static xmlNodePtr xpath_first(xmlDocPtr doc, const char *expr) {
  xmlXPathContextPtr ctx = xmlXPathNewContext(doc);
  xmlXPathObjectPtr set = xmlXPathEvalExpression(BAD_CAST expr, ctx);
  xmlNodePtr node = set && set->nodesetval && set->nodesetval->nodeNr > 0 ? set->nodesetval->nodeTab[0] : NULL;
  xmlXPathFreeObject(set);
  xmlXPathFreeContext(ctx);
  return node && node->type == XML_ELEMENT_NODE ? node : NULL;
}

/* puts a base64 signature value into the empty SignatureValue of a prepared signature; an error or NULL */
static const char *fill_signature_value(xmlDocPtr doc, const char *b64) {
  int len = 0;
  unsigned char *value = b64dec(b64, &len);
  xmlNodePtr node = xpath_first(doc, "//*[local-name()='SignatureValue' and not(node())]");
  if (!node || !value) {
    free(value);
    return node ? "the signature is empty or not base64" : "the key holds no prepared signature";
  }
  char *text = b64enc(value, len);
  xmlNodeSetContent(node, BAD_CAST text);
  free(text);
  free(value);
  return NULL;
}
#endif
#endif
