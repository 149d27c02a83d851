/* Stand-in for the maker's libsignliboffice (not in the repository), written from 003_rs's Java callers:
 * two-phase OPC package signing of .docx/.xlsx/.pptx over libzip, libxml2 (canonical XML) and OpenSSL.
 * prepareDataToSign adds the package signature parts with an empty SignatureValue (the key is that prepared
 * package), finalizeSignature puts the external signature value in. Results are freed by the free functions. */
#define STUBS_XML
#include "common.h"
#include "signliboffice.h"
#include <strings.h>
#include <time.h>
#include <zip.h>
#include <libxml/parser.h>

#define SIG_PART "_xmlsignatures/sig1.xml"
#define REL_NS "http://schemas.openxmlformats.org/package/2006/relationships"
#define MDSSI_NS "http://schemas.openxmlformats.org/package/2006/digital-signature"
#define SIG_REL "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/"

/* opens a package given as base64, over a memory source that close_package reads back */
static zip_t *open_package(const char *b64, zip_source_t **src, const char **err) {
  int len = 0;
  zip_error_t ze;
  zip_t *za = NULL;
  zip_error_init(&ze);
  unsigned char *data = b64dec(b64, &len);
  *src = data ? zip_source_buffer_create(data, len, 1, &ze) : NULL;
  if (*src && !(za = zip_open_from_source(*src, 0, &ze))) zip_source_free(*src);
  else if (za) zip_source_keep(*src);
  if (!za) *err = data ? "the file is not a zip package" : "the file is empty or not base64";
  else if (zip_name_locate(za, "[Content_Types].xml", 0) < 0) *err = "the zip holds no [Content_Types].xml: not an Office package";
  zip_error_fini(&ze);
  return za;
}

/* writes the archive and returns its bytes as base64 */
static char *close_package(zip_t *za, zip_source_t *src) {
  char *out = NULL;
  zip_stat_t st;
  if (zip_close(za) == 0 && zip_source_stat(src, &st) == 0 && zip_source_open(src) == 0) {
    unsigned char *buf = (unsigned char *)malloc(st.size + 1);
    if (zip_source_read(src, buf, st.size) == (zip_int64_t)st.size) out = b64enc(buf, (int)st.size);
    free(buf);
    zip_source_close(src);
  }
  zip_source_free(src);
  return out;
}

static unsigned char *read_part(zip_t *za, zip_uint64_t index, int *len) {
  zip_stat_t st;
  zip_file_t *f = zip_stat_index(za, index, 0, &st) == 0 ? zip_fopen_index(za, index, 0) : NULL;
  unsigned char *buf = f ? (unsigned char *)malloc(st.size + 1) : NULL;
  *len = f && zip_fread(f, buf, st.size) == (zip_int64_t)st.size ? (int)st.size : -1;
  if (f) zip_fclose(f);
  return buf;
}

static void write_part(zip_t *za, const char *name, const void *data, size_t len) {
  void *copy = len ? malloc(len) : NULL;
  if (len) memcpy(copy, data, len);
  zip_file_add(za, name, zip_source_buffer(za, copy, len, 1), ZIP_FL_OVERWRITE | ZIP_FL_ENC_UTF_8);
}

static void write_doc(zip_t *za, const char *name, xmlDocPtr doc) {
  xmlChar *mem = NULL;
  int len = 0;
  xmlDocDumpMemoryEnc(doc, &mem, &len, "UTF-8");
  write_part(za, name, mem, len);
  xmlFree(mem);
}

static xmlDocPtr read_doc(zip_t *za, const char *name) {
  int len = 0;
  zip_int64_t index = zip_name_locate(za, name, 0);
  unsigned char *data = index >= 0 ? read_part(za, index, &len) : NULL;
  xmlDocPtr doc = len >= 0 && data ? xmlReadMemory((const char *)data, len, NULL, NULL, XML_PARSE_NONET | XML_PARSE_NOERROR | XML_PARSE_NOWARNING) : NULL;
  free(data);
  return doc;
}

