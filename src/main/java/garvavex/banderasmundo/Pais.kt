package garvavex.banderasmundo

/**** EN ESTA CLASE ASOCIAMOS UN NOMBRE DE UN PAIS A UNA BANDERA, ES DECIR
 * ALMACENAMOS EN ESTA CLASE EL NOMBRE DEL PAIS Y LA UBICACION DE SU BANDERA *****/

class Pais(
        var NombrePais:String="",
        var NombrePaisWallpaper:String="",
        var CodigoIso_Pais:String="",
        var Drawable_IC_Pais : Int = 0,
        var Drawable_Small_Pais : Int = 0,
        var Drawable_Medium_Pais:  Int =0,
        var Drawable_Big_Pais:  Int = 0
)
