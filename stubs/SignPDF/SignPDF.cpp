/* Stand-in for the maker's libSignPDF (not in the repository), written from 002_rs's Java callers: two-phase PDF
 * signing over PoDoFo 0.9.8, poppler and OpenSSL 3. prepareDataToSign adds a signature field with its widget (its
 * appearance also painted at any further position) and a signature placeholder as an incremental update and returns
 * the hash of the signed byte ranges; finalizeSignature wraps the external signature value in a detached CMS
 * SignedData and writes it into the placeholder of the prepared PDF. */
#include "common.h"
#include "SignPDF.h"
#include <podofo/podofo.h>
#include <poppler/cpp/poppler-document.h>
#include <poppler/cpp/poppler-page.h>
#include <openssl/cms.h>
#include <openssl/ts.h>
#include <algorithm>
#include <ctime>
#include <memory>
#include <sstream>
#include <stdexcept>
#include <vector>

using namespace PoDoFo;

static const size_t SIGNATURE_SIZE = 16384; /* bytes reserved for the CMS */

static std::string from_b64(const std::string &b64) {
  int len = 0;
  unsigned char *data = b64dec(b64.c_str(), &len);
  std::string out = data ? std::string((const char *)data, len) : std::string();
  free(data);
  return out;
}

static std::string to_b64(const std::string &data) {
  char *text = b64enc((const unsigned char *)data.data(), (int)data.size());
  std::string out(text);
  free(text);
  return out;
}

/* the value of "name=" in a context's lines */
static std::string context_value(const std::string &context, const std::string &name) {
  size_t at = context.find(name + "=");
  if (at == std::string::npos) return "";
  at += name.size() + 1;
  return context.substr(at, context.find('\n', at) - at);
}

struct Place {
  int x, y, page;
};

/* the Gson list of Position: [{"xpoint":200,"ypoint":70,"page":1},...] */
static std::vector<Place> parse_positions(const std::string &json) {
  std::vector<Place> out;
  for (size_t at = json.find('{'); at != std::string::npos; at = json.find('{', at + 1)) {
    std::string item = json.substr(at, json.find('}', at) - at);
    auto number = [&](const char *key) {
      size_t k = item.find(std::string("\"") + key + "\"");
      return k == std::string::npos ? 0 : atoi(item.c_str() + item.find(':', k) + 1);
    };
    out.push_back({number("xpoint"), number("ypoint"), number("page")});
  }
  return out;
}

/* the lower-left corner of an item of w x h in a box, after an align text such as "right top" and the paddings */
static void place(const std::string &align, double boxW, double boxH, double w, double h, int padLeft, int padTop,
                  double &x, double &y) {
  x = align.find("right") != std::string::npos ? boxW - w - padLeft : padLeft;
  y = align.find("bottom") != std::string::npos ? padTop : boxH - h - padTop;
}

/* a base64 image drawn in the box: fitted into it, times scale, at align and the paddings; without align, stretched
 * over the whole box */
static void draw_image(PdfMemDocument &doc, PdfPainter &painter, const HashPdfInput &in, const std::string &b64,
                       const std::string *align = NULL, double scale = 1, int padLeft = 0, int padTop = 0) {
  std::string image = from_b64(b64);
  if (image.empty()) return;
  PdfImage img(&doc);
  img.LoadFromData((const unsigned char *)image.data(), (pdf_long)image.size());
  double scaleX = in.width / img.GetWidth(), scaleY = in.height / img.GetHeight(), x = 0, y = 0;
  if (align) {
    scaleX = scaleY = std::min(scaleX, scaleY) * (scale > 0 ? scale : 1);
    place(*align, in.width, in.height, img.GetWidth() * scaleX, img.GetHeight() * scaleY, padLeft, padTop, x, y);
  }
  painter.DrawImage(x, y, &img, scaleX, scaleY);
}

/* the widget's appearance: the layout image, the seal (con dau), the signature image (chu ky), then the signer's text
 * and the signing date */
