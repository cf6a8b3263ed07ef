// Stand-in for the cropimage library's CropImageIntentBuilder (not served by any registry): builds
// the crop request for the device's crop activity: action com.android.camera.action.CROP, the
// source image as data, the output size and the Uri to write the cropped image to.
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final int mOutputX;
    private final int mOutputY;
    private final Uri mOutput;
    private Uri mSourceImage;

    public CropImageIntentBuilder(int outputX, int outputY, Uri output) {
        mOutputX = outputX;
        mOutputY = outputY;
        mOutput = output;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        mSourceImage = sourceImage;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setData(mSourceImage);
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutput);
        return intent;
    }
}
