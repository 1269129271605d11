/*
 * Loads an article in the background and hands its title and text to ReadingActivity. AsyncTask
 * calls onPreExecute on the UI thread to show a spinner, then doInBackground off that thread to
 * fetch, then onPostExecute back on the UI thread. The fields title, paragraphs and progressDialog
 * carry state from one step to the next. Any fetch failure leaves empty values, which
 * onPostExecute turns into the failure text and the untitled title.
 */
package com.garralia.Speed.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.garralia.Speed.R;
import com.garralia.Speed.reading.HtmlFetcher;
import com.garralia.Speed.reading.JResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ArticleLoadTask extends AsyncTask<String, Void, Void> {
	private final Context context;
	final ReadingActivity activity;
	private String title;
	private List paragraphs;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so those two must run in that order
	 * on one task.
	 */
	private ProgressDialog progressDialog;

	public ArticleLoadTask(final ReadingActivity readingActivity, final Context context)
	{
		super();
		activity = readingActivity;
		this.context = context;
		
	}

	@Override
	protected final Void doInBackground(final String... params) {
		final HtmlFetcher fetcher = new HtmlFetcher();
		// Only the first argument is read; it is passed to HtmlFetcher as the article to fetch.
		try{JResult articleResult = fetcher.fetchArticle(params[0]);
		title = articleResult.getTitle();
		paragraphs = articleResult.getParagraphs();
		}
		catch(OutOfMemoryError outOfMemory){
			System.gc();
			this.title = "";
	        this.paragraphs= new ArrayList<>();
	        outOfMemory.printStackTrace();
		}
		catch(Exception e){
			this.title = "";
            this.paragraphs= new ArrayList<>();
            e.printStackTrace();
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		progressDialog.dismiss();
		String article;
		// An empty title alone is enough to take this branch, even if paragraphs were fetched.
		if (title.isEmpty() || paragraphs.isEmpty()) {
			article = activity.getString(R.string.loading_failed);
			title = activity.getString(R.string.untitled);
		} else {
			final StringBuilder builder = new StringBuilder();
			final Iterator<String> textIterator = paragraphs.iterator();
			while (textIterator.hasNext()) {
				// Each paragraph is followed by a blank line, so ["A", "B"] becomes "A\n\nB\n\n".
				builder.append(textIterator.next()).append("\n\n");
			}
			article = builder.toString();
		}
		activity.showArticle(title, article);
		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until onPostExecute dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(context.getString(R.string.loading));
		progressDialog.show();
	}
}
