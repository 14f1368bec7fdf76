// Stand-in for Tencent Cloud Infinite: the URL of a processed image.
package com.tencent.qcloud.infinite;

import java.net.URL;

public class CIImageLoadRequest {
    private final URL url;

    CIImageLoadRequest(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }
}
