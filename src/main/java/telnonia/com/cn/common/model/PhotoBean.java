package telnonia.com.cn.common.model;

import java.io.Serializable;

/**
 * One picture handed to PhotoPreviewActivity: a server url, or a local file when it has none.
 */
public class PhotoBean implements Serializable {
    private String url;
    private String localFile;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }
}
