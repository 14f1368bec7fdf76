/*
 * Generic response envelope. respDetail carries the typed payload, respCode and respMsg carry the
 * outcome, and timestamp, signType and signValue carry the signature fields. All three predicates
 * compare respCode with fixed strings, so a null code makes every one of them false.
 */
package com.alberix.huilaidian.nagent.httploader;

/**
 * Response envelope: respCode "0000" is success, "1101" a bad signature or session, 1202-1204 a
 * password that must be changed first (see PwdError).
 */
public class PublicRsp<T> {

    private String respCode;
    private String respMsg;
    private T respDetail;
    private String timestamp;
    private String signType;
    private String signValue;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public T getRespDetail() {
        return respDetail;
    }

    public void setRespDetail(T respDetail) {
        this.respDetail = respDetail;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSignValue() {
        return signValue;
    }

    public void setSignValue(String signValue) {
        this.signValue = signValue;
    }

    public boolean isSuccess() {
        // The constant sits on the left, so a null respCode yields false instead of throwing.
        return "0000".equals(respCode);
    }

    public boolean isSignError() {
        return "1101".equals(respCode);
    }

    public boolean isGotoChangePwd() {
        // Only exact matches count; for example "1205", or "1202" with a trailing space, gives
        // false.
        return "1202".equals(respCode) || "1203".equals(respCode) || "1204".equals(respCode);
    }
}
