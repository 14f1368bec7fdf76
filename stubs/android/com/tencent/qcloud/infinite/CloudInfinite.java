// Stand-in for Tencent Cloud Infinite: builds the URL of an image with the transformation as its query.
package com.tencent.qcloud.infinite;

import java.net.MalformedURLException;
import java.net.URL;

public class CloudInfinite {
    public CIImageLoadRequest requestWithBaseUrlSync(URL url, CITransformation transformation) {
        String query = transformation.toQuery();
        if (query.isEmpty()) return new CIImageLoadRequest(url);
        String base = url.toString();
        try {
            return new CIImageLoadRequest(new URL(base + (url.getQuery() == null ? "?" : "&") + query));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
