// Stand-in for Tencent COS: service configuration. The endpoint is https?://HOST, HOST being the configured host or
// BUCKET.cos.REGION.myqcloud.com; a run may point every service elsewhere with endpointOverride or the system
// property cos.endpoint (e.g. "http://127.0.0.1:8080").
package com.tencent.cos.xml;

import java.util.LinkedHashMap;
import java.util.Map;

public class CosXmlServiceConfig {
    public static volatile String endpointOverride;

    private final String region;
    private final String host;
    private final boolean https;
    private final boolean debuggable;
    private final Map<String, String> headers;

    private CosXmlServiceConfig(Builder b) {
        region = b.region;
        host = b.host;
        https = b.https;
        debuggable = b.debuggable;
        headers = new LinkedHashMap<>(b.headers);
    }

    public String getRegion() { return region; }
    public String getHost() { return host; }
    public boolean isHttps() { return https; }
    public boolean isDebuggable() { return debuggable; }
    public Map<String, String> getCommonHeaders() { return headers; }

    public String getEndpoint(String bucket) {
        String override = endpointOverride != null ? endpointOverride : System.getProperty("cos.endpoint");
        if (override != null && !override.isEmpty()) return override.replaceAll("/+$", "");
        String h = host != null && !host.isEmpty() ? host : bucket + ".cos." + region + ".myqcloud.com";
        return (https ? "https://" : "http://") + h;
    }

    public static class Builder {
        private String region = "";
        private String host;
        private boolean https = true;
        private boolean debuggable;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder setRegion(String region) { this.region = region; return this; }
        public Builder setHost(String host) { this.host = host; return this; }
        public Builder isHttps(boolean https) { this.https = https; return this; }
        public Builder setDebuggable(boolean debuggable) { this.debuggable = debuggable; return this; }
        public Builder addHeader(String name, String value) { headers.put(name, value); return this; }
        public CosXmlServiceConfig builder() { return new CosXmlServiceConfig(this); }
    }
}
