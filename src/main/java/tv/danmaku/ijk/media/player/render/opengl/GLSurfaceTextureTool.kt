package tv.danmaku.ijk.media.player.render.opengl

/** The GL views that mirror the player on other displays; redrawn until the player stops. */
object GLSurfaceTextureTool {
    private val surfaceViews = mutableListOf<GLPlayerSurfaceView>()
    private var running = true

    @Synchronized
    fun addGlSurfaceView(view: GLPlayerSurfaceView) {
        if (!surfaceViews.contains(view)) surfaceViews.add(view)
        if (running) view.requestRender()
    }

    @Synchronized
    fun removeGLSurfaceView(view: GLPlayerSurfaceView) {
        surfaceViews.remove(view)
    }

    @Synchronized
    fun cleanGLSurfaceView() {
        surfaceViews.clear()
    }

    @Synchronized
    fun stop() {
        running = false
    }
}
