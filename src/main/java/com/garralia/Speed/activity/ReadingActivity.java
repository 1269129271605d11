/*
 * Reader screen that loads an article from the URL in the intent's data and shows its title and
 * body as plain text. The stored reading text size sets the body's size. The find action copies
 * the shown text into a WebView as escaped HTML and opens the search bar. The text size dialog
 * edits the same progress value that toTextSize converts.
 */
package com.garralia.Speed.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.preferences.AppPreferences;

/**
 * Reader mode: shows the title and paragraphs extracted from the page whose URL is the intent's
 * data, with a find bar and a text size dialog.
 */
public class ReadingActivity extends ThemableActivity {

	WebView webView;
	ViewGroup webViewContainer;
	View loadingView;
	View searchBar;
	EditText searchInput;
	String searchQuery;
	TextView bodyText;
	/**
	 * Seek bar progress from 0 to 30, not a size. toTextSize turns it into sp, so 14 becomes 24.
	 */
	int textSize;
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_view);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		webView = (WebView) findViewById(R.id.webView);
		webViewContainer = (ViewGroup) findViewById(R.id.webViewContainer);
		loadingView = findViewById(R.id.loadingView);
		searchBar = findViewById(R.id.searchBar);
		searchInput = (EditText) findViewById(R.id.searchInput);
		titleText = (TextView) findViewById(R.id.title);
		bodyText = (TextView) findViewById(R.id.bodyText);
		textSize = AppPreferences.getReadingTextSize();
		bodyText.setTextSize(toTextSize(textSize));
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		findViewById(R.id.findNext).setOnClickListener(new FindNextClickListener(this));
		findViewById(R.id.findPrev).setOnClickListener(new FindPrevClickListener(this));
		findViewById(R.id.hideBar).setOnClickListener(new HideBarClickListener(this));
		// ArticleLoadTask receives the intent's data string. showArticle is the method that fills
		// the views and hides loadingView.
		new ArticleLoadTask(this, this).execute(getIntent().getDataString());
	}

	/**
	 * The seek bar position (0-30) as a text size in sp (10-40).
	 */
	static float toTextSize(int progress) {
		// The conversion is a plain offset: progress 0 gives 10 and progress 30 gives 40.
		return progress + 10;
	}

	void showArticle(String title, String body) {
		titleText.setText(title);
		bodyText.setText(body);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reading_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_find) {
			// The find bar is shown, and the article is rebuilt as HTML. htmlEncode escapes the
			// title and body so that characters such as < stay literal text, and pre-wrap keeps
			// the body's line breaks. The same number used as sp for bodyText becomes a CSS px
			// size here.
			searchBar.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
			// Find works on the WebView: the article goes there, at the reading text size.
			new HtmlLoadCallback(this).onSourceReady("<h2>" + TextUtils.htmlEncode(titleText.getText().toString())
					+ "</h2><div style=\"font-size:" + toTextSize(textSize) + "px;white-space:pre-wrap\">"
					+ TextUtils.htmlEncode(bodyText.getText().toString()) + "</div>");
			return true;
		} else if (item.getItemId() == R.id.action_text_size) {
			// The bar's range of 0 to 30 matches the progress range that toTextSize expects, and
			// the bar starts at the current value.
			SeekBar bar = new SeekBar(this);
			bar.setMax(30);
			bar.setProgress(textSize);
			bar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
			new AlertDialog.Builder(this).setTitle(R.string.title_text_size).setView(bar)
					.setPositiveButton(R.string.action_ok, new TextSizeConfirmListener(this, bar)).show();
			return true;
		}
		// Any other item falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
