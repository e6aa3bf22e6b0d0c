package com.garvivex.zoomdle.ws.requestbody;

import com.garvivex.zoomdle.ws.bean.GenericResponseBeanV3;
import com.garvivex.zoomdle.ws.bean.ResponseFailBeanV3;
import com.garvivex.zoomdle.ws.bean.ResponseSuccessBeanV3;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an answer that only tells whether the call worked: a {@link ResponseFailBeanV3} (its message and error code)
 * when its status is "fail", a {@link ResponseSuccessBeanV3} otherwise.
 */
public class ResponseV3Deserializer implements JsonDeserializer<GenericResponseBeanV3> {

    @Override
    public GenericResponseBeanV3 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        boolean fail = "fail".equals(json.getAsJsonObject().get("status").getAsString());
        return context.deserialize(json, fail ? ResponseFailBeanV3.class : ResponseSuccessBeanV3.class);
    }
}
