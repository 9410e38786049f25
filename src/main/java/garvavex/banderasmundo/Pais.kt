package garvavex.banderasmundo

/**** EN ESTA CLASE ASOCIAMOS UN NOMBRE DE UN PAIS A UNA BANDERA, ES DECIR
 * ALMACENAMOS EN ESTA CLASE EL NOMBRE DEL PAIS Y LA UBICACION DE SU BANDERA *****/

class Pais(
        var nombrePais:String="",
        var nombrePaisWallpaper:String="",
        var codigoIso_Pais:String="",
        var drawable_IC_Pais : Int = 0,
        var drawable_Small_Pais : Int = 0,
        var drawable_Medium_Pais:  Int =0,
        var drawable_Big_Pais:  Int = 0
)
