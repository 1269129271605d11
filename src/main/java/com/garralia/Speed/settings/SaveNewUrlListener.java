package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garralia.Speed.update.DisplayUtils;

final class SaveNewUrlListener implements View.OnClickListener {
    final AdblockListAdapter adapter;
    final EditText text;
    final AlertDialog dialog;

    // Constructor
    SaveNewUrlListener(AdblockListAdapter adapter, EditText text, AlertDialog dialog) {
        this.adapter = adapter;
        this.text = text;
        this.dialog = dialog;
    }

    // Function
    @Override
    public final void onClick(View view) {
        // The host of the new text, as the database stores it, goes on the end of urls and that last
        // row is announced before the database write.
        this.adapter.urls.add(DisplayUtils.getDomainName(this.text.getText().toString()));
        this.adapter.notifyItemInserted(this.adapter.urls.size() - 1);
        this.dialog.dismiss();
        // The rule saved is read back from the end of urls, which is the host just added.
        this.adapter.historyDb.addAdBlockRule((String) this.adapter.urls.get(this.adapter.urls.size() - 1));
    }

}
