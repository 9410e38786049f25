package garvavex.banderasmundo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The splash's TimerTask runs on a real thread: waits in real time until it starts the next activity and finishes. */
fun esperarSiguienteActividad(actividad: Activity): Intent {
    val limite = System.currentTimeMillis() + 10000
    while (System.currentTimeMillis() < limite) {
        val siguiente = shadowOf(actividad).peekNextStartedActivity()
        if (siguiente != null && actividad.isFinishing) return siguiente
        Thread.sleep(50)
    }
    throw AssertionError("the splash did not hand over")
}

fun particulas(actividad: Activity): List<ImageView> {
    val decor = actividad.window.decorView as ViewGroup
    return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<ImageView>()
}

@RunWith(RobolectricTestRunner::class)
class PantallaSplashTest {

    @Test
    fun lanzaParticulasYPasaAPantallaInicial() {
        // frames run only as the clock is advanced, else one idle plays the particles to their end
        ShadowChoreographer.setPaused(true)
        val splash = Robolectric.buildActivity(PantallaSplash::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // seven bursts of 50 per second for 500 ms, some already moving and shown
        assertEquals(7 * 25, particulas(splash).size)
        assertTrue(particulas(splash).any { it.alpha == 1f && it.drawable != null })

        val siguiente = esperarSiguienteActividad(splash)
        assertEquals(PantallaInicial::class.java.name, siguiente.component!!.className)

        // the last particle starts at 480 ms and lives 1000 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(0, particulas(splash).size)

        val inicial = Robolectric.buildActivity(PantallaInicial::class.java, siguiente).setup().get()
        assertEquals(10, inicial.findViewById<GridView>(R.id.GridViewPaises_PantallaInicial).adapter.count)
    }

    @Test
    fun atrasAntesDeTiempoNoAbrePantallaInicial() {
        val controlador = Robolectric.buildActivity(PantallaSplash::class.java).setup()
        controlador.get().onBackPressed()
        controlador.pause().stop().destroy()
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(controlador.get()).peekNextStartedActivity())
    }
}
