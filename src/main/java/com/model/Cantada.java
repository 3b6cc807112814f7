package com.model;

/**
 * Holds one row of the cantadas table: an int id and its text.
 */
public class Cantada {
	//Fields
	int id;
	String cantada;
	
	//Empty Constructor
	public Cantada() {
	}

	//Constructor
	public Cantada(String cantada){
		// The id stays 0 here, so addCantada lets the database give it one.
		this.cantada = cantada;
	}

	public Cantada(int id){
		this.id = id;
	}
	
	public Cantada(int id, String cantada){
		this.id = id;
		this.cantada = cantada;
	}

	public int getId(){
		return this.id;
	}

	public void setId(int id){
		this.id = id;
	}
	
	public String getCantada(){
		return this.cantada;
	}

	public void setCantada(String cantada){
		this.cantada = cantada;
	}
}
