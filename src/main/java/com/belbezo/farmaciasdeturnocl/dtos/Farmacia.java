package com.belbezo.farmaciasdeturnocl.dtos;

/**
 * One pharmacy record of the farmanet web service. Gson fills the fields from the JSON keys of
 * the same names; is_urgencia is set by MainActivity for urgencia records.
 */
public class Farmacia {
	public String local_nombre;
	public String local_direccion;
	public String local_lat;
	public String local_lng;
	public String local_telefono;
	public String funcionamiento_hora_apertura;
	public String funcionamiento_hora_cierre;
	public boolean is_urgencia;
}
