// Stand-in for Tencent COS: base of the requests (bucket and object key).
package com.tencent.cos.xml.model;

public abstract class CosXmlRequest {
    protected String bucket;
    protected String cosPath;

    protected CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }

    public String getBucket() { return bucket; }
    public String getCosPath() { return cosPath; }
    public abstract String getMethod();
}
