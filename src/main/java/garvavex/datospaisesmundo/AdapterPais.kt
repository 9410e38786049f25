/*
 * Supplies the rows of a list widget that shows countries. The constructor keeps a copy of the
 * given list sorted by name. getCount, getItem and getItemId expose that list by position, and
 * getView builds each row with the country's name in a custom font, its flag, and a background
 * colour chosen by position and screen size. filterList swaps in another list, without sorting it,
 * and asks the widget to redraw. Every method reads the same ListaPaises field, so positions
 * always refer to the list currently shown.
 */
package garvavex.datospaisesmundo

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import garvavex.banderasmundo.Pais
import garvavex.banderasmundo.R

/**
 * context is nullable, but getView forces it to non-null at every use, so it must be set before
 * the widget asks for a row or a NullPointerException follows.
 */
class AdapterPais(var context: Context?, Lista: ArrayList<Pais>) : BaseAdapter() {

    /**
     * sortedBy builds a new list, so later changes to Lista are not seen. It compares names as
     * plain strings by character code, so "Zambia" sorts before "alemania".
     */
    var ListaPaises: List<Pais> = Lista.sortedBy { it.nombrePais }

    override fun getCount(): Int {
        return ListaPaises.count()
    }

    override fun getItem(position: Int): Any {
        return ListaPaises[position]
    }

    /**
     * The id is just the position, so after filterList the same id can belong to a different
     * country.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Inflates a new row on every call and fills it from ListaPaises[position].
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater =  context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = inflater.inflate(R.layout.filapais, null)

        // Below API 16 the inflated row is returned as is, with no name, flag or background set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // Row sizes are fractions of the screen in pixels. On 1080x1920 the container becomes
            // 324x422, and the flag box becomes 270x230 with a top margin of 32. That margin
            // follows the width, not the height.
            val width = context!!.resources.displayMetrics.widthPixels
            val height = context!!.resources.displayMetrics.heightPixels
            // The font is loaded from assets again on every call to getView.
            val font = Typeface.createFromAsset(context!!.assets,"fonts/fuenterober.ttf")

            val paramsLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            paramsLayout.gravity = Gravity.CENTER
            paramsLayout.width = (width * 0.30).toInt()
            paramsLayout.height = (height * 0.22).toInt()

            val paramsImage = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)
            paramsImage.gravity = Gravity.CENTER
            paramsImage.topMargin = (width*0.03).toInt()
            paramsImage.width = (width * 0.25).toInt()
            paramsImage.height = (height * 0.12).toInt()

            // position must lie in 0 until getCount(), or the list lookup throws.
            val pais: Pais = ListaPaises[position]

            val LayoutPais = view.findViewById<LinearLayout>(R.id.LayoutBanderaPais_FilaPais)
            val labelpais = view.findViewById<TextView>(R.id.LabelPais_FilaPais)
            val bandera = view.findViewById<ImageView>(R.id.imageViewBanderaPais_FilaPais)

            LayoutPais.layoutParams = paramsLayout
            bandera.layoutParams = paramsImage

            labelpais.text = pais.nombrePais
            labelpais.setTypeface(font, Typeface.BOLD)
            // The flag is decoded at full size, then scaled to a fixed 200x200 pixels whatever the
            // size of the image box. Passing false turns filtering off, so the scaling uses no
            // smoothing.
            bandera.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context!!.resources, pais.drawable_Medium_Pais), 200, 200, false))
            // Makes the container itself non-clickable and disabled.
            LayoutPais.isClickable = false
            LayoutPais.isEnabled = false

            // The mask keeps only the screen-size bits of screenLayout. Any size but large or
            // xlarge, including undefined, falls to the plain drawable in each branch.
            val screenSize: Int = context!!.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK

            // Background colour cycles every 9 rows, with a variant for large and xlarge screens
            when (position % 9) {

                // For example, position 17 gives 17 % 9 = 8, which is cyan, and position 18 gives
                // 0, which is purple again. A large screen picks the _large variant of that
                // colour.
                0 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorpurpuraa400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorpurpuraa400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorpurpuraa400_bordenegro)
                }

                1 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorrojoa100_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorrojoa100_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorrojoa100_bordenegro)
                }

                2 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colornaranjaa400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colornaranjaa400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colornaranjaa400_bordenegro)

                }

                3 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorverdea400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorverdea400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorverdea400_bordenegro)
                }

                4 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorazulclaroa400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorazulclaroa400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorazulclaroa400_bordenegro)
                }

                5 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_coloramarilloa400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_coloramarilloa400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_coloramarilloa400_bordenegro)
                }

                6 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorrosaa400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorrosaa400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorrosaa400_bordenegro)
                }

                7 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorlimaa400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorlimaa400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorlimaa400_bordenegro)
                }

                8 -> when (screenSize){

                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro)
                }

                else -> when (screenSize){

                    // Reached only for a negative position, since any other Int gives a remainder
                    // of 0 to 8. It repeats the cyan drawables of case 8.
                    Configuration.SCREENLAYOUT_SIZE_LARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro_large)
                    Configuration.SCREENLAYOUT_SIZE_XLARGE -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro_xlarge)
                    else -> LayoutPais.background = context!!.resources.getDrawable(R.drawable.efectobasico_colorcyana400_bordenegro)
                }
            }
        }
        // The same row is returned whether or not the API check let it be filled.
        return view
    }

    /**
     * The new list is not sorted, so rows appear in the caller's order. The field keeps a
     * reference to filteredList rather than a copy, so later changes to it by the caller appear on
     * the next redraw.
     */
    fun filterList(filteredList: ArrayList<Pais>){
        ListaPaises = filteredList
        // This makes the widget call getCount and getView again against the new list.
        notifyDataSetChanged()
    }
}
