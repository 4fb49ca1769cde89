/*
 * Describes one payment channel for display: an int id, an int logo, a name and a note, set in the
 * constructor and changeable through setters. toString prints all four for logging.
 */
package com.ixraren.vassdk.model;

public class PayChannel {
	private int id;
	private int logo;
	private String name;
	private String note;
	
	
	/**
	 * id and logo are both int, so passing them in swapped order compiles without error.
	 */
	public PayChannel(int id, int logo, String name,String note) {
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.note = note;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLogo() {
		return logo;
	}
	public void setLogo(int logo) {
		this.logo = logo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	@Override
	public String toString() {
		return "PayChannel [id=" + id + ", logo=" + logo + ", name=" + name + ", note=" + note + "]";
	}
	
	
	
	
	
}
