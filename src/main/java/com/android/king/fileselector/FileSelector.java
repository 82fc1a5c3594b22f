package com.android.king.fileselector;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the file picker: build the Intent with {@link Builder}, start it for a result, and read
 * the chosen absolute paths from the String list extra {@link #RESULT_FILE_PATH_LIST}.
 */
public class FileSelector {

    /** Result extra: ArrayList&lt;String&gt; of absolute paths. */
    public static final String RESULT_FILE_PATH_LIST = "file_path_list";

    static final String EXTRA_FILE_ROOT = "file_root";
    static final String EXTRA_IS_MULTIPLE = "is_multiple";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_FILTERS = "filters";

    private FileSelector() {
    }

    public static class Builder {
        private final Context context;
        private String fileRoot = "";
        private boolean isMultiple = false;
        private int maxCount = 1;
        private ArrayList<String> filters = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /** Directory the picker opens and cannot leave; empty = the external storage root. */
        public Builder setFileRoot(String fileRoot) {
            this.fileRoot = fileRoot == null ? "" : fileRoot;
            return this;
        }

        public Builder setIsMultiple(boolean isMultiple) {
            this.isMultiple = isMultiple;
            return this;
        }

        /** Most files that can be chosen in multiple mode. */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Files shown: the kinds "image", "video", "audio", "doc", or plain suffixes such as "plt".
         * Empty = every file.
         */
        public Builder setFilters(List<String> filters) {
            this.filters = filters == null ? new ArrayList<String>() : new ArrayList<>(filters);
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(context, FileSelectorActivity.class);
            intent.putExtra(EXTRA_FILE_ROOT, fileRoot);
            intent.putExtra(EXTRA_IS_MULTIPLE, isMultiple);
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            intent.putStringArrayListExtra(EXTRA_FILTERS, filters);
            return intent;
        }
    }
}
