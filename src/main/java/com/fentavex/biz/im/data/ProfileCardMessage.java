/*
 * Chat message subclass of XMessage whose payload is the profile card object held in the
 * profileCard field.
 */
package com.fentavex.biz.im.data;

import org.json.JSONException;

public class ProfileCardMessage extends XMessage {

    public BizImProfileCardInfo profileCard;

    @Override
    public void readContent(String content) throws JSONException {
    }

    @Override
    public String buildContent() throws JSONException {
        return null;
    }

}
