// Replacement of uCrop's builder as EditImageActivity uses it (of/withAspectRatio/getIntent/
// getFragment/getOutput/getError): com.yalantis:ucrop 2.2.0, the version served here, has no
// fragment API, and its own getIntent names UCropActivity, which needs the old support library.
// The extras keys are those of the served com.yalantis.ucrop.UCrop.
package ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(com.yalantis.ucrop.UCrop.EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(com.yalantis.ucrop.UCrop.EXTRA_ASPECT_RATIO_X, x);
        cropOptionsBundle.putFloat(com.yalantis.ucrop.UCrop.EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    /** The crop request as extras; there is no crop activity to start, the fragment does the crop. */
    public Intent getIntent(Context context) {
        // Ignores the context and names no component, unlike uCrop's getIntent, which targets
        // UCropActivity.
        return new Intent().putExtras(cropOptionsBundle);
    }

    public UCropFragment getFragment(Bundle bundle) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(com.yalantis.ucrop.UCrop.EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(com.yalantis.ucrop.UCrop.EXTRA_ERROR);
    }
}
