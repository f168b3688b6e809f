package com.welneza.android.core.apiprofiler;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Class that listens to API calls
 */

public class ApiProfilerInterceptor implements Interceptor{

	private final String TAG = ApiProfilerInterceptor.class.getSimpleName();


	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		// Timing wraps only chain.proceed, which returns once headers arrive, so reading the body
		// below is not counted.
		long t1 = System.nanoTime();

		Response response = chain.proceed(request);

		long t2 = System.nanoTime();
		// Elapsed nanoseconds from the monotonic clock, so wall-clock changes cannot skew it.
		long timeTaken = t2 - t1;

		String url = request.url().toString();

		//Get the content type....Could be json or other things
		MediaType contentType = null;
		ResponseBody responseBody = response.body();
		contentType = responseBody.contentType();

		HttpTransaction httpTransaction = new HttpTransaction();
		//Get the raw bytes, so a binary body such as an image passes through unchanged
		byte[] bodyBytes = responseBody.bytes();

		//Got bytes
		long bytesLength = 0;
		// The whole body has been read by bytes() above, so its bytes are all counted.
		bytesLength = bodyBytes.length;
		httpTransaction.setByteSize(bytesLength);

		//Calculate time taken in MS
		timeTaken = TimeUnit.NANOSECONDS.toMillis(timeTaken);

		//Fill in the transaction details
		httpTransaction.setTransactionTime(timeTaken);
		httpTransaction.setUrl(url);
		httpTransaction.setHttpMethod(request.method());
		httpTransaction.setStatusCode(response.code());
		httpTransaction.setMessage(response.message());

		EventBus.getDefault().post(new TransactionEvent(httpTransaction));

		//Reset response body so others can access the data
		responseBody = ResponseBody.create(contentType, bodyBytes);
		// bytes() consumed the body, so a new body with the same content type is built from the
		// bytes.
		return response.newBuilder().body(responseBody).build();

	}
}
