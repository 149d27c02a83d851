/*
 * Holds every parameter of the hash-preparation step as a mutable bean, which
 * ClientPdf.PrepareDataToSign reads field by field into the native input. Binary content travels
 * as Base64 strings, while text_sign and text_find are kept raw and are encoded by ClientPdf
 * through toBase64Utf8. Most fields start with defaults, so a caller sets only what differs.
 * pdf_base64, signaturename, text_sign, text_find, tsa_url and positions start as null, and xpoint
 * and ypoint start at 0. The static helpers let callers build the Base64 inputs from strings or
 * files.
 */
package vn.prinemex.rs.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

public class PdfHashInput {
    // Base64 fields
    private String pdf_base64;
    /**
     * Unlike pdf_base64, these Base64 fields default to empty strings, so they are null only if a
     * caller sets them to null. They are passed to the native input unchanged.
     */
    private String layout_base64 = "";
    private String condau_base64 = "";
    private String chuky_base64 = "";
    private String cert_base64 = "";
    private String issuer_cert_base64 = "";

    // Text fields
    private String signaturename;          // e.g. "MySignature"
    private String text_sign;        // text hiển thị khi ký (raw)
    private String text_find;        // placeholder để tìm vị trí hiển thị
    
    private String tsa_url;

    // Layout
    private int    xpoint;
    private int    ypoint;
    /**
     * Defaults to -1 and is passed through unchanged as the native pagesign.
     */
    private int pagesign = -1;
    /**
     * The default box is 200 by 100 and the default font size is 12. None of these values is
     * range-checked in this class.
     */
    private int    width = 200;
    private int    height = 100;

    private int    fontsize = 12;
    private int    fontstyle = 0;

    // Pad
    private int    text_padleft = 0;
    private int    text_padtop = 0;
    
    /**
     * ClientPdf reads the condau_ and chuky_ pads into native setters named setCondauPadLeft,
     * setCondauPadTop, setChukyPadLeft and setChukyPadTop.
     */
    private int    condau_padleft = 0;
    private int    condau_padtop  = 0;
    
    private int  chuky_padleft  = 0;
    private int  chuky_padtop   = 0;

    // Scale
    private double condau_scale = 1.0;
    private double chuky_scale  = 1.0;

    // Colors
    private String font_color = "#000000";  // "#RRGGBB"
    /**
     * Uses %-style specifiers, not Java date pattern letters, and is forwarded to the native input
     * without being formatted in Java.
     */
    private String datetime_format = "%d/%m/%Y %H:%M:%S";

    // Align text condau, chuky, text
    private String condau_align = "left top";
    private String chuky_align = "right top";
    private String text_align = "bottom left";

    private boolean an_ngayky = false;
    
    /**
     * Null by default. When the list is non-empty, ClientPdf serializes it whole with Gson, so the
     * JSON shape follows how Gson serializes Position.
     */
    private List<Position> positions;

    public String getPdf_base64() {
        return pdf_base64;
    }

    public void setPdf_base64(String pdf_base64) {
        this.pdf_base64 = pdf_base64;
    }

    public String getLayout_base64() {
        return layout_base64;
    }

    public void setLayout_base64(String layout_base64) {
        this.layout_base64 = layout_base64;
    }

    public String getCondau_base64() {
        return condau_base64;
    }

    public void setCondau_base64(String condau_base64) {
        this.condau_base64 = condau_base64;
    }

    public String getChuky_base64() {
        return chuky_base64;
    }

    public void setChuky_base64(String chuky_base64) {
        this.chuky_base64 = chuky_base64;
    }

    public String getCert_base64() {
        return cert_base64;
    }

    public void setCert_base64(String cert_base64) {
        this.cert_base64 = cert_base64;
    }

    public String getIssuer_cert_base64() {
        return issuer_cert_base64;
    }

    public void setIssuer_cert_base64(String issuer_cert_base64) {
        this.issuer_cert_base64 = issuer_cert_base64;
    }

