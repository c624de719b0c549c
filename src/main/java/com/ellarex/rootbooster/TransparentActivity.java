/*
 * Asks the user to confirm switching to a mode, using a dialog in an activity that sets no layout
 * of its own. onCreate reads the mode string from the launch intent or from saved state, parses
 * it, and titles the dialog with that mode's drawer entry. Confirming starts MovieScreen for the
 * mode, and cancelling finishes. The mode must parse as an integer that indexes
 * navigation_drawer_items_array.
 */
package com.ellarex.rootbooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

public class TransparentActivity extends Activity{

	private MaterialDialog mMaterialDialog;
	private String[] titles;
	
	private void showModeDialog(final Integer mode) {
		 titles = getResources().getStringArray(R.array.navigation_drawer_items_array);
		 mMaterialDialog = new MaterialDialog(this)
				.setTitle(titles[mode])
				.setMessage(getResources().getString(R.string.setting))
				.setPositiveButton(getResources().getString(R.string.activate), new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								Intent i = new Intent();
								i.setClassName("com.ellarex.rootbooster",
			                		     "com.ellarex.rootbooster.MovieScreen");
			                    // MovieScreen reads the mode as a string extra and parses it back
			                    // to an integer.
			                    i.putExtra("mode", mode+"");
			                    // NEW_TASK together with CLEAR_TASK starts MovieScreen as the root
			                    // of a cleared task.
			                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			                    startActivity(i);
								
								mMaterialDialog.dismiss();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mMaterialDialog.dismiss();	
								finish();
							}
				});
		mMaterialDialog.show();

	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String modeext = null;

		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if(extras == null) {
				modeext= null;
			} else {
				modeext= extras.getString("mode");
			}
		} else {
			modeext= (String) savedInstanceState.getSerializable("mode");
		}

			showModeDialog(Integer.parseInt(modeext));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the intent's mode so a recreated activity shows the same dialog.
		outState.putSerializable("mode", getIntent().getStringExtra("mode"));
	}
}
