/*
 * Shared Retrofit call handling. executeCall runs a call synchronously and turns a failed response
 * into a ServiceException carrying the status code and the parsed error body. Subclasses may
 * intercept failures by overriding onError.
 */
package com.galdetix.api.retrofit;

import com.galdetix.api.Logger;
import com.galdetix.api.ServiceException;
import com.galdetix.util.Preconditions;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

public class RetrofitServiceBase {
	private final Logger logger;
	private final Converter<ResponseBody, com.galdetix.api.Error> errorConverter;

	protected RetrofitServiceBase(final Logger logger, final Converter<ResponseBody, com.galdetix.api.Error> errorConverter) {
		this.logger = Preconditions.notNull(logger);
		this.errorConverter = Preconditions.notNull(errorConverter);
	}

	protected <T> T executeCall(final Call<T> call) throws ServiceException, IOException {
		final Response<T> response = call.execute();
		if (!response.isSuccessful()) {
			// When onError returns true, no exception is thrown and the method returns the body,
			// which Retrofit leaves null for unsuccessful responses.
			if (!onError(response, call)) {
				final com.galdetix.api.Error error = convertError(response.errorBody());
				throw new ServiceException(null, response.code(), error);
			}
		}

		return response.body();
	}

	protected com.galdetix.api.Error convertError(ResponseBody body) {
		try {
			// A parse failure is logged and yields null, so the ServiceException may carry no
			// error object.
			return errorConverter.convert(body);
		} catch (IOException e) {
			e.printStackTrace();
			logger.log("Unable to parse error response body!");
		}
		return null;
	}

	protected <T> boolean onError(final Response response, final Call<T> call) {
		return false;
	}

}
