/*
 * Holds one filetable row: a name, the parent's id, a file count, a size, a display summary and a
 * path. HistoryDatabase.insertFiles writes these fields, storing getSummary in the size column and
 * getSize in the modified column. loadFiles reads them back in the same column order.
 */
package com.garralia.Speed.history;

import java.io.File;

public final class FileEntry {

    private String path;
    private String name;
    private int parentId;
    private int fileCount;
    private long size;
    private boolean summaryShown;
    private String summary;

    public FileEntry(File parentFile, String path) {
        // parentId is the hash of the parent's path string, and path is that id in decimal
        // followed by the given path; a hash of 42 with path "/a" gives "42/a".
        parentId = parentFile.getPath().hashCode();
        this.path = Long.toString(parentId) + path;
    }

    public FileEntry(String name, int parentId, int fileCount, String sizeText, long size, String path) {
        this.name = name;
        this.parentId = parentId;
        this.fileCount = fileCount;
        // With 3 files and sizeText "1 MB" the summary reads "3 files  |  1 MB".
        summary =  fileCount + " files  |  " + sizeText;
        this.size = size;
        this.path = path;
    }

    public final String getName() {
        return name;
    }

    public final void addFileCount(int extraFileCount) {
        fileCount = fileCount + extraFileCount;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getFileCount() {
        return fileCount;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final int getParentId() {
        return parentId;
    }

    /**
     * Reading marks the summary as shown, and insertFiles's bind counts as a read; isSummaryShown
     * reports whether any read has happened.
     */
    public final String getSummary() {
        summaryShown = true;
        return summary;
    }

    public final long getSize() {
        return size;
    }

    public final boolean isSummaryShown() {
        return summaryShown;
    }

    public final String getPath() {
        return path;
    }

    public final void incrementFileCount() {
        fileCount = fileCount + 1;
    }
}
