// Stand-in for Alipay's ZIM face-verification SDK (com.alipay.face, not served): see ZIMFacade.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
