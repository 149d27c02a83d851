/*
 * Holds the native structure that carries the inputs to native preparation: the file, cert and
 * signAlgo strings. The Java object keeps only the structure's address in swigCPtr and a flag in
 * swigCMemOwn saying whether Java must free it. The public constructor allocates the structure and
 * owns it. Every setter and getter passes the address to signlibofficeJNI, so the values live only
 * in native memory. delete frees owned memory at most once and then sets the address to 0.
 */
package vn.prinemex.rs;

class PrepareDataToSignParams {
    /**
     * Address of the native structure; 0 means no structure or already freed.
     */
    private transient long swigCPtr;
    /**
     * When true, delete frees the native memory; it is cleared before the free so a second delete
     * or finalize does not free again.
     */
    protected transient boolean swigCMemOwn;

    /**
     * Wraps an existing address; with cMemoryOwn false, delete only forgets the address and
     * whoever allocated the structure must free it.
     */
    protected PrepareDataToSignParams(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(PrepareDataToSignParams obj) {
        // A null wrapper maps to address 0 instead of throwing here.
        return (obj == null) ? 0L : obj.swigCPtr;
    }

    /**
     * Gives the native structure to the caller: throws if Java does not own it, clears ownership
     * so delete only zeroes the address, and returns the old address; null gives 0.
     */
    protected static long swigRelease(PrepareDataToSignParams obj) {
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

    /**
     * Synchronized so a call from finalize and a direct call cannot both see a nonzero owned
     * address and free it twice.
     */
    public synchronized void delete() {
        if (swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                signlibofficeJNI.delete_PrepareDataToSignParams(swigCPtr);
            }
            // Zeroed even when not owned, so this wrapper no longer refers to the structure.
            swigCPtr = 0L;
        }
    }

    public void setFile(String value) {
        // The wrapper is passed along with its address, which keeps it reachable until the native
        // call returns.
        signlibofficeJNI.PrepareDataToSignParams_file_set(this.swigCPtr, this, value);
    }

    public String getFile() {
        return signlibofficeJNI.PrepareDataToSignParams_file_get(this.swigCPtr, this);
    }

    public void setCert(String value) {
        signlibofficeJNI.PrepareDataToSignParams_cert_set(this.swigCPtr, this, value);
    }

    public String getCert() {
        return signlibofficeJNI.PrepareDataToSignParams_cert_get(this.swigCPtr, this);
    }

    public void setSignAlgo(String value) {
        signlibofficeJNI.PrepareDataToSignParams_signAlgo_set(this.swigCPtr, this, value);
    }

    public String getSignAlgo() {
        return signlibofficeJNI.PrepareDataToSignParams_signAlgo_get(this.swigCPtr, this);
    }

    public PrepareDataToSignParams() {
        // Allocates a fresh native structure and takes ownership of it.
        this(signlibofficeJNI.new_PrepareDataToSignParams(), true);
    }

}
