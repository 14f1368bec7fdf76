// Stand-in for Tencent COS: asks for the URL of an object for a given HTTP method.
package com.tencent.cos.xml.model;

public class PresignedUrlRequest extends CosXmlRequest {
    private String requestMethod = "GET";

    public PresignedUrlRequest(String bucket, String cosPath) {
        super(bucket, cosPath);
    }

    public void setRequestMethod(String requestMethod) { this.requestMethod = requestMethod; }
    public String getRequestMethod() { return requestMethod; }
    @Override public String getMethod() { return requestMethod; }
}
