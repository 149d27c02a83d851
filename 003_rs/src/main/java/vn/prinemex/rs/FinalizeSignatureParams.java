package vn.prinemex.rs;

class FinalizeSignatureParams {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected FinalizeSignatureParams(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(FinalizeSignatureParams obj) {
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected static long swigRelease(FinalizeSignatureParams obj) {
        long ptr = 0L;
        if (obj != null) {
            if (!obj.swigCMemOwn) {
                throw new RuntimeException("Cannot release ownership as memory is not owned");
            }
            ptr = obj.swigCPtr;
            obj.swigCMemOwn = false;
            obj.delete();
        }
        return ptr;
    }

    @SuppressWarnings("deprecation")
    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                signlibofficeJNI.delete_FinalizeSignatureParams(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }

    public void setKey(String value) {
        signlibofficeJNI.FinalizeSignatureParams_key_set(this.swigCPtr, this, value);
    }

    public String getKey() {
        return signlibofficeJNI.FinalizeSignatureParams_key_get(this.swigCPtr, this);
    }

    public void setBase64Signature(String value) {
        signlibofficeJNI.FinalizeSignatureParams_base64Signature_set(this.swigCPtr, this, value);
    }

    public String getBase64Signature() {
        return signlibofficeJNI.FinalizeSignatureParams_base64Signature_get(this.swigCPtr, this);
    }

    public FinalizeSignatureParams() {
        this(signlibofficeJNI.new_FinalizeSignatureParams(), true);
    }

}
