/*
 * Holds the native structure that carries the output of native preparation: the key, the
 * dataToSign and an error string, all stored in native memory and reached through
 * signlibofficeJNI. It uses the same address and ownership scheme as the params wrapper.
 * signliboffice wraps the address returned by the native call with ownership false. For that
 * reason delete does not free such a result, and the caller frees it with
 * freePrepareDataToSignResult. The public constructor is the only path here that allocates and
 * owns a structure.
 */
package vn.prinemex.rs;

class PrepareDataToSignResult {
    /**
     * Native address; 0 means none or already released.
     */
    private transient long swigCPtr;
    /**
     * Cleared before the native delete so repeated delete or finalize frees at most once.
     */
    protected transient boolean swigCMemOwn;

    /**
     * Used with cMemoryOwn false for results returned by native preparation.
     */
    protected PrepareDataToSignResult(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(PrepareDataToSignResult obj) {
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    /**
     * Throws when not owned; otherwise clears ownership, zeroes this wrapper and returns the
     * address for another owner.
     */
    protected static long swigRelease(PrepareDataToSignResult obj) {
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
                signlibofficeJNI.delete_PrepareDataToSignResult(swigCPtr);
            }
            // Zeroed even without ownership, so later getters pass address 0.
            swigCPtr = 0L;
        }
    }

    public void setKey(String value) {
        signlibofficeJNI.PrepareDataToSignResult_key_set(this.swigCPtr, this, value);
    }

    public String getKey() {
        return signlibofficeJNI.PrepareDataToSignResult_key_get(this.swigCPtr, this);
    }

    public void setDataToSign(String value) {
        signlibofficeJNI.PrepareDataToSignResult_dataToSign_set(this.swigCPtr, this, value);
    }

    public String getDataToSign() {
        return signlibofficeJNI.PrepareDataToSignResult_dataToSign_get(this.swigCPtr, this);
    }

    public void setError(String value) {
        signlibofficeJNI.PrepareDataToSignResult_error_set(this.swigCPtr, this, value);
    }

    public String getError() {
        return signlibofficeJNI.PrepareDataToSignResult_error_get(this.swigCPtr, this);
    }

    /**
     * Allocates a result structure that Java owns and delete will free.
     */
    public PrepareDataToSignResult() {
        this(signlibofficeJNI.new_PrepareDataToSignResult(), true);
    }

}
