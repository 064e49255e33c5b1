/*
 * Requests a certify id for real-name verification: getHeaders adds the real name, ID number and
 * device meta info as realname, idcard and meta_info extra params, getUriBuilder points at
 * /realNameAuth/getCertifyId, and parseResponse decodes the reply into BizInfo<BizCertifyIdInfo>,
 * whose certify_id IdentifyActvity hands to the face SDK.
 */
package com.pelvevio.main.my;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.user.request.BizUserBaseRequest;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;

public class GetCertifyIdRequest extends BizUserBaseRequest {

    public String realname;//认证真实姓名
    public String idcard;//认证证件号
    public String metaInfo;//设备信息 DeviceMetaInfo

    @Override
    public Map<String, String> getHeaders() {
        addExtraParam("realname", realname);
        addExtraParam("idcard", idcard);
        addExtraParam("meta_info", metaInfo);
        return super.getHeaders();
    }


    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder builder = super.getUriBuilder();
        builder.path("/realNameAuth/getCertifyId");
        return builder;
    }

    @Override
    public BizInfo<BizCertifyIdInfo> parseResponse(String result) throws JSONException {
        Type token = new TypeToken<BizInfo<BizCertifyIdInfo>>() {
        }.getType();
        return gson.fromJson(result, token);
    }

}
