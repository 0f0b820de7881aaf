/*
 * Hosts the FAQ screen. onCreate applies a theme, sets the base layout, installs the toolbar with
 * the FAQ title, then places a FAQFragment into frame_layout. The toolbar's home item is handled
 * in onOptionsItemSelected.
 */
package by.sydetro.android.troika.app.faq;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.logger.LoggerActivity;
import by.sydetro.android.troika.app.utils.Utility;

import java.util.Objects;
import java.util.concurrent.Executors;

public class FAQActivity extends LoggerActivity {

	private void addFragment(Bundle savedInstanceState) {
		// Only on a fresh start: after recreation the fragment manager restores the earlier
		// FAQFragment, and adding another would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.m()
					.b(R.id.frame_layout, new FAQFragment())
					.h();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utility.applyTheme(this, null, R.style.FullScreenAlertDialog);
		Utility.attachViewCallbacks(this, findViewById(android.R.id.content), () -> {
		}, () -> {
		}, () -> {
		});
		setContentView(R.layout.activity_base);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.faq_title));
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		// requireNonNull turns a missing action bar into an immediate NullPointerException; it is
		// expected to be non-null because setSupportActionBar was just given the toolbar.
		Objects.requireNonNull(actionBar).s(true);

		addFragment(savedInstanceState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home item is consumed here and reports true; every other item falls through to
			// the superclass.
			case android.R.id.home:
				NavUtils.e(this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
