/*
 * Receives the chosen folder path when the finish button is pressed.
 */
package com.garralia.Speed.activity;

public interface FileSelectCallback {
	void onFileSelected(String filePath);
}