static void draw_appearance(PdfMemDocument &doc, PdfXObject &xobj, const HashPdfInput &in) {
  PdfPainter painter;
  painter.SetPage(&xobj);
  double x, y;
  draw_image(doc, painter, in, in.layout_base64);
  draw_image(doc, painter, in, in.condau_base64, &in.condau_align, in.condau_scale, in.condauPadLeft, in.condauPadTop);
  draw_image(doc, painter, in, in.chuky_base64, &in.chuky_align, in.chuky_scale, in.chukyPadLeft, in.chukyPadTop);
  std::vector<std::string> lines;
  std::istringstream text(from_b64(in.text_sign_base64));
  for (std::string line; std::getline(text, line);) lines.push_back(line);
  if (!in.an_ngayky) {
    char date[128];
    time_t now = time(NULL);
    strftime(date, sizeof date, in.datetime_format.empty() ? "%d/%m/%Y %H:%M:%S" : in.datetime_format.c_str(), localtime(&now));
    lines.push_back(date);
  }
  double size = in.fontsize > 0 ? in.fontsize : 12;
  PdfFont *font = doc.CreateFontSubset("DejaVu Sans", in.fontstyle & 1, in.fontstyle & 2, false, new PdfIdentityEncoding(0, 0xffff, true));
  if (!font) throw std::runtime_error("the font DejaVu Sans is not installed");
  font->SetFontSize((float)size);
  painter.SetFont(font);
  unsigned long rgb = strtoul(in.font_color.c_str() + (in.font_color[0] == '#'), NULL, 16);
  painter.SetColor(((rgb >> 16) & 255) / 255.0, ((rgb >> 8) & 255) / 255.0, (rgb & 255) / 255.0);
  place(in.text_align, in.width, in.height, 0, size * 1.2 * lines.size(), in.text_padleft, in.text_padtop, x, y);
  for (size_t i = 0; i < lines.size(); i++)
    painter.DrawText(x, y + size * 1.2 * (lines.size() - 1 - i) + size * 0.25, PdfString((const pdf_utf8 *)lines[i].c_str()));
  painter.FinishPage();
}

/* the lower-left corner of the first place where text is shown in the PDF, and its page; false when it is not */
static bool find_text(const std::string &pdf, const std::string &text, Place &at) {
  std::unique_ptr<poppler::document> doc(text.empty() ? NULL : poppler::document::load_from_raw_data(pdf.data(), (int)pdf.size()));
  for (int i = 0; doc && i < doc->pages(); i++) {
    std::unique_ptr<poppler::page> page(doc->create_page(i));
    poppler::rectf r;
    if (page && page->search(poppler::ustring::from_utf8(text.c_str()), r, poppler::page::search_from_top, poppler::case_sensitive)) {
      at = {(int)r.left(), (int)(page->page_rect().height() - r.bottom()), i + 1};
      return true;
    }
  }
  return false;
}

