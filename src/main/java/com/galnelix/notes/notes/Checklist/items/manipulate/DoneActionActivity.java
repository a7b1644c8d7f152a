/*
 * Base activity that adds the done_action menu to the options menu and sends taps on its
 * action_done item to processDoneAction, which each subclass implements to do its own finishing
 * work.
 */
package com.galnelix.notes.notes.Checklist.items.manipulate;

import android.view.Menu;
import android.view.MenuItem;

import com.galnelix.notes.notes.Checklist.CheckListAppActivity;
import com.galnelix.notes.notes.R;

public abstract class DoneActionActivity extends CheckListAppActivity {
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.done_action, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;

		// Only action_done is consumed here and reported handled with true; every other id goes to
		// the superclass so its items keep working.
		switch (item.getItemId()) {
			case R.id.action_done:
				processDoneAction();
				retValue = true;
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	}

	
	/**
	 * Performs the appropriate processing needed after the done action
	 * icon has been clicked.
	 */	
	protected abstract void processDoneAction();
}
