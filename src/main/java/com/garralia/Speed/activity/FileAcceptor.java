/*
 * Filter asked about a clicked file row; a true result dismisses the chooser dialog.
 */
package com.garralia.Speed.activity;

import android.app.AlertDialog;

public interface FileAcceptor {
	boolean accept(AlertDialog dialog, String filePath);
}