HashPdfResult prepareDataToSign(const HashPdfInput &in) {
  HashPdfResult r;
  r.success = 0;
  X509 *cert = NULL, *issuer = NULL;
  try {
    PdfError::EnableDebug(false);
    PdfError::EnableLogging(false);
    std::string pdf = from_b64(in.pdf_base64);
    if (pdf.empty()) throw std::runtime_error("the PDF is empty or not base64");
    if (!(cert = cert_from_b64(in.cert_base64.c_str()))) throw std::runtime_error("the signer's certificate (cert_base64) is missing or does not parse");
    if (!in.issuer_cert_base64.empty() && !(issuer = cert_from_b64(in.issuer_cert_base64.c_str())))
      throw std::runtime_error("the issuer's certificate (issuer_cert_base64) does not parse");
    PdfMemDocument doc;
    doc.LoadFromBuffer(pdf.data(), (long)pdf.size(), true);
    std::vector<Place> places = in.positions.empty() ? std::vector<Place>{{in.xpoint, in.ypoint, in.pagesign}}
                                                     : parse_positions(from_b64(in.positions));
    Place found;
    if (find_text(pdf, from_b64(in.text_find_base64), found)) places = {found};
    for (Place &p : places) {
      if (p.page == -1) p.page = doc.GetPageCount();
      if (p.page < 1 || p.page > doc.GetPageCount())
        throw std::runtime_error("page " + std::to_string(p.page) + " is not in the PDF, which has " + std::to_string(doc.GetPageCount()) + " pages");
    }

    /* one signature field, merged with its one widget at the first place; each further place shows the same
     * appearance painted into its page's content (a signature field has exactly one widget, PDF 2.0) */
    PdfAcroForm *acro = doc.GetAcroForm(true, ePdfAcroFormDefaultAppearance_None);
    acro->GetObject()->GetDictionary().AddKey("SigFlags", PdfObject(static_cast<pdf_int64>(3)));
    if (!acro->GetObject()->GetIndirectKey("Fields")) acro->GetObject()->GetDictionary().AddKey("Fields", PdfArray());
    PdfXObject xobj(PdfRect(0, 0, in.width, in.height), &doc);
    draw_appearance(doc, xobj, in);
    PdfAnnotation *widget = doc.GetPage(places[0].page - 1)->CreateAnnotation(ePdfAnnotation_Widget,
        PdfRect(places[0].x, places[0].y, in.width, in.height));
    widget->SetFlags(ePdfAnnotationFlags_Print);
    widget->SetAppearanceStream(&xobj);
    for (size_t i = 1; i < places.size(); i++) {
      PdfPage *page = doc.GetPage(places[i].page - 1);
      std::unique_ptr<PdfPage> reread; /* a page without the /Resources it needs gets them, seen by a new PdfPage */
      if (!page->GetResources()) {
        page->GetObject()->GetDictionary().AddKey("Resources", PdfDictionary());
        reread.reset(page = new PdfPage(page->GetObject(), std::deque<PdfObject *>()));
      }
      PdfPainter painter;
      painter.SetPage(page);
      painter.DrawXObject(places[i].x, places[i].y, &xobj);
      painter.FinishPage();
    }
    PdfObject *fieldObj = widget->GetObject();
    fieldObj->GetDictionary().AddKey("FT", PdfName("Sig"));
    fieldObj->GetDictionary().AddKey("T", PdfString(in.signaturename.empty() ? "Signature1" : in.signaturename));
    acro->GetObject()->GetIndirectKey("Fields")->GetArray().push_back(fieldObj->Reference());
    PdfSignatureField field(widget);
    field.EnsureSignatureObject();

    /* the incremental update with the placeholder, and the hash of all its bytes but the placeholder */
    PdfRefCountedBuffer buffer;
    PdfOutputDevice out(&buffer);
    PdfSignOutputDevice signer(&out);
    signer.SetSignatureSize(SIGNATURE_SIZE);
    field.SetSignature(*signer.GetSignatureBeacon());
    field.SetSignatureDate(PdfDate());
    doc.WriteUpdate(&signer, true);
    if (!signer.HasSignaturePosition()) throw std::runtime_error("the signature placeholder was not written");
    PdfArray range = signer.AdjustByteRange();
    signer.Seek(0);
    EVP_MD_CTX *md = EVP_MD_CTX_new();
    EVP_DigestInit_ex(md, EVP_sha256(), NULL);
    char chunk[65536];
    for (size_t n; (n = signer.ReadForSignature(chunk, sizeof chunk)) > 0;) EVP_DigestUpdate(md, chunk, n);
    unsigned char hash[EVP_MAX_MD_SIZE];
    unsigned int hlen = 0;
    EVP_DigestFinal_ex(md, hash, &hlen);
    EVP_MD_CTX_free(md);

    std::string prepared(buffer.GetBuffer(), signer.GetLength());
    std::fill(prepared.begin() + range[1].GetNumber() + 1, prepared.begin() + range[2].GetNumber() - 1, '0'); /* not the beacon */
    r.hash_base64 = to_b64(std::string((const char *)hash, hlen));
    r.pdf_hash_base64 = to_b64(prepared);
    r.context_blob_base64 = to_b64("gap=" + std::to_string(range[1].GetNumber()) + "," + std::to_string(range[2].GetNumber()) +
                                   "\ncert=" + in.cert_base64 + "\nissuer=" + in.issuer_cert_base64 + "\ntsa=" + in.tsa_url + "\n");
    r.message = "prepared: sign hash_base64, then finalize";
    r.success = 1;
  } catch (PdfError &e) {
    const char *text = PdfError::ErrorMessage(e.GetError());
    r.message = std::string("the PDF could not be prepared: ") + (text ? text : PdfError::ErrorName(e.GetError()));
    if (!e.GetCallstack().empty() && e.GetCallstack().back().GetInformation().size()) r.message += ": " + e.GetCallstack().back().GetInformation();
  } catch (std::exception &e) {
    r.message = e.what();
  }
  X509_free(cert);
  X509_free(issuer);
  return r;
}

