/*
 * Shows a splash screen that fires seven bursts of random flag icons from the screen centre, then
 * opens PantallaInicial after 1750 ms and closes itself. onCreate reads the icon IDs from
 * R.array.Array_Drawables_IC and measures the screen. It then starts the emitters and schedules
 * the launch on the shared Timer, which onDestroy cancels.
 */
package garvavex.banderasmundo

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.animation.AccelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.plattysoft.leonids.ParticleSystem

import java.util.Timer
import java.util.TimerTask

class PantallaSplash : AppCompatActivity() {
    //region VARIABLES
    var alto_pantalla=0
    var ancho_pantalla=0
    var Banderas= ArrayList<Int>()
    val Timer=Timer()
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pantalla_splash)

        val pictures = resources.obtainTypedArray(R.array.Array_Drawables_IC)
        val  arrayPictures = IntArray(pictures.length())
        for (i in arrayPictures.indices) {
            arrayPictures[i] = pictures.getResourceId(i, 0)
        }
        pictures.recycle()

        //region OBTENER MEDIDA DE LA PANTALLA
        val displayMetrics = resources.displayMetrics
        ancho_pantalla = displayMetrics.widthPixels
        alto_pantalla = displayMetrics.heightPixels
        //endregion

        //region EFECTO DE PARTICULAS LEONIDS

        val drawables = resources.obtainTypedArray(R.array.Array_Drawables_IC)
        val arrayDrawables = IntArray(drawables.length())

        for (i in arrayDrawables.indices) {
            arrayDrawables[i] = drawables.getResourceId(i, 0)
        }
        // A TypedArray must be recycled once its IDs are copied out.
        drawables.recycle()
        var i=0
        // i runs 0 through 6, so seven emitters.
        while(i<=6){
            // Each emitter gets one random flag, so all particles in a burst share it; up to 100
            // particles, each living 1000 ms.
            val mParticleSystem = ParticleSystem(this,100, devolverbandera_ic(arrayDrawables),1000)
            mParticleSystem.setScaleRange(0.7f, 1.3f)
            mParticleSystem.setSpeedRange(0.1f, 0.25f)
            mParticleSystem.setRotationSpeedRange(90f, 180f)
            mParticleSystem.setFadeOut(200, AccelerateInterpolator())
            // Emits from the centre at 50 particles per second for 500 ms.
            mParticleSystem.emit( ancho_pantalla/2,alto_pantalla/2,50,500)
            i++
        }


        //endregion

        //region TIMER PROGRAMADO PARA LANZAR LA NUEVA ACTIVIDAD
        val task1: TimerTask = object : TimerTask() {
            // Runs on the Timer's own thread, not the main thread.
            override fun run() {
                val mainIntent = Intent(this@PantallaSplash, PantallaInicial::class.java)
                this@PantallaSplash.startActivity(mainIntent)
                this@PantallaSplash.finish()

            }
        }
        Timer.schedule(task1,1750)
        //endregion

    }

    // Leaving the splash before the timer fires (Back) must not open PantallaInicial afterwards.
    override fun onDestroy() {
        super.onDestroy()
        Timer.cancel()
    }

    fun devolverbandera_ic(banderas:IntArray): Drawable? {

        // Math.random() lies in [0, 1), so x stays within 0..size-1; with 200 icons and 0.999, x
        // is 199. An empty array makes banderas[0] throw.
        val x =(Math.random() * banderas.size) .toInt()
        return ContextCompat.getDrawable(this, banderas[x])

    }
}
