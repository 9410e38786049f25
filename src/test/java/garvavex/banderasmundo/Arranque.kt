package garvavex.banderasmundo

import android.widget.GridView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start, left out of the test run (mvn -q test -Dtest=Arranque): launches the splash, lets its
 * timer hand over to PantallaInicial and prints the countries that the grid shows.
 */
@RunWith(RobolectricTestRunner::class)
class Arranque {

    @Test
    fun arrancar() {
        val splash = Robolectric.buildActivity(PantallaSplash::class.java).setup().get()
        val siguiente = esperarSiguienteActividad(splash)
        val inicial = Robolectric.buildActivity(PantallaInicial::class.java, siguiente).setup().get()
        val grid = inicial.findViewById<GridView>(R.id.GridViewPaises_PantallaInicial)
        println("${inicial.title}: ${grid.adapter.count} países")
        for (i in 0 until grid.adapter.count) println((grid.adapter.getItem(i) as Pais).nombrePais)
    }
}
