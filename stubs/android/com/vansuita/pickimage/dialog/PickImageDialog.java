// Stand-in for the image picker library (com.vansuita.pickimage.dialog.PickImageDialog).
// Not the real library: a dialog fragment without a window of its own. It opens the system's chooser
// (ACTION_GET_CONTENT for images, with the camera offered too when CAMERA is a pick type), copies the
// picked image to a file in the cache directory and hands its path to the listener.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.enums.EPickType;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageDialog extends DialogFragment {
    private static final String TAG = "PickImageDialog";
    private static final String ARG_SETUP = "setup";
    private static final int REQUEST_PICK = 1301;

    private IPickResult onPickResult;

    public static PickImageDialog build(PickSetup setup) {
        PickImageDialog dialog = new PickImageDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SETUP, setup);
        dialog.setArguments(args);
        return dialog;
    }

    public PickImageDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    public PickImageDialog show(FragmentManager manager) {
        show(manager, TAG);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        if (savedInstanceState == null) {
            PickSetup setup = (PickSetup) getArguments().getSerializable(ARG_SETUP);
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(gallery, setup.getTitle());
            if (setup.getPickTypes().contains(EPickType.CAMERA)) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            }
            startActivityForResult(chooser, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                File file = saveToCache(data);
                if (file != null && onPickResult != null) {
                    onPickResult.onPickResult(new PickResult(file.getAbsolutePath()));
                }
            } catch (IOException e) {
                Log.w(TAG, "cannot copy the picked image", e);
            }
        }
        dismissAllowingStateLoss();
    }

    // A gallery pick returns a content uri; a camera capture without an output uri returns a bitmap.
    private File saveToCache(Intent data) throws IOException {
        File file = new File(requireContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        Uri uri = data.getData();
        Object bitmap = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (uri != null) {
            try (InputStream input = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream output = new FileOutputStream(file)) {
                if (input == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            }
        } else if (bitmap instanceof Bitmap) {
            try (OutputStream output = new FileOutputStream(file)) {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, output);
            }
        } else {
            return null;
        }
        return file;
    }
}
