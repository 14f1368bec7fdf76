// Stand-in for Tencent COS: transfer progress callback.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
