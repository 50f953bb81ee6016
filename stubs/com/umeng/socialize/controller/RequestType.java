// Stand-in for the Umeng social SDK (no registry serves it): the request type the service factory takes.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
