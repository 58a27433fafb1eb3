/*
 * Names the four HTTP verbs a request task can be built with.
 */
package com.calnovo.sdk.http.model;

public enum HttpMethod {

	GET, PUT, POST, DELETE;

}
