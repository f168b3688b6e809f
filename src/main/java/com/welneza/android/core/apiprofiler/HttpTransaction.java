/*
 * Holds the details of one HTTP call (creation timestamp, URL, method, status code, message,
 * duration and body size) so it can travel in a Parcel between Android components. The no-argument
 * constructor stamps the wall-clock creation time, and chained setters fill in the rest. The
 * Parcel constructor and writeToParcel must read and write the seven fields in the same order, or
 * values land in the wrong fields. Two transactions count as equal when their URL and duration
 * match.
 */
package com.welneza.android.core.apiprofiler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This is where we can save information for a particular transaction,
 * like total time, url
 */

public class HttpTransaction implements Parcelable {
	/**
	 * Creation timestamp in epoch milliseconds; the list screen sorts on it by default.
	 */
	private long time;
	private String url;
	private String HttpMethod;
	private int statusCode;
	private String message;
	/**
	 * How long the call took, which is a separate value from the timestamp above.
	 */
	private long transactionTime;
	private long byteSize;

	public HttpTransaction() {
		time = System.currentTimeMillis();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them.
	 */
	private HttpTransaction(Parcel in) {
		time = in.readLong();
		url = in.readString();
		HttpMethod = in.readString();
		statusCode = in.readInt();
		message = in.readString();
		transactionTime = in.readLong();
		byteSize = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(time);
		dest.writeString(url);
		dest.writeString(HttpMethod);
		dest.writeInt(statusCode);
		dest.writeString(message);
		dest.writeLong(transactionTime);
		dest.writeLong(byteSize);
	}

	public String getUrl() {
		return url;
	}

	public HttpTransaction setUrl(String url) {
		this.url = url;
		return this;
	}

	public String getHttpMethod() {
		return HttpMethod;
	}

	public HttpTransaction setHttpMethod(String httpMethod) {
		HttpMethod = httpMethod;
		return this;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public HttpTransaction setStatusCode(int statusCode) {
		this.statusCode = statusCode;
		return this;
	}

	public HttpTransaction setMessage(String message) {
		this.message = message;
		return this;
	}

	public long getTransactionTime() {
		return transactionTime;
	}

	public HttpTransaction setTransactionTime(long transactionTime) {
		this.transactionTime = transactionTime;
		return this;
	}

	public long getByteSize() {
		return byteSize;
	}

	public HttpTransaction setByteSize(long byteSize) {
		this.byteSize = byteSize;
		return this;
	}

	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		return getStatusCode() + ": " + getUrl();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof  HttpTransaction) {
			// Method, status code, message, size and timestamp are ignored, so two calls to the
			// same URL with equal durations compare equal.
			if(getUrl().equals(((HttpTransaction) obj).getUrl()))
				if(getTransactionTime() == ((HttpTransaction) obj).getTransactionTime())
					return true;
		}

		return false;
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<HttpTransaction> CREATOR = new Creator<HttpTransaction>() {
		@Override
		public HttpTransaction createFromParcel(Parcel in) {
			return new HttpTransaction(in);
		}

		@Override
		public HttpTransaction[] newArray(int size) {
			return new HttpTransaction[size];
		}
	};
}
