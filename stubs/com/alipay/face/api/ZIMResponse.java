// Stand-in for Alipay's ZIM face-verification SDK (com.alipay.face, not served): see ZIMFacade.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String deviceToken;
    public String videoFilePath;
}
