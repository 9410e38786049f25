/*
 * Robolectric tests that drive PantallaInicial through its country grid, search box, tap dialog,
 * wallpaper and share buttons, ad listeners and custom toast. Each test reads the list through the
 * grid's adapter and simulates taps on laid-out grid children. abrirDialogo is the shared entry
 * point for the dialog tests: it drains the main looper, clicks a row and hands back the dialog
 * that opened. Wallpaper results are read back from ShadowWallpaperManager, which keeps the bitmap
 * passed to setBitmap. Toast text is read from the custom toast layout's TextView.
 */
package garvavex.banderasmundo

import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PantallaInicialTest {

    /**
     * JUnit 4 makes a new instance of the test class for each test method, so every test gets its
     * own activity, already taken through create, start and resume by setup().
     */
    private val actividad = Robolectric.buildActivity(PantallaInicial::class.java).setup().get()
    private val grid = actividad.findViewById<GridView>(R.id.GridViewPaises_PantallaInicial)

    /**
     * Reads names from the adapter rather than from child views, so the result follows the current
     * filter even before the grid lays out again.
     */
    private fun nombres() = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as Pais).nombrePais }

    /**
     * Fails with a ClassCastException if the row's flag layout stops using a GradientDrawable
     * background.
     */
    private fun fondo(fila: View) = (fila.findViewById<View>(R.id.LayoutBanderaPais_FilaPais).background as GradientDrawable).color

    /**
     * The view of the latest toast is non-null only for toasts shown with a custom view, so the !!
     * fails the test if the last toast was a plain text toast.
     */
    private fun textoToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.Texto_ToastPersonalizado).text.toString()

    private fun abrirDialogo(posicion: Int): Dialog {
        // Without draining the looper first, the grid has no laid-out children yet and getChildAt
        // gives null.
        shadowOf(Looper.getMainLooper()).idle()
        // The position is used both as the child index and as the adapter position, which match
        // only while the grid is scrolled to its first row.
        grid.performItemClick(grid.getChildAt(posicion), posicion, posicion.toLong())
        return ShadowDialog.getLatestDialog()
    }

    /**
     * fondo stays null until setBitmap runs, so this fails if it is called before a dialog button
     * has set the wallpaper.
     */
    private fun wallpaper() = Shadow.extract<ShadowWallpaperManager>(WallpaperManager.getInstance(actividad.applicationContext)).fondo!!

    @Test
    fun muestraCadaPaisOrdenadoConSuBandera() {
        assertEquals(listOf("ARGENTINA", "BRASIL", "CHILE", "COLOMBIA", "ESPAÑA", "FRANCIA", "ITALIA", "JAPÓN", "MÉXICO", "PERÚ"), nombres())
        // Index 7 is JAPÓN in the sorted list checked above.
        val fila = grid.adapter.getView(7, null, grid)
        assertEquals("JAPÓN", fila.findViewById<TextView>(R.id.LabelPais_FilaPais).text.toString())
        val bandera = (fila.findViewById<ImageView>(R.id.imageViewBanderaPais_FilaPais).drawable as BitmapDrawable).bitmap
        assertEquals(200, bandera.width)
        assertEquals(android.graphics.Color.rgb(240, 240, 240), bandera.getPixel(100, 100))
        // the background cycles every 9 rows
        assertEquals(fondo(grid.adapter.getView(0, null, grid)), fondo(grid.adapter.getView(9, null, grid)))
        assertNotEquals(fondo(grid.adapter.getView(0, null, grid)), fondo(grid.adapter.getView(1, null, grid)))
    }

    @Test
    fun buscaPorNombreSinDistinguirMayusculas() {
        val busqueda = actividad.findViewById<EditText>(R.id.editTextSearchPais_PantallaInicial)
        busqueda.setText("iA")
        // Matching is by case-insensitive substring: "iA" finds the IA at the end of COLOMBIA,
        // FRANCIA and ITALIA, while ARGENTINA has no "ia".
        assertEquals(listOf("COLOMBIA", "FRANCIA", "ITALIA"), nombres())
        busqueda.setText("xyz")
        assertEquals(0, grid.adapter.count)
        busqueda.setText("")
        // The empty query brings back all 10 countries after "xyz" gave none, so each filter
        // starts again from the full list and does not narrow the previous result.
        assertEquals(10, grid.adapter.count)
    }

    @Test
    fun tocarUnPaisLanzaParticulasYAbreElDialogo() {
        val dialogo = abrirDialogo(1)
        // Only the ImageViews in the decor view whose drawable is 24 px wide are counted, and five
        // emissions of 25 particles are expected.
        assertEquals(5 * 25, particulas(actividad).count { it.drawable.intrinsicWidth == 24 })
        val bandera = grid.getChildAt(1).findViewById<ImageView>(R.id.imageViewBanderaPais_FilaPais)
        assertEquals(0.3f, bandera.alpha)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // The flag dims to 0.3 on the tap and is fully opaque again after 200 ms of main-looper
        // time.
        assertEquals(1f, bandera.alpha)

        val texto = dialogo.findViewById<TextView>(R.id.TextView_Dialogo_AsignarWallPaper).text as android.text.Spanned
        assertEquals("¿Quieres la bandera de\nBrasil\ncomo fondo de pantalla?", texto.toString())
        val rojo = texto.getSpans(0, texto.length, ForegroundColorSpan::class.java).single()
        // The red span starts at the newline before the country name, not at the name itself.
        assertEquals("\nBrasil", texto.substring(texto.getSpanStart(rojo), texto.getSpanEnd(rojo)))
        // position 1 of the 9-colour cycle
        assertEquals(0xFFFF8A80.toInt(), (dialogo.window!!.decorView.background as GradientDrawable).color!!.defaultColor)
        assertTrue(dialogo.isShowing)
    }

    @Test
    fun ajustarPoneLaBanderaGrandeDeFondoYCierraElDialogo() {
        val dialogo = abrirDialogo(0)
        dialogo.findViewById<Button>(R.id.BotonAceptar_DialogoAsignarWallPaper).performClick()
        // The accept button sets the flag at its own 240 px width, while the cancel button in the
        // next test stretches it to the screen.
        assertEquals(240, wallpaper().width)
        assertEquals("La bandera de\nArgentina\nes tu nuevo fondo de pantalla", textoToast())
        assertFalse(dialogo.isShowing)
    }

    @Test
    fun estirarPoneLaBanderaAlTamanoDeLaPantalla() {
        val dialogo = abrirDialogo(2)
        dialogo.findViewById<Button>(R.id.BotonCancelar_DialogoAsignarWallPaper).performClick()
        val pantalla = actividad.resources.displayMetrics
        assertEquals(pantalla.widthPixels to pantalla.heightPixels, wallpaper().width to wallpaper().height)
        assertTrue(textoToast().contains("Chile"))
        assertFalse(dialogo.isShowing)
    }

    @Test
    fun compartirEscribeElPngYAbreElSelector() {
        abrirDialogo(4).findViewById<Button>(R.id.BotonCompartirBandera_DialogoAsignarWallPaper).performClick()
        // Index 4 is ESPAÑA, whose PNG is written under the activity's filesDir as Bandera_ES.png.
        assertTrue(File(actividad.filesDir, "Bandera_ES.png").length() > 0)
        val selector = shadowOf(actividad).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        assertEquals("Compartir la bandera de España", selector.getStringExtra(Intent.EXTRA_TITLE))
        val envio = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", envio.type)
        val uri = envio.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is shared as a content URI whose authority is the app's package name, not as a
        // file path.
        assertEquals("content", uri.scheme)
        assertEquals("garvavex.banderasmundo", uri.authority)
    }

    @Test
    fun unClicEnLosAnunciosDaLasGracias() {
        val banner = actividad.findViewById<com.google.android.gms.ads.AdView>(R.id.AdView_Superior_PantallaInicial)
        // Three different ad callbacks must each give the same toast. The reset between them
        // ensures that each check sees only the toast from that callback.
        banner.listener!!.onAdLeftApplication()
        assertEquals("¡Gracias por tu clic!", textoToast())
        ShadowToast.reset()
        banner.listener!!.onAdClicked()
        assertEquals("¡Gracias por tu clic!", textoToast())
        ShadowToast.reset()
        actividad.interstitial!!.adListener!!.onAdClicked()
        assertEquals("¡Gracias por tu clic!", textoToast())
    }

    @Test
    fun elToastPersonalizadoMuestraSuTexto() {
        Utilidades(actividad).Toast(actividad, "Hola")
        assertEquals("Hola", textoToast())
    }
}
