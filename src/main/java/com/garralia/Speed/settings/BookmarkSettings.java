/*
 * Runs bookmark export and import through file-chooser dialogs, and copies bookmarks out of
 * Chrome's content provider. Export opens a chooser with a footer bar whose name field opens a
 * rename dialog; the same name view is also given to ExportHereListener. Import opens a chooser
 * filtered by ImportSourceListener, and confirmImport builds the yes / no / cancel dialog for a
 * file, handing the file and both dialogs to the yes and no listeners. Chrome import reads title
 * and url rows into a new folder, which is added under the root folder only when enough rows were
 * read.
 */
package com.garralia.Speed.settings;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garralia.Speed.R;
import com.garralia.Speed.activity.BookmarkPanel;
import com.garralia.Speed.activity.BrowserActivity;
import com.garralia.Speed.activity.DismissClickListener;
import com.garralia.Speed.activity.FileChooser;
import com.garralia.Speed.history.HistoryFolder;
import com.garralia.Speed.history.HistoryNode;
import com.garralia.Speed.update.DisplayUtils;

import java.io.File;

public final class BookmarkSettings {

    /**
     * Package-visible so listeners in this package, such as RenameClickListener and
     * ShowKeyboardRunnable, can reach the activity.
     */
    final BrowserActivity activity;
    final BookmarkPanel bookmarkController;
    private final LayoutInflater inflater;

    public BookmarkSettings(final BrowserActivity activity, final BookmarkPanel controller)
    {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.bookmarkController = controller;
    }

    // Shows the yes / no / cancel confirmation before importing the chosen file
    static void confirmImport(final BookmarkSettings settings, final AlertDialog chooserDialog, final File file)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(settings.activity);
        final View view = settings.activity.getLayoutInflater().inflate(R.layout.bookmark_import_confirm, null);
        builder.setView(view);
        final AlertDialog confirmDialog = builder.create();
        view.findViewById(R.id.yes).setOnClickListener(new ImportConfirmYesListener(settings, file, confirmDialog, chooserDialog));
        view.findViewById(R.id.no).setOnClickListener(new ImportConfirmNoListener(settings, file, confirmDialog, chooserDialog));
        // Cancel is given only the confirm dialog, not the chooser dialog.
        view.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener(null, confirmDialog));
        confirmDialog.show();
    }

    public final void exportBookmarks()
    {
        final View header = this.inflater.inflate(R.layout.export_bar, null);
        // The bar's own cancel and export buttons are hidden; the chooser's finish button,
        // labelled EXPORT HERE, stands in for them.
        header.findViewById(R.id.cancel_export).setVisibility(View.GONE);
        header.findViewById(R.id.export_here).setVisibility(View.GONE);
        final TextView textView = (TextView) header.findViewById(R.id.export_name);
        // This TextView is shared by the rename listener and the ExportHereListener below.
        textView.setOnClickListener(new RenameClickListener(this, textView));
        new FileChooser(this.activity, new ExportHereListener(this, textView)).addFooterView(header).setTitle("Export Bookmarks").setFinishText("EXPORT HERE").openRootDirectory().show();
    }

    public final void importBookmarks()
    {
        // The finish button is labelled CANCEL and handled by ImportCancelCallback, while
        // ImportSourceListener is installed as the chooser's file filter.
        new FileChooser(this.activity, new ImportCancelCallback(this)).setFileFilter(new ImportSourceListener(this)).setFinishText("CANCEL").setTitle("Import Bookmarks").openRootDirectory().show();
    }

    public final void importChromeBookmarks()
    {
        // The folder names the root as its parent but is attached to the root only at the
        // addFolder call below.
        final HistoryFolder folder = new HistoryFolder(this.bookmarkController.getRootFolder(), "chrome");
        final String[] projection = {
                "title",
                "url"
        };
        final Uri CHROME_BOOKMARKS = Uri.parse("content://com.android.chrome.browser/bookmarks");
        // The selection keeps only rows flagged as bookmarks, and cursor columns 0 and 1 are title
        // and url in projection order. The query returns null when the provider can't be reached,
        // which is reported as no bookmarks.
        final Cursor c = this.activity.getContentResolver().query(CHROME_BOOKMARKS, projection,"bookmark = 1", null,null);
        if (c == null) {
            DisplayUtils.showToast(this.activity, "No bookmarks found");
        }
        else
        {
           // moveToFirst is false on an empty cursor, so the loop never reads a row that isn't
           // there.
           if (c.moveToFirst())
            {
                HistoryNode child;
                do {
                    child = new HistoryNode(c.getString(0), c.getString(1), null, null);
                    folder.addChild(child);
                } while (c.moveToNext());
            }
            c.close();
            // The test is more than one child, so a single row is reported as "No bookmarks found"
            // and the folder is dropped, while two rows are kept.
            if (folder.getChildren().size() > 1)
            {
                this.bookmarkController.getRootFolder().addFolder(folder);
                BookmarkPanel.markDirty(this.bookmarkController);
                DisplayUtils.showToast(this.activity, "Chrome bookmarks import success");
            }
            else {
                DisplayUtils.showToast(this.activity, "No bookmarks found");
            }
        }
    }

}