/* adds <e0 a1="v1" .../> for each entry e to a part's root element, in one edit (the part is made with root when missing) */
static void add_entry(zip_t *za, const char *part, const char *root, const char *ns, const char **entries[]) {
  xmlDocPtr doc = read_doc(za, part);
  if (!doc) {
    doc = xmlNewDoc(BAD_CAST "1.0");
    xmlNodePtr top = xmlNewNode(NULL, BAD_CAST root);
    xmlSetNs(top, xmlNewNs(top, BAD_CAST ns, NULL));
    xmlDocSetRootElement(doc, top);
  }
  xmlNodePtr top = xmlDocGetRootElement(doc);
  for (; *entries; entries++) {
    const char **attrs = *entries;
    xmlNodePtr node = xmlNewChild(top, top->ns, BAD_CAST attrs[0], NULL);
    for (attrs++; *attrs; attrs += 2) xmlNewProp(node, BAD_CAST attrs[0], BAD_CAST attrs[1]);
  }
  write_doc(za, part, doc);
  xmlFreeDoc(doc);
}

/* the parts that make the package's signature */
static void add_signature_parts(zip_t *za) {
  const char *defaults[] = {"Default", "Extension", "sigs", "ContentType", "application/vnd.openxmlformats-package.digital-signature-origin", NULL};
  const char *override[] = {"Override", "PartName", "/" SIG_PART, "ContentType", "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml", NULL};
  const char *origin[] = {"Relationship", "Id", "rIdOriginSigs", "Type", SIG_REL "origin", "Target", "_xmlsignatures/origin.sigs", NULL};
  const char *signature[] = {"Relationship", "Id", "rIdSig1", "Type", SIG_REL "signature", "Target", "sig1.xml", NULL};
  const char *types = "http://schemas.openxmlformats.org/package/2006/content-types";
  add_entry(za, "[Content_Types].xml", "Types", types, (const char **[]){defaults, override, NULL});
  add_entry(za, "_rels/.rels", "Relationships", REL_NS, (const char **[]){origin, NULL});
  write_part(za, "_xmlsignatures/origin.sigs", "", 0);
  add_entry(za, "_xmlsignatures/_rels/origin.sigs.rels", "Relationships", REL_NS, (const char **[]){signature, NULL});
}

/* a part's content type in [Content_Types].xml: its Override, else the Default of its extension (NULL when none) */
static xmlChar *content_type(xmlDocPtr types, const char *name) {
  const char *ext = strrchr(name, '.');
  xmlChar *found = NULL;
  for (xmlNodePtr n = xmlDocGetRootElement(types)->children; n; n = n->next) {
    xmlChar *part = xmlGetProp(n, BAD_CAST "PartName"), *extension = xmlGetProp(n, BAD_CAST "Extension");
    int over = part && part[0] == '/' && !strcasecmp((const char *)part + 1, name);
    if (over || (!found && extension && ext && !strcasecmp((const char *)extension, ext + 1))) {
      xmlFree(found);
      found = xmlGetProp(n, BAD_CAST "ContentType");
    }
    xmlFree(part);
    xmlFree(extension);
    if (over) break;
  }
  return found;
}

static int by_id(const void *a, const void *b) {
  xmlChar *x = xmlGetProp(*(xmlNodePtr const *)a, BAD_CAST "Id"), *y = xmlGetProp(*(xmlNodePtr const *)b, BAD_CAST "Id");
  int c = xmlStrcmp(x, y);
  xmlFree(x);
  xmlFree(y);
  return c;
}

/* digest of a relationships part (its doc, freed here) through the OPC Relationship Transform (its Relationship
 * elements alone, sorted by Id, TargetMode defaulting to Internal) and C14N; writes the Transforms, one
 * RelationshipReference per Id, to xml */
