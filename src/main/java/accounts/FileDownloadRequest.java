package accounts;

/**
 * Carries only the two paths.
 */
public class FileDownloadRequest implements Request2 {
    private String requestName = "FileDownloadRequest";
    private String remoteUrl;
    private String localPath;

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Returns null, so callers must not expect a JSON body from this request.
     */
    @Override
    public String toJson() {
        return null;
    }

    public FileDownloadRequest(String remoteUrl, String localPath) {
        setRemoteUrl(remoteUrl);
        setLocalPath(localPath);
    }
    public void setRemoteUrl(String remoteUrl){
        this.remoteUrl = remoteUrl;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
