/*
 * Holds the outcome of a file download as a BaseResponse subtype: the local File, the URL, a name,
 * and the Response2 reference and processed flag, all filled through setters.
 */
package accounts;

import java.io.File;

import org.json.JSONObject;

public class FileDownloadResponse extends BaseResponse implements Response2{

    private String name;

    @Override
    public void parseResponse(JSONObject response) {

    }

    @Override
    public String getReference() {
        return reference;
    }

    /**
     * The value stored here is the one getReference later returns; the parameter name does not
     * change how it is kept.
     */
    @Override
    public void setReference(String idempotency) {
        this.reference = idempotency;
    }

    @Override
    public void setProcessed(boolean value) {
        this.processed = value;
    }


    private String url;
    private boolean processed;
    private String reference;
    private File file;


    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
