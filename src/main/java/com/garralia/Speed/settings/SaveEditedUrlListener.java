package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.garralia.Speed.history.HistoryDatabase;
import com.garralia.Speed.update.AdBlockList;
import com.garralia.Speed.update.DisplayUtils;

final class SaveEditedUrlListener implements View.OnClickListener {
    /**
     * Hash of the rule text taken when the edit dialog opened, used to find the old stored rule.
     */
    final int oldHash;
    final AdblockListAdapter adapter;
    final UrlViewHolder holder;
    final EditText text;
    final AlertDialog dialog;

    // Constructor
    SaveEditedUrlListener(AdblockListAdapter adapter, UrlViewHolder holder, EditText text, AlertDialog dialog, int oldHash)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.text = text;
        this.dialog = dialog;
        this.oldHash = oldHash;
    }

    @Override
    public final void onClick(View view) {
        // The row's entry in urls and the in-memory rule follow the edit, as a delete would; the row
        // holds the host that the database stores.
        String host = DisplayUtils.getDomainName(text.getText().toString());
        AdBlockList.removeRule((String) adapter.urls.set(holder.position, host));
        holder.urlView.setText(host);
        dialog.dismiss();
        // The old rule is deleted by that earlier hash, then the edited text is stored as a new
        // rule.
        HistoryDatabase.deleteAdBlockHash(oldHash);
        adapter.historyDb.addAdBlockRule(holder.urlView.getText().toString());
    }

}
