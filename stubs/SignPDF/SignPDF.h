/* Stand-in for the maker's libSignPDF (not in the repository): the C++ structs and functions that 002_rs's
 * SignPDFJNI declares. Implemented over PoDoFo 0.9.8 and OpenSSL 3 in SignPDF.cpp. */
#ifndef SIGNPDF_H
#define SIGNPDF_H
#include <string>

/* Input for a signature request: the source PDF, images, certificates, display parameters and a TSA URL. */
struct HashPdfInput {
  std::string pdf_base64;
  std::string layout_base64;
  std::string condau_base64;
  std::string chuky_base64;
  std::string cert_base64;
  std::string issuer_cert_base64;
  std::string signaturename;
  std::string text_sign_base64;
  std::string text_find_base64;
  std::string tsa_url;
  int pagesign;
  int width;
  int height;
  int fontsize;
  int fontstyle;
  int text_padleft;
  int text_padtop;
  int xpoint;
  int ypoint;
  int condauPadLeft;
  int condauPadTop;
  int chukyPadLeft;
  int chukyPadTop;
  double condau_scale;
  double chuky_scale;
  std::string font_color;
  std::string datetime_format;
  std::string condau_align;
  std::string chuky_align;
  std::string text_align;
  bool an_ngayky;
  std::string positions;
};

struct HashPdfResult {
  int success;
  std::string message;
  std::string hash_base64;
  std::string pdf_hash_base64;
  std::string context_blob_base64;
};

struct SignPdfInput {
  std::string pdf_base64;
  std::string context_blob_base64;
  std::string sign_hash_base64;
};

struct SignPdfResult {
  int success;
  std::string message;
  std::string data;
};

HashPdfResult prepareDataToSign(const HashPdfInput &input);
SignPdfResult finalizeSignature(const SignPdfInput &input);

#endif
