/*
 * Activity that lists recorded HTTP transactions. It starts from the list passed in its launching
 * intent, sorts it newest first, hands that same list to the adapter and shows the summed byte
 * size. While the activity lives, it receives TransactionEvents from EventBus on the main thread,
 * appends each one to the list and recomputes the total. The spinner re-sorts the adapter's own
 * list in place by timestamp, size, duration or status code, all descending. Registration at the
 * end of onCreate pairs with unregistering in onDestroy.
 */
package com.welneza.android.core.apiprofiler;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welneza.android.core.R;
import com.welneza.android.core.base.BaseRecyclerViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionsView extends AppCompatActivity {

	private final String TAG = TransactionsView.class.getSimpleName();
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	private TextView totalTransactionsSize;
	private TransactionsAdapter adapter;
	private Spinner spinner;

	/**
	 * Intent extra key under which the caller must put an ArrayList of HttpTransaction.
	 */
	public static String TRANSACTIONS = "transssss";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.http_transactions_activity);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		recyclerView = (RecyclerView) findViewById(R.id.list);
		totalTransactionsSize = (TextView) findViewById(R.id.http_transaction_total_size);
		spinner = (Spinner) findViewById(R.id.spinner_filter);

		//Get transactions from intent
		ArrayList<HttpTransaction> transactions = getIntent()
				.getParcelableArrayListExtra(TransactionsView.TRANSACTIONS);

		//Sort by timestamp
		Collections.sort(transactions, new TransactionsView.TransactionDataComparator());

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The adapter keeps the list reference it is given rather than a copy, so later sorts and
		// appends all act on this one list.
		adapter = new TransactionsView.TransactionsAdapter();
		recyclerView.setAdapter(adapter);
		adapter.swapData(transactions);

		//Just display the total bytes
		setTotalSize(transactions);

		// After swapData, since onTransactionEvent appends to the adapter's list.
		EventBus.getDefault().register(this);

		setSupportActionBar(toolbar);

		// The selected position is passed straight to filterList, which maps each position to a
		// sort order.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				filterList(i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Unregister before the activity is torn down so no more events reach the adapter
		// afterwards.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Positions 0 to 3 sort by creation timestamp, byte size, duration and status code; any other
	 * position leaves the list as it is. swapData receives the same list it already holds, and its
	 * full data-set notification redraws every row in the new order.
	 */
	private void filterList(int index) {
		switch (index) {
			case 0:
				// Every choice reorders whatever the adapter already holds.
				ArrayList<HttpTransaction> transactions = adapter.getHttpTransactions();
				//Sort by timestamp
				Collections.sort(transactions, new TransactionsView.TransactionDataComparator());
				adapter.swapData(transactions);
				break;
			case 1:
				transactions = adapter.getHttpTransactions();
				Collections.sort(transactions, new TransactionsView.SizeComparator());
				adapter.swapData(transactions);
				break;
			case 2:
				transactions = adapter.getHttpTransactions();
				Collections.sort(transactions, new TransactionsView.TimeComparator());
				adapter.swapData(transactions);
				break;
			case 3:
				transactions = adapter.getHttpTransactions();
				Collections.sort(transactions, new TransactionsView.StatusComparator());
				adapter.swapData(transactions);
				break;
		}
	}

	/**
	 * Adds up every byte size and formats the sum with Android's Formatter as a readable size; an
	 * empty list shows zero.
	 */
	private void setTotalSize(ArrayList<HttpTransaction> transactions) {
		long totalSize = 0;
		for(HttpTransaction tran:transactions){
			totalSize += tran.getByteSize();
		}
		totalTransactionsSize.setText("Total Transactions Size:" + Formatter.formatFileSize
				(getApplicationContext(), totalSize));
	}

	/**
	 * MAIN thread mode makes EventBus deliver on the UI thread whatever thread posted, so the
	 * adapter and the TextView can be changed here. A new item is added at the end no matter which
	 * sort is active, and stays there until the next sort.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTransactionEvent(TransactionEvent event){
		Log.d(TAG,"onTransactionEvent: "+event.httpTransaction);
		adapter.appendData(event.httpTransaction);
		setTotalSize(adapter.getHttpTransactions());
	}

	// Comparators below sort in descending order
	private static class TransactionDataComparator implements Comparator<HttpTransaction> {

		@Override
		public int compare(HttpTransaction l, HttpTransaction r) {
			// Passing r before l reverses the natural order. For example, timestamps 5 and 9 give
			// compare(5, 9) = Long.compare(9, 5) = 1, so 9 is listed before 5.
			return Long.compare(r.getTime(), l.getTime());
		}
	}

	private static class StatusComparator implements Comparator<HttpTransaction> {

		@Override
		public int compare(HttpTransaction l, HttpTransaction r) {
			return Integer.compare(r.getStatusCode(), l.getStatusCode());
		}
	}

	private static class TimeComparator implements Comparator<HttpTransaction> {

		@Override
		public int compare(HttpTransaction l, HttpTransaction r) {
			return Long.compare(r.getTransactionTime(), l.getTransactionTime());
		}
	}

	private static class SizeComparator implements Comparator<HttpTransaction> {

		@Override
		public int compare(HttpTransaction l, HttpTransaction r) {
			return Long.compare(r.getByteSize(), l.getByteSize());
		}
	}

	static class TransactionsAdapter extends RecyclerView.Adapter<TransactionsViewHolder> {

		private final String TAG = TransactionsView.TransactionsAdapter.class.getSimpleName();
		private ArrayList<HttpTransaction> httpTransactions;

		/**
		 * Stores the caller's list itself, not a copy, and asks for a full redraw.
		 */
		public void swapData(ArrayList<HttpTransaction> transactions) {
			this.httpTransactions = transactions;
			notifyDataSetChanged();
		}

		/**
		 * Must follow swapData, because the list field starts out null; only the new last row is
		 * announced, so existing rows are not rebound.
		 */
		void appendData(HttpTransaction transaction){
			httpTransactions.add(transaction);
			notifyItemInserted(httpTransactions.size()-1);
		}

		ArrayList<HttpTransaction> getHttpTransactions(){
			return httpTransactions;
		}

		@NonNull
		@Override
		public TransactionsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new TransactionsView.TransactionsViewHolder(LayoutInflater.from
					(parent.getContext()).inflate(R.layout.http_transaction_item, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull TransactionsViewHolder holder, int position) {
			holder.bind(httpTransactions.get(position));
		}

		@Override
		public int getItemCount() {
			// Before the first swapData the list is null, which shows as zero rows.
			return httpTransactions == null ? 0 : httpTransactions.size();
		}
	}

	static class TransactionsViewHolder extends BaseRecyclerViewHolder<HttpTransaction> {

		private final String TAG = TransactionsView.TransactionsViewHolder.class.getSimpleName();

		TextView url;
		TextView code;
		TextView timeTaken;
		TextView size;

		TransactionsViewHolder(View itemView) {
			super(itemView);
			url = (TextView) itemView.findViewById(R.id.http_transaction_url);
			code = (TextView) itemView.findViewById(R.id.http_transaction_code);
			timeTaken = (TextView) itemView.findViewById(R.id.http_transaction_time_taken);
			size = (TextView) itemView.findViewById(R.id.http_transaction_size);
		}

		@Override
		public void bind(HttpTransaction transaction) {
			super.bind(transaction);

			// The host is dropped. For example, a GET to a URL with path /users and query page=2
			// shows as "GET: /users?page=2", and the "?" part appears only when a query exists.
			Uri uri = Uri.parse(transaction.getUrl());
			url.setText(transaction.getHttpMethod() + ": " + uri.getPath() + (uri.getQuery() == null ? ""
					: "?" + uri.getQuery()));
			int statusCode = transaction.getStatusCode();
			// Only status 200 is green; any other code, such as 201 or 304, is magenta.
			code.setBackgroundColor(statusCode == 200 ? Color.GREEN : Color.MAGENTA);
			// Appending "" turns the int into text; setText with a bare int would look it up as a
			// string resource ID instead.
			code.setText(statusCode + "");
			timeTaken.setText("Time=" + transaction.getTransactionTime() + "ms");
			long byteSize = transaction.getByteSize();
			size.setText("Size=" + Formatter.formatFileSize(size.getContext(), byteSize));
		}
	}
}