static unsigned int rels_digest(xmlDocPtr doc, const EVP_MD *md, unsigned char *out, BIO *xml) {
  xmlNodePtr root = doc ? xmlDocGetRootElement(doc) : NULL, *rels = NULL;
  int count = 0;
  if (!root) {
    xmlFreeDoc(doc);
    return 0;
  }
  while (root->children) {
    xmlNodePtr n = root->children;
    xmlUnlinkNode(n);
    if (n->type != XML_ELEMENT_NODE || strcmp((const char *)n->name, "Relationship")) xmlFreeNode(n);
    else (rels = (xmlNodePtr *)realloc(rels, (count + 1) * sizeof n))[count++] = n;
  }
  qsort(rels, count, sizeof *rels, by_id);
  BIO_printf(xml, "<Transforms><Transform Algorithm=\"http://schemas.openxmlformats.org/package/2006/RelationshipTransform\">");
  for (int i = 0; i < count; i++) {
    xmlChar *id = xmlGetProp(rels[i], BAD_CAST "Id");
    if (!xmlHasProp(rels[i], BAD_CAST "TargetMode")) xmlNewProp(rels[i], BAD_CAST "TargetMode", BAD_CAST "Internal");
    xmlAddChild(root, rels[i]);
    BIO_printf(xml, "<mdssi:RelationshipReference xmlns:mdssi=\"%s\" SourceId=\"%s\"/>", MDSSI_NS, id);
    xmlFree(id);
  }
  BIO_printf(xml, "</Transform><Transform Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/></Transforms>");
  free(rels);
  unsigned int hlen = c14n_digest(doc, root, NULL, md, out);
  xmlFreeDoc(doc);
  return hlen;
}

/* sig1.xml over the package's parts: SignedInfo -> Object -> Manifest (one Reference per part), SignatureTime, KeyInfo */
static xmlDocPtr signature_doc(zip_t *za, X509 *cert, int sha1) {
  const char *digest = sha1 ? "http://www.w3.org/2000/09/xmldsig#sha1" : "http://www.w3.org/2001/04/xmlenc#sha256";
  const EVP_MD *md = sha1 ? EVP_sha1() : EVP_sha256();
  unsigned char hash[EVP_MAX_MD_SIZE];
  unsigned int hlen = 0;
  char now[32];
  time_t t = time(NULL);
  strftime(now, sizeof now, "%Y-%m-%dT%H:%M:%SZ", gmtime(&t));
  char *der = cert_to_b64(cert);
  BIO *xml = BIO_new(BIO_s_mem());
  BIO_printf(xml, "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\" Id=\"idPackageSignature\"><SignedInfo>"
      "<CanonicalizationMethod Algorithm=\"http://www.w3.org/TR/2001/REC-xml-c14n-20010315\"/>"
      "<SignatureMethod Algorithm=\"%s\"/><Reference Type=\"http://www.w3.org/2000/09/xmldsig#Object\" URI=\"#idPackageObject\">"
      "<DigestMethod Algorithm=\"%s\"/><DigestValue/></Reference></SignedInfo><SignatureValue/>"
      "<KeyInfo><X509Data><X509Certificate>%s</X509Certificate></X509Data></KeyInfo>"
      "<Object Id=\"idPackageObject\"><Manifest>",
      sha1 ? "http://www.w3.org/2000/09/xmldsig#rsa-sha1" : "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256", digest, der);
  free(der);
  xmlDocPtr types = read_doc(za, "[Content_Types].xml");
  for (zip_int64_t i = 0; i < zip_get_num_entries(za, 0); i++) {
    const char *name = zip_get_name(za, i, 0);
    int len = 0;
    if (name[strlen(name) - 1] == '/' || !strcmp(name, "[Content_Types].xml") || !strncmp(name, "_xmlsignatures/", 15)) continue;
    xmlChar *type = content_type(types, name);
    if (xmlStrEqual(type, BAD_CAST "application/vnd.openxmlformats-package.core-properties+xml")) {
      xmlFree(type); /* the document's properties stay unsigned, as Office leaves them */
      continue;
    }
    BIO_printf(xml, "<Reference URI=\"/%s?ContentType=%s\">", name, type ? (const char *)type : "");
    if (strlen(name) > 5 && !strcmp(name + strlen(name) - 5, ".rels")) {
      hlen = rels_digest(read_doc(za, name), md, hash, xml);
    } else {
      unsigned char *data = read_part(za, i, &len);
      EVP_Digest(data, len < 0 ? 0 : len, hash, &hlen, md, NULL);
      free(data);
    }
    char *value = b64enc(hash, hlen);
    BIO_printf(xml, "<DigestMethod Algorithm=\"%s\"/><DigestValue>%s</DigestValue></Reference>", digest, value);
    free(value);
    xmlFree(type);
  }
  xmlFreeDoc(types);
  BIO_printf(xml, "</Manifest><SignatureProperties><SignatureProperty Id=\"idSignatureTime\" Target=\"#idPackageSignature\">"
      "<mdssi:SignatureTime xmlns:mdssi=\"" MDSSI_NS "\">"
      "<mdssi:Format>YYYY-MM-DDThh:mm:ssTZD</mdssi:Format><mdssi:Value>%s</mdssi:Value></mdssi:SignatureTime>"
      "</SignatureProperty></SignatureProperties></Object></Signature>", now);
  char *text;
  long len = BIO_get_mem_data(xml, &text);
  xmlDocPtr doc = xmlReadMemory(text, (int)len, NULL, NULL, 0);
  BIO_free(xml);
  xmlNodePtr root = xmlDocGetRootElement(doc);
  hlen = c14n_digest(doc, find_element(root->children, "Object"), NULL, md, hash);
  char *value = b64enc(hash, hlen);
  xmlNodeSetContent(find_element(root->children, "DigestValue"), BAD_CAST value);
  free(value);
  return doc;
}

