// Stand-in for yancy ImageSelector 1.3.x (not served by any registry): only the members this app calls.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user choose pictures through the system's picker (with the camera offered when the
 * config asks), copies each into a file under the config's folder and returns the paths, after
 * the ones chosen before, in EXTRA_RESULT (at most the config's limit; one when not multiple).
 * Declared in the manifest.
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_CONFIG = "config";
    private static final int REQUEST_PICK = 1;
    private ImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            config = new ImageConfig.Builder(null).build();
        }
        getWindow().setStatusBarColor(config.steepToolBarColor);
        if (savedInstanceState == null) {
            // The system picker replaces ImageSelector's own grid of the device's pictures. Each
            // choice is then copied to a new file, whereas ImageSelector returns the paths of the
            // pictures themselves.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect);
            Intent chooser = Intent.createChooser(pick, null);
            if (config.showCamera) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            startActivityForResult(chooser, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> chosen = config.mutiSelect ? new ArrayList<>(config.pathList) : new ArrayList<String>();
        int limit = config.mutiSelect ? config.maxSize : 1;
        try {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    add(chosen, limit, save(clip.getItemAt(i).getUri(), null));
                }
            } else if (data.getData() != null) {
                add(chosen, limit, save(data.getData(), null));
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // Because the camera is started without EXTRA_OUTPUT, only its small thumbnail
                // arrives here; ImageSelector has the camera write the full picture to a file in
                // the config's folder.
                add(chosen, limit, save(null, (Bitmap) data.getExtras().get("data")));
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, chosen));
        finish();
    }

    private static void add(ArrayList<String> chosen, int limit, String path) {
        if (path != null && !chosen.contains(path) && chosen.size() < limit) {
            chosen.add(path);
        }
    }

    /** Copies the picked document (or writes the camera's picture) into the config's folder. */
    private String save(Uri uri, Bitmap picture) throws Exception {
        File base = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File dir = new File(base, config.filePath);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (picture != null) {
                picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
