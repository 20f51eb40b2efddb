/*
 * Collects every .jpg, .jpeg and .png file under the public DCIM and Pictures folders, including
 * subfolders, and sorts them newest first by modification time. It shows them in a grid and
 * returns the chosen paths to the caller. The selected list is the shared state: grid taps change
 * it, the 完成 counter and the grid's tick marks are drawn from it, and finishWithResult() returns
 * it. When the camera cell is on, it sits at grid position 0, so every photo position is shifted
 * down by one. A photo taken with the camera is added to the selection and returned at once.
 */
package com.miletor.meteringdevice.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.view.photopicker.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 选择图片: the pictures of the phone (camera and pictures folders), newest first. In single mode
 * (select_mode 0) a tap returns the picture; in multi mode up to max_num are ticked and "完成"
 * returns them. With is_show_camera the first cell takes a new photo. The result is the list of
 * paths under "picker_result".
 */
public class PhotoPickerActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    public static final String EXTRA_MAX_NUM = "max_num";
    public static final String KEY_RESULT = "picker_result";
    /**
     * Only 0 means single mode; any other select_mode value gives multi mode.
     */
    public static final int MODE_SINGLE = 0;
    private static final int REQUEST_CAMERA = 1;

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    private final ArrayList<String> photos = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private File cameraFile;
    private TextView tvNum;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        PublicMethod.getInstance().init(this, "选择图片");
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        // If no max_num is passed, up to 9 photos can be ticked.
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, 9);
        tvNum = (TextView) findViewById(R.id.photo_num);
        tvNum.setOnClickListener(this);
        // The counter is also the 完成 button, so it is hidden in single mode, where a tap returns
        // at once.
        tvNum.setVisibility(selectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
        // Shows the starting count, for example 完成(0/9) with the default maximum.
        showSelected();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // b is compared before a, so the file with the larger lastModified comes first, giving
        // newest first.
        Collections.sort(photos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        GridView gridView = (GridView) findViewById(R.id.photo_gridview);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Walks dir recursively. listFiles() returns null for a folder that is missing or can't be
     * read, and that folder is then skipped.
     */
    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The name is lowercased with Locale.ROOT so the extension check ignores case, for
            // example IMG_1.JPG matches .jpg.
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getPath());
            }
        }
    }

    private void showSelected() {
        tvNum.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the camera cell starts the camera app, which is asked to write to a new DCIM
        // file named by the current time in milliseconds. cameraFile is remembered so
        // onActivityResult can find the photo.
        if (showCamera && position == 0) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            dir.mkdirs();
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(camera, REQUEST_CAMERA);
            return;
        }
        // With the camera cell on, grid position 3 maps to photos[2].
        String path = photos.get(showCamera ? position - 1 : position);
        // Single mode returns the tapped photo at once. Multi mode toggles the photo. Once maxNum
        // photos are ticked, a tap on an unticked photo is ignored; for example, with 9 of 9
        // ticked, only unticking works.
        if (selectMode == MODE_SINGLE) {
            selected.add(path);
            finishWithResult();
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxNum) {
            selected.add(path);
        }
        // Updates the counter and redraws the grid so the tick marks follow the selection.
        showSelected();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        finishWithResult();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose file exists is returned. A cancelled capture leaves the picker
        // open and keeps the current selection.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            selected.add(cameraFile.getPath());
            finishWithResult();
        }
    }

    /**
     * Returns the selected list under picker_result with RESULT_OK. In multi mode, tapping 完成 with
     * nothing ticked returns an empty list.
     */
    private void finishWithResult() {
        Intent result = new Intent();
        result.putStringArrayListExtra(KEY_RESULT, selected);
        setResult(RESULT_OK, result);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return photos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The camera cell and the photo cells use separate view types, so a recycled view
            // always has the layout of its own type.
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(PhotoPickerActivity.this);
            if (getItemViewType(position) == 0) {
                // The camera cell has no data to bind, so a recycled one is returned unchanged.
                return convertView != null ? convertView : inflater.inflate(R.layout.item_camera_layout, parent, false);
            }
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_photo_layout, parent, false);
            }
            String path = photos.get(showCamera ? position - 1 : position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_photo);
            // Each thumbnail is loaded at a third of the grid's width, for example 360 by 360
            // pixels in a 1080-pixel-wide grid.
            int size = parent.getWidth() / 3;
            ImageLoader.getInstance().display(path, imageView, size, size);
            boolean ticked = selected.contains(path);
            // A ticked photo is dimmed by the mask. The checkmark is shown only in multi mode, and
            // its image switches between selected and unselected.
            convertView.findViewById(R.id.mask).setVisibility(ticked ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.checkmark).setVisibility(selectMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            ((ImageView) convertView.findViewById(R.id.checkmark)).setImageResource(ticked ? R.drawable.btn_selected : R.drawable.btn_unselected);
            return convertView;
        }
    }
}