/* an RFC 3161 time-stamp token over the signature value from the TSA at url, DER; throws why there is none */
static std::string timestamp_token(const std::string &url, const std::string &signature) {
  unsigned char hash[EVP_MAX_MD_SIZE];
  unsigned int hlen = 0;
  EVP_Digest(signature.data(), signature.size(), hash, &hlen, EVP_sha256(), NULL);
  TS_REQ *req = TS_REQ_new();
  TS_MSG_IMPRINT *imprint = TS_MSG_IMPRINT_new();
  X509_ALGOR *algo = X509_ALGOR_new();
  X509_ALGOR_set0(algo, OBJ_nid2obj(NID_sha256), V_ASN1_NULL, NULL);
  TS_MSG_IMPRINT_set_algo(imprint, algo);
  TS_MSG_IMPRINT_set_msg(imprint, hash, (int)hlen);
  TS_REQ_set_version(req, 1);
  TS_REQ_set_msg_imprint(req, imprint);
  TS_REQ_set_cert_req(req, 1);
  BIO *body = BIO_new(BIO_s_mem());
  i2d_TS_REQ_bio(body, req);
  BIO *rsp = http_call(url.c_str(), "application/timestamp-query", body, "application/timestamp-reply");
  TS_RESP *resp = rsp ? d2i_TS_RESP_bio(rsp, NULL) : NULL;
  long status = resp ? ASN1_INTEGER_get(TS_STATUS_INFO_get0_status(TS_RESP_get_status_info(resp))) : -1;
  std::string out;
  if (resp && status <= 1 && TS_RESP_get_token(resp)) {
    unsigned char *der = NULL;
    int len = i2d_PKCS7(TS_RESP_get_token(resp), &der);
    out.assign((const char *)der, len > 0 ? len : 0);
    OPENSSL_free(der);
  }
  TS_RESP_free(resp);
  BIO_free(rsp);
  BIO_free(body);
  TS_MSG_IMPRINT_free(imprint);
  TS_REQ_free(req);
  if (out.empty())
    throw std::runtime_error("the TSA " + url + (!rsp ? " did not answer" : !resp ? " answered no time-stamp response"
                                                       : " refused the time-stamp, status " + std::to_string(status)));
  return out;
}

/* the detached CMS SignedData around a signature value computed elsewhere, DER; with the TSA's token when tsa is given */
static std::string cms_der(X509 *cert, X509 *issuer, const std::string &signature, const std::string &tsa) {
  std::string token = tsa.empty() ? "" : timestamp_token(tsa, signature);
  CMS_ContentInfo *cms = CMS_sign(NULL, NULL, NULL, NULL, CMS_PARTIAL | CMS_DETACHED | CMS_BINARY);
  CMS_SignerInfo *si = CMS_add1_signer(cms, cert, X509_get0_pubkey(cert), EVP_sha256(), CMS_NOATTR | CMS_PARTIAL | CMS_BINARY);
  if (issuer) CMS_add1_cert(cms, issuer);
  std::string out;
  if (si && ASN1_STRING_set(CMS_SignerInfo_get0_signature(si), signature.data(), (int)signature.size()) &&
      (token.empty() || CMS_unsigned_add1_attr_by_NID(si, NID_id_smime_aa_timeStampToken, V_ASN1_SEQUENCE, token.data(), (int)token.size()))) {
    unsigned char *der = NULL;
    int len = i2d_CMS_ContentInfo(cms, &der);
    if (len > 0) out.assign((const char *)der, len);
    OPENSSL_free(der);
  }
  CMS_ContentInfo_free(cms);
  return out;
}

SignPdfResult finalizeSignature(const SignPdfInput &in) {
  SignPdfResult r;
  r.success = 0;
  std::string context = from_b64(in.context_blob_base64), pdf = from_b64(in.pdf_base64);
  std::string signature = from_b64(in.sign_hash_base64);
  X509 *cert = cert_from_b64(context_value(context, "cert").c_str());
  std::string issuerText = context_value(context, "issuer");
  X509 *issuer = issuerText.empty() ? NULL : cert_from_b64(issuerText.c_str());
  unsigned long start = 0, end = 0;
  if (sscanf(context_value(context, "gap").c_str(), "%lu,%lu", &start, &end) != 2 || !cert) r.message = "unknown context: context_blob_base64 is not one prepareDataToSign returned";
  else if (end > pdf.size() || start >= end || pdf[start] != '<' || pdf[end - 1] != '>') r.message = "the PDF is not the prepared PDF of this context";
  else if (signature.empty()) r.message = "the signature (sign_hash_base64) is empty or not base64";
  else try {
    std::string der = cms_der(cert, issuer, signature, context_value(context, "tsa"));
    if (der.empty()) r.message = "the CMS signature could not be built";
    else if (2 * der.size() > end - start - 2) r.message = "the signature does not fit in the placeholder";
    else {
      static const char hex[] = "0123456789ABCDEF";
      std::fill(pdf.begin() + start + 1, pdf.begin() + end - 1, '0');
      for (size_t i = 0; i < der.size(); i++) {
        pdf[start + 1 + 2 * i] = hex[(unsigned char)der[i] >> 4];
        pdf[start + 2 + 2 * i] = hex[(unsigned char)der[i] & 15];
      }
      r.data = to_b64(pdf);
      r.message = "signed";
      r.success = 1;
    }
  } catch (std::exception &e) {
    r.message = e.what();
  }
  X509_free(cert);
  X509_free(issuer);
  return r;
}
