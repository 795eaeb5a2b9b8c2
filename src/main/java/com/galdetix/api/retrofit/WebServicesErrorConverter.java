/*
 * Decodes an error response body into an Error by reading JSON that wraps it under the
 * C4ErrorResponse key, using the shared project Gson instance.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.Error;
import com.galdetix.api.project.parser.ProjectGson;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class WebServicesErrorConverter implements Converter<ResponseBody, Error> {

    private static final class ErrorResponse {
        @SerializedName("C4ErrorResponse") public Error error;
    }

    @Override public Error convert(ResponseBody value) throws IOException {
        Gson gson = ProjectGson.getInstance();
        ErrorResponse errorResponse = GsonInstrumentation.fromJson(gson,value.charStream(), ErrorResponse.class);
        // Returns null when Gson yields no object or the wrapper key is absent.
        return errorResponse != null ? errorResponse.error : null;
    }
}