    public String getSignaturename() {
        return signaturename;
    }

    public void setSignaturename(String signaturename) {
        this.signaturename = signaturename;
    }

    public String getText_sign() {
        return text_sign;
    }

    public void setText_sign(String text_sign) {
        this.text_sign = text_sign;
    }

    public String getText_find() {
        return text_find;
    }

    public void setText_find(String text_find) {
        this.text_find = text_find;
    }

    public String getTsa_url() {
        return tsa_url;
    }

    public void setTsa_url(String tsa_url) {
        this.tsa_url = tsa_url;
    }
    
    public int getXpoint() {
        return xpoint;
    }

    public void setXpoint(int xpoint) {
        this.xpoint = xpoint;
    }

    public int getYpoint() {
        return ypoint;
    }

    public void setYpoint(int ypoint) {
        this.ypoint = ypoint;
    }
    
    public int getPagesign() {
        return pagesign;
    }

    public void setPagesign(int pagesign) {
        this.pagesign = pagesign;
    }
    
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public int getFontstyle() {
        return fontstyle;
    }

    public void setFontstyle(int fontstyle) {
        this.fontstyle = fontstyle;
    }

    public int getText_padleft() {
        return text_padleft;
    }

    public void setText_padleft(int text_padleft) {
        this.text_padleft = text_padleft;
    }

    public int getText_padtop() {
        return text_padtop;
    }

    public void setText_padtop(int text_padtop) {
        this.text_padtop = text_padtop;
    }

    public int getCondau_padleft() {
        return condau_padleft;
    }

    public void setCondau_padleft(int condau_padleft) {
        this.condau_padleft = condau_padleft;
    }

    public int getCondau_padtop() {
        return condau_padtop;
    }

    public void setCondau_padtop(int condau_padtop) {
        this.condau_padtop = condau_padtop;
    }

    public int getChuky_padleft() {
        return chuky_padleft;
    }

    public void setChuky_padleft(int chuky_padleft) {
        this.chuky_padleft = chuky_padleft;
    }

    public int getChuky_padtop() {
        return chuky_padtop;
    }

    public void setChuky_padtop(int chuky_padtop) {
        this.chuky_padtop = chuky_padtop;
    }

    public double getCondau_scale() {
        return condau_scale;
    }

    public void setCondau_scale(double condau_scale) {
        this.condau_scale = condau_scale;
    }

    public double getChuky_scale() {
        return chuky_scale;
    }

    public void setChuky_scale(double chuky_scale) {
        this.chuky_scale = chuky_scale;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getDatetime_format() {
        return datetime_format;
    }

    public void setDatetime_format(String datetime_format) {
        this.datetime_format = datetime_format;
    }

    public String getCondau_align() {
        return condau_align;
    }

    public void setCondau_align(String condau_align) {
        this.condau_align = condau_align;
    }

    public String getChuky_align() {
        return chuky_align;
    }

    public void setChuky_align(String chuky_align) {
        this.chuky_align = chuky_align;
    }

    public String getText_align() {
        return text_align;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    // ===== Helpers =====
    public static String toBase64Utf8(String s) {
        // Null is treated as empty text, so the result is never null. Other text is encoded from
        // its UTF-8 bytes; for example, "Hi" gives bytes 0x48 0x69 and encodes to "SGk=".
        if (s == null) s = "";
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the whole file into memory before encoding, so a large file costs its full size plus
     * the larger Base64 copy. An IOException from reading goes to the caller.
     */
    public static String fileToBase64(Path p) throws IOException {
        byte[] bytes = Files.readAllBytes(p);
        return Base64.getEncoder().encodeToString(bytes);
    }

    public boolean getAn_ngayky() {
        return an_ngayky;
    }

    public void setAn_ngayky(boolean an_ngayky) {
        this.an_ngayky = an_ngayky;
    }

    public List<Position> getPositions() {
        return positions;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are seen when
     * ClientPdf serializes it.
     */
    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }
}
