/*
 * Bare activity that sets no layout and only runs the default creation.
 */
package com.lorvelia.tuku;

import android.app.Activity;
import android.os.Bundle;

public class TypeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
