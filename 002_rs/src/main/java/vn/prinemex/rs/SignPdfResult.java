/*
 * Java handle for a native sign-PDF result record: swigCPtr holds the native address, and every
 * getter and setter passes it, plus this object, to SignPDFJNI to read or write the success code,
 * message and data fields. swigCMemOwn records whether this handle must free the native record;
 * delete() frees it at most once and zeroes the address.
 */
package vn.prinemex.rs;

public class SignPdfResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected SignPdfResult(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SignPdfResult obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Hands native ownership to the caller: returns the address and detaches this handle without
   * freeing; null yields 0, and an unowned handle throws.
   */
  protected static long swigRelease(SignPdfResult obj)
  {
    long ptr = 0;
    if (obj != null)
    {
      if (!obj.swigCMemOwn)
        throw new RuntimeException("Cannot release ownership as memory is not owned");
      ptr = obj.swigCPtr;
      obj.swigCMemOwn = false;
      obj.delete();
    }
    return ptr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize()
  {
    delete();
  }

  /**
   * Synchronized so that an explicit call and finalize() cannot both free the record; after this,
   * field accessors receive address 0.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        SignPDFJNI.delete_SignPdfResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSuccess(int value)
  {
    SignPDFJNI.SignPdfResult_success_set(swigCPtr, this, value);
  }

  public int getSuccess()
  {
    return SignPDFJNI.SignPdfResult_success_get(swigCPtr, this);
  }

  public void setMessage(String value)
  {
    SignPDFJNI.SignPdfResult_message_set(swigCPtr, this, value);
  }

  public String getMessage()
  {
    return SignPDFJNI.SignPdfResult_message_get(swigCPtr, this);
  }

  public void setData(String value)
  {
    SignPDFJNI.SignPdfResult_data_set(swigCPtr, this, value);
  }

  public String getData()
  {
    return SignPDFJNI.SignPdfResult_data_get(swigCPtr, this);
  }

  public SignPdfResult()
  {
    this(SignPDFJNI.new_SignPdfResult(), true);
  }

}
