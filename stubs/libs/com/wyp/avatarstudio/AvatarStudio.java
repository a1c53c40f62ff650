// Stand-in for the com.wyp avatarstudio photo-picker library's AvatarStudio, written from this app's callers.
package com.wyp.avatarstudio;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A camera / album / cancel chooser. The photo is saved to a file in the app's cache dir
 * (centre-cropped to the aspect and scaled to the output size if needCrop) and its path is passed on.
 */
public class AvatarStudio {
    public interface CallBack {
        void callback(String uri);
    }

    public static class Builder {
        private final Activity activity;
        private boolean crop, dim = true;
        private int color = 0xFF000000, aspectX = 1, aspectY = 1, outX = 200, outY = 200;
        private String[] texts = {"Camera", "Album", "Cancel"};
        private CallBack callBack;

        public Builder(Activity activity) { this.activity = activity; }
        public Builder needCrop(boolean crop) { this.crop = crop; return this; }
        public Builder setTextColor(int color) { this.color = color; return this; }
        public Builder dimEnabled(boolean dim) { this.dim = dim; return this; }
        public Builder setAspect(int x, int y) { aspectX = x; aspectY = y; return this; }
        public Builder setOutput(int x, int y) { outX = x; outY = y; return this; }

        public Builder setText(String camera, String album, String cancel) {
            texts = new String[]{camera, album, cancel};
            return this;
        }

        public void show(CallBack callBack) {
            this.callBack = callBack;
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
            for (int i = 0; i < 3; i++) {
                final int which = i;
                TextView item = new TextView(activity);
                item.setText(texts[i]);
                item.setTextColor(color);
                item.setTextSize(17);
                item.setGravity(Gravity.CENTER);
                item.setPadding(pad, pad, pad, pad);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (which < 2) pick(which == 0);
                    }
                });
                list.addView(item, -1, -2);
            }
            dialog.setContentView(list);
            Window w = dialog.getWindow();
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(-1, -2);
            if (dim) w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.show();
        }

        private void pick(boolean camera) {
            FragmentManager fm = activity.getFragmentManager();
            ResultFragment f = (ResultFragment) fm.findFragmentByTag("AvatarStudio");
            if (f == null) {
                f = new ResultFragment();
                fm.beginTransaction().add(f, "AvatarStudio").commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            f.builder = this;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (!camera) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                }
            }
            try {
                f.startActivityForResult(intent, camera ? ResultFragment.CAMERA : ResultFragment.ALBUM);
            } catch (RuntimeException e) { // no camera or gallery app
                Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Headless fragment that gets the camera or album result and saves the image. */
    public static class ResultFragment extends Fragment {
        static final int CAMERA = 0x4A51, ALBUM = 0x4A52;
        Builder builder;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Builder b = builder;
            if (b == null || data == null || resultCode != Activity.RESULT_OK || (requestCode != CAMERA && requestCode != ALBUM)) return;
            File file = new File(getActivity().getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    Bitmap bitmap = requestCode == CAMERA ? (Bitmap) data.getParcelableExtra("data") : null;
                    if (requestCode == ALBUM) {
                        byte[] buf = new byte[8192];
                        InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                        try {
                            if (b.crop) bitmap = BitmapFactory.decodeStream(in);
                            else for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        } finally {
                            in.close();
                        }
                    }
                    if (bitmap == null && (b.crop || requestCode == CAMERA)) throw new IllegalArgumentException("no image");
                    if (bitmap != null) (b.crop ? crop(bitmap, b) : bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                file.delete();
                Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (b.callBack != null) b.callBack.callback(file.getAbsolutePath());
        }

        /** Centre-crops to the aspect, then scales to the output size. */
        private static Bitmap crop(Bitmap src, Builder b) {
            int w = src.getWidth(), h = src.getHeight(), ax = Math.max(1, b.aspectX), ay = Math.max(1, b.aspectY);
            int cw = Math.min(w, (int) ((long) h * ax / ay)), ch = Math.min(h, (int) ((long) w * ay / ax));
            Bitmap cut = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
            return b.outX > 0 && b.outY > 0 ? Bitmap.createScaledBitmap(cut, b.outX, b.outY, true) : cut;
        }
    }
}
