package garvavex.banderasmundo

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.widget.TextView
import android.widget.Toast

//region CLASE UTILIDADES PARA AGRUPAR LAS UTILIDADES Y USAR EN EL PROGRAMA

    class Utilidades(context: Context) {
        //region VARIABLES
        var mContext: Context? = context
        //endregion


        //region TOAST PERSONALIZADO
        fun Toast(activity: Activity, Texto:String?) {
            val inflater =activity.layoutInflater
            // Inflated with no parent because the toast, not a view tree, hosts this layout.
            val layout = inflater.inflate(R.layout.toastpersonalizado, null)
            // Both toast layouts must hold a TextView with id Texto_ToastPersonalizado, or this
            // lookup fails.
            val toastText = layout.findViewById<TextView>(R.id.Texto_ToastPersonalizado)
            val tf = Typeface.createFromAsset(mContext?.assets, "fonts/fuenterober.ttf")
            toastText.text = Texto
            toastText.typeface = tf
            with(Toast(activity.getApplicationContext())) {
                duration = Toast.LENGTH_LONG
                // The inflated layout replaces the default toast view and is shown for
                // LENGTH_LONG.
                view = layout
                show()
            }
        }
        //endregion

        //region TOAST MENSAJES LARGOS
        fun ToastParaMensajesLargos(activity: Activity, Texto:SpannableString) {
                val inflater =activity.getLayoutInflater()
                val layout = inflater.inflate(R.layout.toastpersonalizado_mensajeslargos, null)
                val toastText = layout.findViewById<TextView>(R.id.Texto_ToastPersonalizado)
                val tf = Typeface.createFromAsset(mContext?.assets, "fonts/fuenterober.ttf")
                toastText.text= Texto
                toastText.typeface=tf
                with(Toast(activity.getApplicationContext())) {
                    duration = Toast.LENGTH_LONG
                    view = layout
                    show()
                }
        }
        //endregion
    }