PrepareDataToSignResult *prepareDataToSign(PrepareDataToSignParams *fp) {
  PrepareDataToSignResult *r = (PrepareDataToSignResult *)calloc(1, sizeof *r);
  const char *err = NULL, *algo = fp->signAlgo && *fp->signAlgo ? fp->signAlgo : "SHA256";
  int sha1 = !strcasecmp(algo, "SHA1");
  zip_source_t *src = NULL;
  zip_t *za = NULL;
  X509 *cert = NULL;
  if (!sha1 && strcasecmp(algo, "SHA256")) err = "unsupported signAlgo: SHA1 or SHA256";
  else if (!(cert = cert_from_b64(fp->cert))) err = "the certificate is empty or does not parse";
  else if ((za = open_package(fp->file, &src, &err)) && !err) {
    add_signature_parts(za);
    char *stage = close_package(za, src);
    za = open_package(stage, &src, &err);
    free(stage);
    xmlDocPtr sig = signature_doc(za, cert, sha1);
    unsigned char hash[EVP_MAX_MD_SIZE];
    unsigned int hlen = c14n_digest(sig, find_element(xmlDocGetRootElement(sig)->children, "SignedInfo"), NULL,
        sha1 ? EVP_sha1() : EVP_sha256(), hash);
    r->dataToSign = b64enc(hash, hlen);
    write_doc(za, SIG_PART, sig);
    xmlFreeDoc(sig);
    r->key = close_package(za, src);
    za = NULL;
  }
  if (za) zip_discard(za), zip_source_free(src);
  r->error = dupstr(err);
  X509_free(cert);
  return r;
}

FinalizeSignatureResult *finalizeSignature(FinalizeSignatureParams *fp) {
  FinalizeSignatureResult *r = (FinalizeSignatureResult *)calloc(1, sizeof *r);
  const char *err = NULL;
  zip_source_t *src = NULL;
  zip_t *za = open_package(fp->key, &src, &err);
  xmlDocPtr sig = za && !err ? read_doc(za, SIG_PART) : NULL;
  if (za && !err && !sig) err = "the key holds no prepared signature";
  if (sig && !(err = fill_signature_value(sig, fp->base64Signature))) {
    write_doc(za, SIG_PART, sig);
    r->file = close_package(za, src);
    za = NULL;
  }
  if (za) zip_discard(za), zip_source_free(src);
  xmlFreeDoc(sig);
  r->error = dupstr(err);
  return r;
}

void freePrepareDataToSignResult(PrepareDataToSignResult *f) {
  if (!f) return;
  free(f->key);
  free(f->dataToSign);
  free(f->error);
  free(f);
}

void freeFinalizeSignatureResult(FinalizeSignatureResult *f) {
  if (!f) return;
  free(f->file);
  free(f->error);
  free(f);
}
