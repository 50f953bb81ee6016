/*
 * A serializable holder of a shop's business details: address, card and cash acceptance, hours,
 * telephones and text. Each is a plain string that stays null until its setter runs.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class Business implements Serializable {
	private String address;
	/**
	 * Card and cash acceptance are kept as strings, not booleans; no format is checked here.
	 */
	private String cardAccepted;
	private String cashAccepted;
	private String hours;
	/**
	 * A single string despite the plural name; nothing here splits it.
	 */
	private String telephones;
	private String text;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardAccepted() {
		return cardAccepted;
	}

	public void setCardAccepted(String cardAccepted) {
		this.cardAccepted = cardAccepted;
	}

	public String getCashAccepted() {
		return cashAccepted;
	}

	public void setCashAccepted(String cashAccepted) {
		this.cashAccepted = cashAccepted;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getTelephones() {
		return telephones;
	}

	public void setTelephones(String telephones) {
		this.telephones = telephones;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
