/*
 * Shows a file browser for one folder at a time under a fixed root, reads its settings from the
 * launching Intent's extras and returns the chosen absolute paths as a String list. onCreate turns
 * the filter strings into a set of lowercase suffixes, wires the views and opens the root. openDir
 * rebuilds the shared files list that the adapter renders, then refreshes the breadcrumb path
 * through updateGuide. Every tap goes to onFileClick, which opens a folder, returns at once in
 * single mode, or adds or removes the file in selectedPaths in multiple mode, up to maxCount.
 * onBackPressed walks up through parent folders until it reaches rootDir, then cancels.
 */
package com.android.king.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lists one directory at a time (folders first, then the files the filters allow). Tapping a
 * folder opens it, tapping a file selects it; in single mode the tap returns the file at once,
 * in multiple mode "OK" returns the chosen files. Back goes up until the root, then cancels.
 */
public class FileSelectorActivity extends Activity {

    /**
     * Each kind name maps to one of these sets. The suffixes are stored lowercase and without the
     * dot, so isAllowed can match them against the lowercased text after a file name's last dot.
     */
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "m4v", "webm"));
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", "wma"));
    private static final Set<String> DOC = new HashSet<>(Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "wps", "csv"));

    /**
     * rootDir limits both the breadcrumb chain and back navigation; currentDir is the folder whose
     * entries are currently held in files.
     */
    private File rootDir;
    private File currentDir;
    private boolean isMultiple;
    private int maxCount;
    /**
     * An empty set means no filtering: every file that is not hidden is listed.
     */
    private final Set<String> allowedSuffixes = new HashSet<>();

    /**
     * files backs the adapter, with folders first and then files, and each openDir call replaces
     * its whole content. selectedPaths keeps absolute paths in tap order and is not cleared when
     * the folder changes, so files chosen in several folders are returned together.
     */
    private final List<File> files = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    private TextView tvTitle, tvRight, tvEmpty;
    /**
     * emptyText keeps the layout's own empty message, so openDir can put it back after an
     * unreadable folder has replaced it with the error text.
     */
    private CharSequence emptyText;
    private LinearLayout layoutGuide;
    private HorizontalScrollView scrollView;
    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_selector);

        Intent intent = getIntent();
        String root = intent.getStringExtra(FileSelector.EXTRA_FILE_ROOT);
        isMultiple = intent.getBooleanExtra(FileSelector.EXTRA_IS_MULTIPLE, false);
        // The value is clamped so that a zero or negative extra still allows one file; for
        // example, 0 becomes 1.
        maxCount = Math.max(1, intent.getIntExtra(FileSelector.EXTRA_MAX_COUNT, 1));
        List<String> filters = intent.getStringArrayListExtra(FileSelector.EXTRA_FILTERS);
        if (filters != null) {
            for (String filter : filters) {
                addFilter(filter);
            }
        }
        // A null or empty root falls back to the external storage directory.
        rootDir = TextUtils.isEmpty(root) ? Environment.getExternalStorageDirectory() : new File(root);

        ImageView btnBack = findViewById(R.id.btn_back_img);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        tvEmpty = findViewById(R.id.tv_empty);
        emptyText = tvEmpty.getText();
        layoutGuide = findViewById(R.id.layoutGuide);
        scrollView = findViewById(R.id.scrollView);
        RecyclerView listView = findViewById(R.id.listview);

        tvTitle.setText(R.string.file_select_title);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The OK button exists only in multiple mode, because in single mode the first file tap
        // already returns.
        tvRight.setVisibility(isMultiple ? View.VISIBLE : View.GONE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is not returned; a toast is shown instead.
                if (selectedPaths.isEmpty()) {
                    Toast.makeText(FileSelectorActivity.this, R.string.file_select_no_select, Toast.LENGTH_SHORT).show();
                } else {
                    finishWithResult();
                }
            }
        });
        adapter = new FileAdapter();
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        updateRightButton();
        // This must run after adapter is assigned, because openDir calls notifyDataSetChanged on
        // it.
        openDir(rootDir);
    }

    /** A kind ("image", "video", "audio", "doc") adds its suffixes; anything else is a suffix. */
    private void addFilter(String filter) {
        // Null and empty entries are skipped.
        if (TextUtils.isEmpty(filter)) return;
        // Input is normalised so that " .PNG " and "png" give the same key: it is trimmed,
        // lowercased with Locale.ROOT, and one leading dot is removed.
        String f = filter.trim().toLowerCase(Locale.ROOT);
        if (f.startsWith(".")) f = f.substring(1);
        switch (f) {
            case "image":
                allowedSuffixes.addAll(IMAGE);
                break;
            case "video":
                allowedSuffixes.addAll(VIDEO);
                break;
            case "audio":
                allowedSuffixes.addAll(AUDIO);
                break;
            case "doc":
                allowedSuffixes.addAll(DOC);
                break;
            // Any other string counts as a plain suffix; for example, "plt" allows only *.plt
            // files.
            default:
                allowedSuffixes.add(f);
        }
    }

    /**
     * A file matches on the text after its last dot. When filters exist, a name with no dot is
     * rejected: "README" fails, while "a.tar.GZ" is checked as "gz".
     */
    private boolean isAllowed(File file) {
        if (allowedSuffixes.isEmpty()) return true;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && allowedSuffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private void openDir(File dir) {
        currentDir = dir;
        files.clear();
        // listFiles returns null for an unreadable path or a non-directory. In that case the error
        // text is shown and files stays empty.
        File[] children = dir.listFiles();
        if (children == null) {
            tvEmpty.setText(R.string.file_select_error_tips);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            List<File> folders = new ArrayList<>();
            List<File> plain = new ArrayList<>();
            for (File child : children) {
                // Hidden entries are dropped whether they are folders or files. Folders are never
                // filtered by suffix, so the user can always open them.
                if (child.isHidden()) continue;
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (isAllowed(child)) {
                    plain.add(child);
                }
            }
            // Each group is sorted by name, ignoring case, on its own, which keeps folders above
            // files.
            Comparator<File> byName = new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            };
            Collections.sort(folders, byName);
            Collections.sort(plain, byName);
            files.addAll(folders);
            files.addAll(plain);
            tvEmpty.setText(emptyText);
            tvEmpty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter.notifyDataSetChanged();
        updateGuide();
    }

    /** Path from the root to the current folder; each part opens its folder. */
    private void updateGuide() {
        layoutGuide.removeAllViews();
        List<File> chain = new ArrayList<>();
        // The loop walks up from the current folder and puts each parent at the front, stopping at
        // rootDir. For example, root /sdcard with current /sdcard/a/b gives [/sdcard, /sdcard/a,
        // /sdcard/a/b]. If currentDir is not under rootDir, the walk goes on to the filesystem
        // root.
        for (File f = currentDir; f != null; f = f.getParentFile()) {
            chain.add(0, f);
            if (f.equals(rootDir)) break;
        }
        for (int i = 0; i < chain.size(); i++) {
            final File dir = chain.get(i);
            TextView part = new TextView(this);
            // The first part shows the storage label instead of the folder's name.
            part.setText(i == 0 ? getString(R.string.file_select_storage) : dir.getName());
            part.setPadding(16, 8, 16, 8);
            part.setTextColor(ContextCompat.getColor(this, R.color.file_blue));
            // Every part except the last one, which is the current folder, gets an arrow and a
            // click that jumps back to that folder.
            if (i < chain.size() - 1) {
                part.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_right, 0);
                part.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDir(dir);
                    }
                });
            }
            layoutGuide.addView(part);
        }
        // The scroll is posted so it runs after the new parts are laid out, which keeps the
        // deepest folder in view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void onFileClick(File file) {
        if (file.isDirectory()) {
            openDir(file);
            return;
        }
        String path = file.getAbsolutePath();
        // In single mode, any earlier choice is replaced by this file and the activity finishes at
        // once.
        if (!isMultiple) {
            selectedPaths.clear();
            selectedPaths.add(path);
            finishWithResult();
            return;
        }
        // Tapping a selected file always deselects it, even at the limit. A new file beyond the
        // limit only shows a toast and leaves the selection unchanged; for example, with maxCount
        // 3 a fourth file is refused.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.file_select_max_select, maxCount), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedPaths.add(path);
        }
        // All rows are redrawn so that the check icons match selectedPaths.
        adapter.notifyDataSetChanged();
        updateRightButton();
    }

    private void updateRightButton() {
        String ok = getString(R.string.file_select_ok);
        // The label gets a count suffix only when something is chosen; for example, two of five
        // gives the OK text followed by "(2/5)".
        tvRight.setText(selectedPaths.isEmpty() ? ok : ok + "(" + selectedPaths.size() + "/" + maxCount + ")");
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(FileSelector.RESULT_FILE_PATH_LIST, new ArrayList<>(selectedPaths));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes up only while below rootDir and a parent exists. At the root, or at the top of
        // the filesystem, the cancel result is set and the activity closes.
        if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            openDir(currentDir.getParentFile());
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Builds each row from files and sends row clicks to onFileClick.
     */
    private class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final ImageView check;
            final TextView name;
            final TextView info;

            Holder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon_image);
                check = itemView.findViewById(R.id.iv_check);
                name = itemView.findViewById(R.id.text1);
                info = itemView.findViewById(R.id.text2);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final File file = files.get(position);
            holder.name.setText(file.getName());
            String date = DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified()).toString();
            if (file.isDirectory()) {
                holder.icon.setImageResource(R.drawable.icon_folder);
                holder.check.setImageResource(R.drawable.icon_right);
                holder.info.setText(date);
            } else {
                holder.icon.setImageResource(R.drawable.icon_unknow);
                // The check state is read from selectedPaths on every bind, so the
                // notifyDataSetChanged call after a toggle redraws it.
                holder.check.setImageResource(selectedPaths.contains(file.getAbsolutePath())
                        ? R.drawable.icon_checked : R.drawable.icon_uncheck);
                holder.info.setText(Formatter.formatFileSize(FileSelectorActivity.this, file.length()) + "  " + date);
            }
            // Folders always show their arrow; files show the check icon only in multiple mode.
            holder.check.setVisibility(file.isDirectory() || isMultiple ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileClick(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
