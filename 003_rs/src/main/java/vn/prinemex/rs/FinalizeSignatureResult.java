package vn.prinemex.rs;

class FinalizeSignatureResult {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected FinalizeSignatureResult(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(FinalizeSignatureResult obj) {
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected static long swigRelease(FinalizeSignatureResult obj) {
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
                signlibofficeJNI.delete_FinalizeSignatureResult(swigCPtr);
            }
            swigCPtr = 0L;
        }
    }

    public void setFile(String value) {
        signlibofficeJNI.FinalizeSignatureResult_file_set(this.swigCPtr, this, value);
    }

    public String getFile() {
        return signlibofficeJNI.FinalizeSignatureResult_file_get(this.swigCPtr, this);
    }

    public void setError(String value) {
        signlibofficeJNI.FinalizeSignatureResult_error_set(this.swigCPtr, this, value);
    }

    public String getError() {
        return signlibofficeJNI.FinalizeSignatureResult_error_get(this.swigCPtr, this);
    }

    public FinalizeSignatureResult() {
        this(signlibofficeJNI.new_FinalizeSignatureResult(), true);
    }

}
