/*
 * Java handle to a native input record for SignPDF.prepareDataToSign, which hands over the native
 * address from getCPtr. Every accessor forwards the stored address and this object to SignPDFJNI,
 * so nothing is cached on the Java side: each read or write goes straight to the native struct.
 * The public constructor allocates that struct and marks it owned. An owned struct is freed once,
 * by an explicit delete or by finalize, whichever runs first. swigRelease instead hands the struct
 * to another owner without freeing it.
 */
package vn.prinemex.rs;

/**
* C++ struct: HashPdfInput - Dữ liệu đầu vào cho quá trình tạo hash.
<br><br>
 * Chứa PDF gốc, layout, ảnh, chứng thư và các tùy chọn hiển thị.
*/
public class HashPdfInput {
  /**
   * Native address of the wrapped struct; 0 means no struct, either after delete or swigRelease,
   * or for a null wrapper in getCPtr.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native struct; delete and
   * swigRelease both clear it, so the struct is freed at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * With cMemoryOwn false the wrapper only borrows the struct: delete will zero the address but
   * will not free the native memory.
   */
  protected HashPdfInput(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers pass this struct to native calls; a null wrapper becomes address 0, so
   * prepareDataToSign(null) passes 0 to the native side.
   */
  protected static long getCPtr(HashPdfInput obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Transfers ownership away: returns the address and leaves the caller responsible for the native
   * memory, while this wrapper is left with address 0. A null argument returns 0.
   */
  protected static long swigRelease(HashPdfInput obj) {
    long ptr = 0;
    if (obj != null) {
      // Releasing a borrowed struct would hand out memory this wrapper never owned, so it is
      // refused with a RuntimeException.
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      // The flag is cleared before delete so that delete only zeroes the address and does not free
      // the memory being handed over.
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  /**
   * Fallback cleanup when delete was never called; because delete is idempotent, an explicit
   * delete followed by finalization does no second free.
   */
  @SuppressWarnings({"deprecation", "removal"})
  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so a manual delete and the finalizer cannot both pass the checks and free the
   * same struct; the second call sees address 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free so a repeated call can never free the struct again.
        swigCMemOwn = false;
        SignPDFJNI.delete_HashPdfInput(swigCPtr);
      }
      // Zeroed even for borrowed structs, so after delete every accessor passes address 0 to the
      // native side.
      swigCPtr = 0;
    }
  }

  /**
   * Each accessor pair from here on writes or reads one field of the native struct through
   * SignPDFJNI. The argument goes in with no Java-side checks, and the value is what
   * prepareDataToSign will see. Passing this alongside the address keeps the wrapper reachable
   * during the call.
   */
  public void setPdf_base64(String value) {
    SignPDFJNI.HashPdfInput_pdf_base64_set(swigCPtr, this, value);
  }

  public String getPdf_base64() {
    return SignPDFJNI.HashPdfInput_pdf_base64_get(swigCPtr, this);
  }

  public void setLayout_base64(String value) {
    SignPDFJNI.HashPdfInput_layout_base64_set(swigCPtr, this, value);
  }

  public String getLayout_base64() {
    return SignPDFJNI.HashPdfInput_layout_base64_get(swigCPtr, this);
  }

  public void setCondau_base64(String value) {
    SignPDFJNI.HashPdfInput_condau_base64_set(swigCPtr, this, value);
  }

  public String getCondau_base64() {
    return SignPDFJNI.HashPdfInput_condau_base64_get(swigCPtr, this);
  }

  public void setChuky_base64(String value) {
    SignPDFJNI.HashPdfInput_chuky_base64_set(swigCPtr, this, value);
  }

  public String getChuky_base64() {
    return SignPDFJNI.HashPdfInput_chuky_base64_get(swigCPtr, this);
  }

  public void setCert_base64(String value) {
    SignPDFJNI.HashPdfInput_cert_base64_set(swigCPtr, this, value);
  }

  public String getCert_base64() {
    return SignPDFJNI.HashPdfInput_cert_base64_get(swigCPtr, this);
  }

  public void setIssuer_cert_base64(String value) {
    SignPDFJNI.HashPdfInput_issuer_cert_base64_set(swigCPtr, this, value);
  }

  public String getIssuer_cert_base64() {
    return SignPDFJNI.HashPdfInput_issuer_cert_base64_get(swigCPtr, this);
  }

  public void setSignaturename(String value) {
    SignPDFJNI.HashPdfInput_signaturename_set(swigCPtr, this, value);
  }

  public String getSignaturename() {
    return SignPDFJNI.HashPdfInput_signaturename_get(swigCPtr, this);
  }

  public void setText_sign_base64(String value) {
    SignPDFJNI.HashPdfInput_text_sign_base64_set(swigCPtr, this, value);
  }

  public String getText_sign_base64() {
    return SignPDFJNI.HashPdfInput_text_sign_base64_get(swigCPtr, this);
  }

  public void setText_find_base64(String value) {
    SignPDFJNI.HashPdfInput_text_find_base64_set(swigCPtr, this, value);
  }

  public String getText_find_base64() {
    return SignPDFJNI.HashPdfInput_text_find_base64_get(swigCPtr, this);
  }

  public void setTsa_url(String value) {
    SignPDFJNI.HashPdfInput_tsa_url_set(swigCPtr, this, value);
  }

  public String getTsa_url() {
    return SignPDFJNI.HashPdfInput_tsa_url_get(swigCPtr, this);
  }

  /**
   * Integer settings are passed through unchanged; any range check or meaning of special values
   * such as 0 or negatives is left to the native side.
   */
  public void setPagesign(int value) {
    SignPDFJNI.HashPdfInput_pagesign_set(swigCPtr, this, value);
  }

  public int getPagesign() {
    return SignPDFJNI.HashPdfInput_pagesign_get(swigCPtr, this);
  }

  public void setWidth(int value) {
    SignPDFJNI.HashPdfInput_width_set(swigCPtr, this, value);
  }

  public int getWidth() {
    return SignPDFJNI.HashPdfInput_width_get(swigCPtr, this);
  }

  public void setHeight(int value) {
    SignPDFJNI.HashPdfInput_height_set(swigCPtr, this, value);
  }

  public int getHeight() {
    return SignPDFJNI.HashPdfInput_height_get(swigCPtr, this);
  }

  public void setFontsize(int value) {
    SignPDFJNI.HashPdfInput_fontsize_set(swigCPtr, this, value);
  }

  public int getFontsize() {
    return SignPDFJNI.HashPdfInput_fontsize_get(swigCPtr, this);
  }

  public void setFontstyle(int value) {
    SignPDFJNI.HashPdfInput_fontstyle_set(swigCPtr, this, value);
  }

  public int getFontstyle() {
    return SignPDFJNI.HashPdfInput_fontstyle_get(swigCPtr, this);
  }

  public void setText_padleft(int value) {
    SignPDFJNI.HashPdfInput_text_padleft_set(swigCPtr, this, value);
  }

  public int getText_padleft() {
    return SignPDFJNI.HashPdfInput_text_padleft_get(swigCPtr, this);
  }

  public void setText_padtop(int value) {
    SignPDFJNI.HashPdfInput_text_padtop_set(swigCPtr, this, value);
  }

  public int getText_padtop() {
    return SignPDFJNI.HashPdfInput_text_padtop_get(swigCPtr, this);
  }

  public void setXpoint(int value) {
    SignPDFJNI.HashPdfInput_xpoint_set(swigCPtr, this, value);
  }

  public int getXpoint() {
    return SignPDFJNI.HashPdfInput_xpoint_get(swigCPtr, this);
  }

  public void setYpoint(int value) {
    SignPDFJNI.HashPdfInput_ypoint_set(swigCPtr, this, value);
  }

  public int getYpoint() {
    return SignPDFJNI.HashPdfInput_ypoint_get(swigCPtr, this);
  }

  public void setCondauPadLeft(int value) {
    SignPDFJNI.HashPdfInput_condauPadLeft_set(swigCPtr, this, value);
  }

  public int getCondauPadLeft() {
    return SignPDFJNI.HashPdfInput_condauPadLeft_get(swigCPtr, this);
  }

  public void setCondauPadTop(int value) {
    SignPDFJNI.HashPdfInput_condauPadTop_set(swigCPtr, this, value);
  }

  public int getCondauPadTop() {
    return SignPDFJNI.HashPdfInput_condauPadTop_get(swigCPtr, this);
  }

  public void setChukyPadLeft(int value) {
    SignPDFJNI.HashPdfInput_chukyPadLeft_set(swigCPtr, this, value);
  }

  public int getChukyPadLeft() {
    return SignPDFJNI.HashPdfInput_chukyPadLeft_get(swigCPtr, this);
  }

  public void setChukyPadTop(int value) {
    SignPDFJNI.HashPdfInput_chukyPadTop_set(swigCPtr, this, value);
  }

  public int getChukyPadTop() {
    return SignPDFJNI.HashPdfInput_chukyPadTop_get(swigCPtr, this);
  }

  /**
   * Scale factors are stored as doubles in the native struct without Java-side validation.
   */
  public void setCondau_scale(double value) {
    SignPDFJNI.HashPdfInput_condau_scale_set(swigCPtr, this, value);
  }

  public double getCondau_scale() {
    return SignPDFJNI.HashPdfInput_condau_scale_get(swigCPtr, this);
  }

  public void setChuky_scale(double value) {
    SignPDFJNI.HashPdfInput_chuky_scale_set(swigCPtr, this, value);
  }

  public double getChuky_scale() {
    return SignPDFJNI.HashPdfInput_chuky_scale_get(swigCPtr, this);
  }

  /**
   * String settings such as these are also stored verbatim; the Java side does not parse or
   * normalize their format.
   */
  public void setFont_color(String value) {
    SignPDFJNI.HashPdfInput_font_color_set(swigCPtr, this, value);
  }

  public String getFont_color() {
    return SignPDFJNI.HashPdfInput_font_color_get(swigCPtr, this);
  }

  public void setDatetime_format(String value) {
    SignPDFJNI.HashPdfInput_datetime_format_set(swigCPtr, this, value);
  }

  public String getDatetime_format() {
    return SignPDFJNI.HashPdfInput_datetime_format_get(swigCPtr, this);
  }

  public void setCondau_align(String value) {
    SignPDFJNI.HashPdfInput_condau_align_set(swigCPtr, this, value);
  }

  public String getCondau_align() {
    return SignPDFJNI.HashPdfInput_condau_align_get(swigCPtr, this);
  }

  public void setChuky_align(String value) {
    SignPDFJNI.HashPdfInput_chuky_align_set(swigCPtr, this, value);
  }

  public String getChuky_align() {
    return SignPDFJNI.HashPdfInput_chuky_align_get(swigCPtr, this);
  }

  public void setText_align(String value) {
    SignPDFJNI.HashPdfInput_text_align_set(swigCPtr, this, value);
  }

  public String getText_align() {
    return SignPDFJNI.HashPdfInput_text_align_get(swigCPtr, this);
  }

  /**
   * Boolean flag stored directly in the native struct.
   */
  public void setAn_ngayky(boolean value) {
    SignPDFJNI.HashPdfInput_an_ngayky_set(swigCPtr, this, value);
  }

  public boolean getAn_ngayky() {
    return SignPDFJNI.HashPdfInput_an_ngayky_get(swigCPtr, this);
  }

  /**
   * Stored as a single string; any structure inside it is interpreted only by the native code.
   */
  public void setPositions(String value) {
    SignPDFJNI.HashPdfInput_positions_set(swigCPtr, this, value);
  }

  public String getPositions() {
    return SignPDFJNI.HashPdfInput_positions_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native struct and takes ownership of it, so delete or finalize will free it;
   * fields hold whatever defaults the native constructor sets.
   */
  public HashPdfInput() {
    this(SignPDFJNI.new_HashPdfInput(), true);
  }

}
