/*
 * Holds five string inputs for preparing XML data to sign: the document, a certificate, two node
 * references and an algorithm name, with no parsing, checks or defaults.
 */
package vn.prinemex.rs.common;

public class PrepareDataToSignInput {
	/**
	 * Fields start null; each setter stores what it gets, null or empty included, and the matching
	 * getter returns that same value.
	 */
	private String FileXml;
    private String FileCert;
    private String NodePath;
    private String NodeSign;
    private String SignAlgo;

    public String getFileXml() {
        return FileXml;
    }

    public void setFileXml(String fileXml) {
        FileXml = fileXml;
    }

    public String getFileCert() {
        return FileCert;
    }

    public void setFileCert(String fileCert) {
        FileCert = fileCert;
    }

    public String getNodePath() {
        return NodePath;
    }

    public void setNodePath(String nodePath) {
        NodePath = nodePath;
    }

    public String getNodeSign() {
        return NodeSign;
    }

    public void setNodeSign(String nodeSign) {
        NodeSign = nodeSign;
    }

    public String getSignAlgo() {
        return SignAlgo;
    }

    public void setSignAlgo(String signAlgo) {
        SignAlgo = signAlgo;
    }
}
