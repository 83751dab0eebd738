// Plain stand-in for the GPU this host lacks: a GLSurfaceView starts no GL thread; requestRender()
// runs its renderer on the calling thread (surface created once, changed when the view's size
// changes, then the frame) and queued events run at once. GLES20 calls do nothing on this host,
// so frames are blank.
package gpu;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(GLSurfaceView.class)
public class GlSurfaceViewOnCallingThread extends ShadowSurfaceView {

    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Ignored: frames are drawn only on requestRender, even in continuous mode.
     */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        int w = realView.getWidth();
        int h = realView.getHeight();
        if (renderer == null || w == 0 || h == 0) {
            return;
        }
        if (!created) {
            renderer.onSurfaceCreated(null, null);
            created = true;
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(null, w, h);
        }
        renderer.onDrawFrame(null);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        r.run();
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }
}
