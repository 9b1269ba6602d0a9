package com.elberia;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stands in for the phone's camera: takePicture hands the JPEG callback a real 640x480 JPEG, where
 * Robolectric's own camera hands an empty array that no screen can decode. As many phones, it
 * refuses a new preview size while the preview runs.
 */
@Implements(Camera.class)
public class JpegCameraShadow extends ShadowCamera {
    @RealObject
    private Camera camera;
    private String previewSize;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        previewSize = getParameters().get("preview-size");
    }

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        if (isPreviewing() && !parameters.get("preview-size").equals(previewSize)) {
            throw new RuntimeException("setParameters failed");
        }
        super.setParameters(parameters);
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            jpeg.onPictureTaken(TestSupport.jpeg(640, 480, 0x3366CC), camera);
        }
    }
}
