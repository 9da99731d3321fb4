// Replacement of uCrop's UCropFragment (absent from the served com.yalantis:ucrop 2.2.0), built on
// the served 2.2.0 UCropView: it shows the source image of its arguments (see UCrop) in the crop
// view, and its done button (or cropAndSaveImage()) writes the cropped image to the output uri and
// hands the result to the UCropFragmentCallback.
package ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

public class UCropFragment extends Fragment {
    /**
     * Output is always JPEG at this quality, while uCrop's fragment reads the compression format
     * and quality from its crop options.
     */
    private static final int COMPRESS_QUALITY = 90;

    private UCropFragmentCallback callback;
    private UCropView uCropView;

    /**
     * This is the only way the callback is set, so without it every load and crop event is
     * dropped, while uCrop's fragment takes its parent fragment or host activity as callback when
     * it attaches.
     */
    public void setCallback(UCropFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the crop view and a done button are shown, while uCrop's fragment also has aspect
        // ratio, rotate and scale controls.
        FrameLayout root = new FrameLayout(requireContext());
        uCropView = new UCropView(requireContext(), null);
        root.addView(uCropView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton doneButton = new ImageButton(requireContext());
        doneButton.setImageResource(com.yalantis.ucrop.R.drawable.ucrop_ic_done);
        doneButton.setOnClickListener(v -> cropAndSaveImage());
        root.addView(doneButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        GestureCropImageView cropImageView = uCropView.getCropImageView();
        Bundle args = requireArguments();
        float x = args.getFloat(com.yalantis.ucrop.UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float y = args.getFloat(com.yalantis.ucrop.UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (x > 0 && y > 0) {
            cropImageView.setTargetAspectRatio(x / y);
        }
        cropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
                if (callback != null) callback.onLoadingChanged(false, false);
            }

            @Override
            public void onLoadFailure(Exception e) {
                finishWithError(e);
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }
        });
        try {
            cropImageView.setImageUri(args.getParcelable(com.yalantis.ucrop.UCrop.EXTRA_INPUT_URI),
                    args.getParcelable(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI));
        } catch (Exception e) {
            finishWithError(e);
        }
        return root;
    }

    /** Writes the area inside the crop frame to the output uri (JPEG). */
    public void cropAndSaveImage() {
        if (callback != null) callback.onLoadingChanged(true, true);
        GestureCropImageView cropImageView = uCropView.getCropImageView();
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                if (callback != null) callback.onCropFinish(new UCropResult(Activity.RESULT_OK, new Intent()
                        .putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, cropImageView.getTargetAspectRatio())
                        .putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                        .putExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight)));
            }

            @Override
            public void onCropFailure(Throwable t) {
                finishWithError(t);
            }
        });
    }

    private void finishWithError(Throwable t) {
        if (callback != null) callback.onCropFinish(new UCropResult(com.yalantis.ucrop.UCrop.RESULT_ERROR,
                new Intent().putExtra(com.yalantis.ucrop.UCrop.EXTRA_ERROR, t)));
    }

    public void removeFragmentFromScreen() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    public static class UCropResult {
        public int resultCode;
        public Intent resultData;

        public UCropResult(int resultCode, Intent resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }
    }
}
