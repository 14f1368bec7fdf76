// Stand-in for Tencent Cloud Infinite: CITransformation, image processing rules added to an image URL.
package com.tencent.qcloud.infinite;

import java.util.ArrayList;
import java.util.List;

public class CITransformation {
    private final List<String> rules = new ArrayList<>();

    public CITransformation thumbnailByMaxWH(int maxW, int maxH) {
        rules.add("thumbnail/" + maxW + "x" + maxH);
        return this;
    }

    String toQuery() {
        return rules.isEmpty() ? "" : "imageMogr2/" + String.join("/", rules);
    }
}
