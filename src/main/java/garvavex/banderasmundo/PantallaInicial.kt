/*
 * Shows a searchable grid of country flags, sorted by name, and lets the user set a flag as
 * wallpaper or share it as an image. onCreate builds ListaPaises from parallel resource arrays,
 * gives it to AdapterPais, wires the search box to filter, and wires grid clicks to
 * MostrarDialogo_AsignarWallPaper. The dialog's two wallpaper buttons decode the big flag
 * drawable, pass it to WallpaperManager and then call displayInterstitial, which needs
 * cargarbannerinstersticial to have run earlier in onCreate. The share button calls
 * compartirimagenbandera_FILEPROVIDER, which writes a PNG to app storage and sends it through a
 * FileProvider URI.
 */
package garvavex.banderasmundo

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.plattysoft.leonids.ParticleSystem
import garvavex.datospaisesmundo.AdapterPais
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PantallaInicial : AppCompatActivity() {


    var a: Activity = this
    var interstitial: InterstitialAd? = null
    /**
     * Holds every country built in onCreate, and filter always searches this full list rather than
     * what the grid currently shows.
     */
    var ListaPaises: ArrayList<Pais> = ArrayList()
    var adapter: AdapterPais? = null
    var GridView_Paises: GridView? = null

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pantalla_inicial)


        ////////////////////////////////banner
        val AdView_Superior_PantallaInicial = findViewById<AdView>(R.id.AdView_Superior_PantallaInicial)
        // The request agent tag only labels this request; the same banner is loaded again with a
        // plain request inside cargarbanner just below.
        val adRequest = AdRequest.Builder().setRequestAgent("android_studio:ad_template").build()
        AdView_Superior_PantallaInicial.loadAd(adRequest)


        cargarbanner(this, this, AdView_Superior_PantallaInicial)
        // This must run before any dialog button can call displayInterstitial, because that method
        // dereferences interstitial with !!.
        cargarbannerinstersticial(this, this)



        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val Ancho_Pantalla = metrics.widthPixels
        val Alto_Pantalla = metrics.heightPixels




        // These three string arrays and the four drawable arrays are parallel: index i in each one
        // describes the same country.
        val ArrayNombrePaises = this.resources.getStringArray(R.array.Array_NombrePaises)
        val ArrayNombrePaisesWallPaper = resources.getStringArray(R.array.Array_NombrePaisesParaWallPaper)

        val ArrayCodigosIsoPaises = this.resources.getStringArray(R.array.Array_CodigoIsoPaises)


        val BanderasIC = resources.obtainTypedArray(R.array.Array_Drawables_IC)
        val BanderasSmall = this.resources.obtainTypedArray(R.array.Array_Drawables_Small)
        val BanderasMedium = this.resources.obtainTypedArray(R.array.Array_Drawables_Medium)
        val BanderasBig = this.resources.obtainTypedArray(R.array.Array_Drawables_Big)


        // Resource IDs are copied into plain IntArrays so the TypedArrays can be recycled
        // afterwards; reading them after recycle is not allowed.
        val Array_IC = IntArray(BanderasIC.length())
        val Array_Small = IntArray(BanderasSmall.length())
        val Array_Medium = IntArray(BanderasMedium.length())
        val Array_Big = IntArray(BanderasBig.length())


        // The loop runs to the length of the IC array, so every other array must have at least
        // that many entries. A missing drawable entry yields ID 0 from getResourceId.
        for (i in 0 until BanderasIC.length()) {
            Array_IC[i] = BanderasIC.getResourceId(i, 0)
            Array_Small[i] = BanderasSmall.getResourceId(i, 0)
            Array_Medium[i] = BanderasMedium.getResourceId(i, 0)
            Array_Big[i] = BanderasBig.getResourceId(i, 0)


            // Names are stored uppercase, which also makes the later sort by nombrePais ignore the
            // case of the resource text.
            ArrayNombrePaises[i] = ArrayNombrePaises[i].toUpperCase()
            val pais = Pais(ArrayNombrePaises[i], ArrayNombrePaisesWallPaper[i], ArrayCodigosIsoPaises[i], Array_IC[i], Array_Small[i], Array_Medium[i], Array_Big[i])
            ListaPaises.add(pais)
        }
        BanderasIC.recycle()
        BanderasSmall.recycle()
        BanderasMedium.recycle()
        BanderasBig.recycle()


        val editTextSearch = findViewById<EditText>(R.id.editTextSearchPais_PantallaInicial)
        val tf = Typeface.createFromAsset(getAssets(), "fonts/fuenterober.ttf")

        // Sorting happens after the lists are built, so grid positions no longer follow the
        // resource array order.
        ListaPaises.sortWith(Comparator { pais1, pais2 -> pais1.nombrePais.compareTo(pais2.nombrePais) })


        editTextSearch.setTypeface(tf)
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Runs on every edit, including deletions, so clearing the box passes an empty
                // string and filter then matches every country.
                filter(s.toString())
            }

        })
        // Ten semi-transparent colors, given to the gradient top to bottom in this order, behind
        // the grid; the first two colors appear again at the end.
        val colors = intArrayOf(Color.parseColor("#DDFF8A80"), Color.parseColor("#DDEA80FC"), Color.parseColor("#DDFF80AB"), Color.parseColor("#DD7C4DFF"), Color.parseColor("#DD80D8FF"), Color.parseColor("#DD84FFFF"), Color.parseColor("#DDB9F6CA"),
                Color.parseColor("#DDFFD180"), Color.parseColor("#DDFF8A80"), Color.parseColor("#DDEA80FC"))

        val shape = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        shape.setCornerRadius(20f)


        // The border width in pixels grows with the screen size class: 5 on normal screens, 8 on
        // large, 12 on xlarge, and 5 on small or undefined ones.
        when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> shape.setStroke(5, Color.BLACK)
            Configuration.SCREENLAYOUT_SIZE_LARGE -> shape.setStroke(8, Color.BLACK)
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> shape.setStroke(12, Color.BLACK)
            else -> shape.setStroke(5, Color.BLACK)
        }

        val gridView = findViewById<GridView>(R.id.GridViewPaises_PantallaInicial)
        val Layout = findViewById<LinearLayout>(R.id.LayoutListView_PantallaInicial)
        Layout.background = shape

        adapter = AdapterPais(this, ListaPaises)

        gridView.adapter = adapter

        gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = gridView.adapter.getItem(position) as Pais
            val Bandera = view.findViewById<ImageView>(R.id.imageViewBanderaPais_FilaPais)
            // Five particle systems are started at once. Each has up to 100 particles drawn with
            // the country's IC flag, each particle lives 500 ms, and each system emits 50 per
            // second for 500 ms from the horizontal middle of the cell's bottom edge.
            for (i in 0..4) {
                val ps = ParticleSystem(this@PantallaInicial, 100, selectedItem.drawable_IC_Pais, 500)
                ps.setScaleRange(0.7f, 1.3f)
                ps.setSpeedRange(0.1f, 0.25f)
                ps.setRotationSpeedRange(90f, 180f)
                ps.setFadeOut(150, AccelerateInterpolator())
                ps.emit((view.getX() + view.getWidth() / 2).toInt(), (view.getY() + view.getHeight()).toInt(), 50, 500)
            }

            // Dims the tapped flag to 30% and restores it 150 ms later on the main thread as brief
            // tap feedback.
            Bandera.alpha = 0.3f

            Handler().postDelayed({ Bandera.alpha = 1.0f }, 150)
            // The grid position also picks the dialog's background color through pos % 9.
            MostrarDialogo_AsignarWallPaper(position, selectedItem.nombrePais, selectedItem.nombrePaisWallpaper, selectedItem.drawable_Medium_Pais, selectedItem.drawable_Big_Pais, selectedItem.codigoIso_Pais)

        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)


    }


    /**
     * Does a case-insensitive substring match of text against each country name. For example,
     * "spa" matches "ESPAÑA" because both sides are lowercased. The matches, in ListaPaises order,
     * are passed to the adapter's filterList.
     */
    private fun filter(text: String?) {

        val temp = ArrayList<Pais>()


        for (d in ListaPaises) {


            // text is non-null here because the only caller passes s.toString().
            if (d.nombrePais.toLowerCase().contains(text!!.toLowerCase())) {
                temp.add(d)
            }
        }

        adapter?.filterList(temp)
        if (GridView_Paises != null)
            GridView_Paises!!.setAdapter(adapter)
    }


    /**
     * Builds and shows a dialog for one country, with its medium flag as preview, a highlighted
     * message and three buttons. The captured big drawable ID, display size and names are used
     * later by the click handlers.
     */
    fun MostrarDialogo_AsignarWallPaper(pos: Int, nombrePais: String?, nombrePaisWallpaper: String?, BanderaDialogoDrawableMedium: Int
                                        , banderaWallPaperDialogo: Int, codigoIsoPaisDialogo: String?) {


        val dialogo = Dialog(this)
        dialogo.setCancelable(true)
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogo.setContentView(R.layout.layoutdialogo_asignarwallpaper)
        // Makes the window background transparent; the when block below then replaces it with one
        // of nine colored drawables.
        dialogo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogo.show()

        val Bandera = dialogo.window!!.findViewById<LinearLayout>(R.id.LayoutBandera_AsignarWallPaper)
        Bandera.setBackgroundResource(BanderaDialogoDrawableMedium)
        val tf = Typeface.createFromAsset(getAssets(), "fonts/fuenterober.ttf")
        val tv = dialogo.window!!.findViewById<TextView>(R.id.TextView_Dialogo_AsignarWallPaper)
        val BotonSetRight = dialogo.window!!.findViewById<Button>(R.id.BotonAceptar_DialogoAsignarWallPaper)
        val BotonSetLeft = dialogo.window!!.findViewById<Button>(R.id.BotonCancelar_DialogoAsignarWallPaper)
        val BotonCompartirBanderadialogo = dialogo.window!!.findViewById<Button>(R.id.BotonCompartirBandera_DialogoAsignarWallPaper)

        tv.typeface = tf


        // Grid positions are never negative, so the remainder cycles through 0 to 8. For example,
        // position 13 gives 4 and uses the light-blue drawable.
        when (pos % 9) {


            0 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorpurpuraa400_bordenegro))
            1 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorrojoa100_bordenegro))
            2 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colornaranjaa400_bordenegro))
            3 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorverdea400_bordenegro))
            4 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorazulclaroa400_bordenegro))
            5 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_coloramarilloa400_bordenegro))
            6 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorrosaa400_bordenegro))
            7 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorlimaa400_bordenegro))
            8 -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro))
            else -> dialogo.getWindow()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro))
        }


        val Texto1 = resources.getString(R.string.Texto1_DialogoAsignarWallPaper)
        val Texto2 = resources.getString(R.string.Texto2_DialogoAsignarWallPaper)

        val Texto1And2 = Texto1 + "\n" + nombrePaisWallpaper + "\n" + Texto2
        val spannable = SpannableString(Texto1And2)
        // The span starts at the "\n" after Texto1 and ends just after the name. For example, with
        // Texto1 of length 10 and the name "CHILE", the text is Texto1, then "\n" at index 10,
        // then the name at 11 to 15, so the span covers 10 up to 16 exclusive.
        spannable.setSpan(StyleSpan(Typeface.BOLD), Texto1.length, Texto1.length + nombrePaisWallpaper!!.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The name is drawn 10 pixels larger than the TextView's current text size.
        spannable.setSpan(AbsoluteSizeSpan(tv.getTextSize().toInt() + 10), Texto1.length, Texto1.length + nombrePaisWallpaper.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(ForegroundColorSpan(Color.RED), Texto1.length, Texto1.length + nombrePaisWallpaper.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tv.text = spannable

        BotonSetRight.typeface = tf
        BotonSetLeft.typeface = tf
        BotonCompartirBanderadialogo.typeface = tf

        BotonSetRight.background = resources.getDrawable(R.drawable.efectobotonaceptar)
        BotonSetLeft.setBackgroundResource(R.drawable.efectobotoncancelar)
        BotonCompartirBanderadialogo.setBackgroundResource(R.drawable.efectobotoncompartir)


        // The width and height are the full display size used as the target for the scaled
        // wallpaper.
        val metrics = resources.displayMetrics
        // These are read when the dialog opens, so the scaled wallpaper uses the display size at
        // that moment.
        val width = metrics.widthPixels
        val Height = metrics.heightPixels


        BotonSetRight.setOnClickListener {
            val instance = WallpaperManager.getInstance(applicationContext)
            try {
                // Sets the big flag at its decoded size, with no scaling to the screen. If
                // setBitmap throws IOException, the toast is skipped, but the interstitial and
                // dismiss below still run.
                instance.setBitmap(BitmapFactory.decodeResource(this@PantallaInicial.getResources(), banderaWallPaperDialogo))

                val u = Utilidades(this@PantallaInicial)
                val mensaje = SpannableString(resources.getString(R.string.Label_BanderaAsignadaComoWallPaper1) + "\n" + nombrePaisWallpaper + "\n" + resources.getString(R.string.Label_BanderaAsignadaComoWallPaper2))
                // the country name follows the first label and its line break
                mensaje.setSpan(ForegroundColorSpan(Color.RED), resources.getString(R.string.Label_BanderaAsignadaComoWallPaper1).length, resources.getString(R.string.Label_BanderaAsignadaComoWallPaper1).length + nombrePaisWallpaper.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The red span uses the same index arithmetic as the dialog text: from the newline
                // after the first label through the end of the name.
                u.ToastParaMensajesLargos(this@PantallaInicial, mensaje)

            } catch (e: IOException) {
                e.printStackTrace()
            }


            displayInterstitial()
            dialogo.dismiss()
        }

        BotonSetLeft.setOnClickListener {
            val instance = WallpaperManager.getInstance(applicationContext)
            try {
                // Unlike the other wallpaper button, this one stretches the flag to exactly width
                // × Height, so the aspect ratio is not kept. For example, on a 1080×1920 display
                // the bitmap becomes 1080×1920. The false argument turns off bilinear filtering.
                val bitmap = BitmapFactory.decodeResource(resources, banderaWallPaperDialogo)
                val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, Height, false)


                instance.setBitmap(resizedBitmap)
                val u = Utilidades(this@PantallaInicial)

                val mensaje = SpannableString(resources.getString(R.string.Label_BanderaAsignadaComoWallPaper1) + "\n" + nombrePaisWallpaper + "\n" + resources.getString(R.string.Label_BanderaAsignadaComoWallPaper2))
                mensaje.setSpan(ForegroundColorSpan(Color.RED), resources.getString(R.string.Label_BanderaAsignadaComoWallPaper1).length, resources.getString(R.string.Label_BanderaAsignadaComoWallPaper1).length + nombrePaisWallpaper.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                u.ToastParaMensajesLargos(this@PantallaInicial, mensaje)


            } catch (e: IOException) {
                e.printStackTrace()
            }


            displayInterstitial()
            dialogo.dismiss()
        }

        // nombrePaisWallpaper was already asserted non-null by !! when the dialog text was built,
        // so it can be passed here as a non-null String.
        BotonCompartirBanderadialogo.setOnClickListener { compartirimagenbandera_FILEPROVIDER(banderaWallPaperDialogo, nombrePaisWallpaper, codigoIsoPaisDialogo) }


    }


    /**
     * Writes the big flag as a PNG into the app's internal files directory and offers it to other
     * apps through a share chooser. The file name is Label_Bandera, an underscore and the ISO
     * code, so sharing the same country again overwrites the same file.
     */
    fun compartirimagenbandera_FILEPROVIDER(banderaWallPaperDialogo: Int, nombrePaisWallpaper: String, codigoISO_BanderaPaisWallPaper: String?) {
        val bitmap = BitmapFactory.decodeResource(resources, banderaWallPaperDialogo)
        val context = applicationContext

        val directory = context.filesDir
        val nombreArchivo = getString(R.string.Label_Bandera) + "_" + codigoISO_BanderaPaisWallPaper + ".png"
        val file = File(directory, nombreArchivo)

        try {
            val stream = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: Exception) {
            // No share without the written file.
            e.printStackTrace()
            return
        }


        var sharingIntent = Intent()
        sharingIntent.action = android.content.Intent.ACTION_SEND
        // The read grant lets the app chosen in the chooser open the content URI without broader
        // file access.
        sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        sharingIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // The authority string must match a FileProvider declared in the manifest, and the file's
        // directory must be covered by that provider's paths, otherwise getUriForFile throws.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@PantallaInicial, "garvavex.banderasmundo", file))
        sharingIntent.type = "image/png"

        startActivity(Intent.createChooser(sharingIntent, getString(R.string.Label_CompartirBandera_Intent) + " " + nombrePaisWallpaper))

    }


    /**
     * Creates the interstitial and starts loading it at once; displayInterstitial later shows it
     * only if this load has finished.
     */
    fun cargarbannerinstersticial(contexto: Context, actividad: Activity) {

        val adRequest = AdRequest.Builder().build()

        interstitial = InterstitialAd(contexto)
        interstitial!!.adUnitId = resources.getString(R.string.interstitial_ad_unit_id)
        interstitial!!.loadAd(adRequest)

        interstitial!!.adListener = object : AdListener() {
            override fun onAdClosed() {

            }

            override fun onAdLoaded() {

            }

            override fun onAdOpened() {


            }

            // A click on the interstitial shows the same thank-you toast as the banner.
            override fun onAdClicked() {
                val u = Utilidades(contexto)
                u.ToastParaMensajesLargos(actividad, SpannableString(resources.getString(R.string.LabelGraciasPorTuClick)))
            }
        }


    }

    /**
     * Loads the banner and attaches a listener. Only clicks and leaving the app react, each
     * showing a thank-you toast on the given activity.
     */
    fun cargarbanner(contexto: Context?, activity: Activity, AdView_Principal: AdView) {

        val u = Utilidades(this)
        val adRequest = AdRequest.Builder().build()

        AdView_Principal.loadAd(adRequest)
        AdView_Principal.setAdListener(object : AdListener() {
            override fun onAdClosed() {

            }


            override fun onAdOpened() {


            }

            override fun onAdClicked() {
                super.onAdClicked()


                u.ToastParaMensajesLargos(activity, SpannableString(resources.getString(R.string.LabelGraciasPorTuClick)))

            }


            override fun onAdLeftApplication() {
                super.onAdLeftApplication()


                u.ToastParaMensajesLargos(activity, SpannableString(resources.getString(R.string.LabelGraciasPorTuClick)))


            }


            override fun onAdLoaded() {


            }
        })


    }


    /**
     * Does nothing if the ad has not finished loading, so a wallpaper set right after launch may
     * not be followed by an ad.
     */
    fun displayInterstitial() {
        if (interstitial!!.isLoaded) {
            interstitial!!.show()

        }
    }


}
