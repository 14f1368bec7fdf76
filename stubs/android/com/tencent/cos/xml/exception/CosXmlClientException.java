// Stand-in for Tencent COS: a failure on the client side (arguments, credentials, network).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public static final int INVALID_ARGUMENT = 10000;
    public static final int INVALID_CREDENTIALS = 10001;
    public static final int SINK_SOURCE_NOT_FOUND = 10003;
    public static final int POOR_NETWORK = 20001;

    public final int errorCode;

    public CosXmlClientException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
