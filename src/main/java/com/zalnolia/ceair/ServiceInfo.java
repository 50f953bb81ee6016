package com.zalnolia.ceair;

/** An entry of the service list (page tag serviceitem): its name and the link it opens. */
public class ServiceInfo {
	String name, accessory;
}
