// Stand-in for Tencent COS: upload of a local file as an object.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class PutObjectRequest extends CosXmlRequest {
    private final String srcPath;
    private CosXmlProgressListener progressListener;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        super(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public String getSrcPath() { return srcPath; }
    public void setProgressListener(CosXmlProgressListener listener) { progressListener = listener; }
    public CosXmlProgressListener getProgressListener() { return progressListener; }
    @Override public String getMethod() { return "PUT"; }
}
