/*
 * Stand-in for the device's wallpaper service under Robolectric, registered for every run in
 * robolectric.properties: Robolectric 4.18.1's own WallpaperManager shadow fails to load on SDK 35.
 * It keeps the bitmap it is given, so that it can be read back.
 */
package garvavex.banderasmundo

import android.app.WallpaperManager
import android.graphics.Bitmap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(WallpaperManager::class)
class ShadowWallpaperManager {
    var fondo: Bitmap? = null

    @Implementation
    fun setBitmap(fullImage: Bitmap) {
        fondo = fullImage
    }
}
