// Replacement of uCrop's UCropFragmentCallback (absent from the served com.yalantis:ucrop 2.2.0):
// what UCropFragment tells its host, in the form EditImageActivity implements it.
package ucrop;

/**
 * uCrop's own loading method is loadingProgress(boolean).
 */
public interface UCropFragmentCallback {
    /** (false, false) once the image is shown, (true, true) while the crop is written. */
    void onLoadingChanged(boolean isLoading, boolean isShow);

    void onCropFinish(UCropFragment.UCropResult result);
}
