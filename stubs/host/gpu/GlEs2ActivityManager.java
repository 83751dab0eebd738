// Plain stand-in for the GPU this host lacks: the device reports OpenGL ES 2.0, so GPUImage
// accepts it. Drawing is done by GlSurfaceViewOnCallingThread, and frames are blank.
package gpu;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@Implements(ActivityManager.class)
public class GlEs2ActivityManager extends ShadowActivityManager {

    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = new ConfigurationInfo();
        // Fixed 2.0; devices report their own.
        info.reqGlEsVersion = 0x20000;
        return info;
    }
}
