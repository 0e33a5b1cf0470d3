/*
 * Implements Request2 for a download; the constructor routes both arguments through the public
 * setters, so later setter calls can retarget the same request object before it is sent.
 */
package accounts;

/**
 * Carries only the remote URL and the MIME type.
 */
public class FileDownloadRequest implements Request2 {
    private String requestName = "FileDownloadRequest";
    private String remoteUrl;
    private String mimeType;

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toJson() {
        return null;
    }

    public FileDownloadRequest(String remoteUrl, String mimeType) {
        setRemoteUrl(remoteUrl);
        setMimeType(mimeType);
    }
    public void setRemoteUrl(String remoteUrl){
        this.remoteUrl = remoteUrl;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
